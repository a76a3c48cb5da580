/*
 * Sends a GET to the path given at construction through HttpTools and parses the returned string
 * with ShuEpgBean.convertFromJsonObject; request or parse failures propagate out of execute.
 */
package cn.ixtato.command.popup;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.popup.ShuEpgBean;
import cn.bririrel.utils.HttpTools;

public class EpgNewCommand  extends AbstractCommand<ShuEpgBean> {

	private String path;
	private boolean isGb;

	public EpgNewCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public ShuEpgBean execute() throws Exception {

		String httpResult = HttpTools.get(path);

		return ShuEpgBean.convertFromJsonObject(httpResult);

	}
}
