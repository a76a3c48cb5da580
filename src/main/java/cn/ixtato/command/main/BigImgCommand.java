/*
 * Fetches the path with HttpTools.get and parses the response text into a list of
 * RecommendBigImgBean. Network or parse exceptions propagate out of execute.
 */
package cn.ixtato.command.main;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.rec.RecommendBigImgBean;
import cn.bririrel.utils.HttpTools;

import java.util.List;

public class BigImgCommand extends AbstractCommand<List<RecommendBigImgBean>> {

	private String path;

	public BigImgCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public List<RecommendBigImgBean> execute() throws Exception {

		String httpResult = HttpTools.get(path);

		return RecommendBigImgBean
				.convertFromJsonObject(httpResult);

	}
}
