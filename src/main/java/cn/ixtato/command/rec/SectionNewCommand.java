/*
 * Fetches the path given at construction with HttpTools.get and parses the response string into a
 * single SectionNewBean via convertFromJsonObject; request or parse exceptions reach the caller.
 */
package cn.ixtato.command.rec;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.rec.SectionNewBean;
import cn.bririrel.utils.HttpTools;

public class SectionNewCommand extends AbstractCommand<SectionNewBean> {

	private String path;
	private boolean isGb;

	public SectionNewCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public SectionNewBean execute() throws Exception {

		String httpResult = HttpTools.get(path);

		return SectionNewBean
				.convertFromJsonObject(httpResult);

	}
}
