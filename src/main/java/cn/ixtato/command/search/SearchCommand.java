/*
 * Posts to the path given at construction through HttpTools and parses the returned string into
 * SearchBeans with convertFromJsonObject; any request or parse exception is thrown to the caller.
 */
package cn.ixtato.command.search;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.search.SearchBeans;
import cn.bririrel.utils.HttpTools;

public class SearchCommand extends AbstractCommand<SearchBeans> {

	private String path;
	private boolean isGb;

	public SearchCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public SearchBeans execute() throws Exception {

		String httpResult = HttpTools.post(path);

		return SearchBeans.convertFromJsonObject(httpResult);

	}
}
