/*
 * Requests the path given at construction with HttpTools.get and parses the returned string into a
 * ShuDetailBean via convertFromJsonObject; failures from either step propagate out of execute.
 */
package cn.ixtato.command.popup;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.popup.ShuDetailBean;
import cn.bririrel.utils.HttpTools;

public class ShuDetailCommand extends AbstractCommand<ShuDetailBean> {

	private String path;
	private boolean isGb;

	public ShuDetailCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public ShuDetailBean execute() throws Exception {

		String httpResult = HttpTools.get(path);

		return ShuDetailBean.convertFromJsonObject(httpResult);

	}
}
