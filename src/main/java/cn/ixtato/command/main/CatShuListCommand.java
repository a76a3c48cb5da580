/*
 * Fetches the path with HttpTools.get and parses the response text into a list of CatShuListBean.
 * Any exception propagates out of execute.
 */
package cn.ixtato.command.main;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.main.CatShuListBean;
import cn.bririrel.utils.HttpTools;

import java.util.List;

public class CatShuListCommand extends AbstractCommand<List<CatShuListBean>> {

	private String path;

	public CatShuListCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public List<CatShuListBean> execute() throws Exception {

		String httpResult = HttpTools.get(path);

		return CatShuListBean
				.convertFromJsonObject(httpResult);

	}
}
