/*
 * Fetches the path with HttpTools.get and parses the response text into a list of CategoryBean.
 * Any exception propagates out of execute.
 */
package cn.ixtato.command.main;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.main.CategoryBean;
import cn.bririrel.utils.HttpTools;

import java.util.List;

public class CategoryCommand extends AbstractCommand<List<CategoryBean>> {

	private String path;

	public CategoryCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public List<CategoryBean> execute() throws Exception {

		String httpResult = HttpTools.get(path);

		return CategoryBean
				.convertFromJsonObject(httpResult);

	}
}
