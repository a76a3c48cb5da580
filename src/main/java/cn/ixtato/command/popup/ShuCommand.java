/*
 * Sends a POST to the path given at construction through HttpTools and turns the response string
 * into a ShuBean with convertFromJsonObject; any exception reaches the caller of execute.
 */
package cn.ixtato.command.popup;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.popup.ShuBean;
import cn.bririrel.utils.HttpTools;

public class ShuCommand extends AbstractCommand<ShuBean> {

	private String path;
	private boolean isGb;

	public ShuCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public ShuBean execute() throws Exception {

		String httpResult = HttpTools.post(path);

		return ShuBean.convertFromJsonObject(httpResult);

	}
}
