/*
 * Fetches the path with HttpTools.get and parses the response text into a list of CatListBean.
 * Exceptions propagate out of execute.
 */
package cn.ixtato.command.main;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.main.CatListBean;
import cn.bririrel.utils.HttpTools;

import java.util.List;

public class CatListCommand extends AbstractCommand<List<CatListBean>> {

	private String path;

	public CatListCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public List<CatListBean> execute() throws Exception {

		String httpResult = HttpTools.get(path);

		return CatListBean
				.convertFromJsonObject(httpResult);

	}
}
