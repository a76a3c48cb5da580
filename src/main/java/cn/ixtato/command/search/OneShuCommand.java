/*
 * Posts to the path given at construction through HttpTools and converts the response string into
 * a ShuEpgListBean with convertFromJsonObject; failures from either step propagate out of execute.
 */
package cn.ixtato.command.search;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.utils.HttpTools;

public class OneShuCommand extends AbstractCommand<ShuEpgListBean> {

	private String path;
	private boolean isGb;

	public OneShuCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public ShuEpgListBean execute() throws Exception {

		String httpResult = HttpTools.post(path);

		return ShuEpgListBean.convertFromJsonObject(httpResult);

	}
}
