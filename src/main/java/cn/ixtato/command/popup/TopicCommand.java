/*
 * Fetches the path given at construction with HttpTools.get and converts the response string into
 * a TopicBean with convertFromJsonObject; any request or parse exception propagates to the caller.
 */
package cn.ixtato.command.popup;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.popup.TopicBean;
import cn.bririrel.utils.HttpTools;

public class TopicCommand extends AbstractCommand<TopicBean> {

	private String path;
	private boolean isGb;

	public TopicCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public TopicBean execute() throws Exception {

		String httpResult = HttpTools.get(path);

		return TopicBean.convertFromJsonObject(httpResult);

	}
}
