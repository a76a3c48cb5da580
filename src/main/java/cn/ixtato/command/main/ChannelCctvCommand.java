/*
 * Fetches the path with HttpTools.get and parses the response text into a list of
 * ChannelDetailBean. Network or parse exceptions propagate out of execute.
 */
package cn.ixtato.command.main;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.main.ChannelDetailBean;
import cn.bririrel.utils.HttpTools;

import java.util.List;

public class ChannelCctvCommand extends AbstractCommand<List<ChannelDetailBean>> {

	private String path;

	public ChannelCctvCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public List<ChannelDetailBean> execute() throws Exception {

		String httpResult = HttpTools.get(path);

		return ChannelDetailBean
				.convertFromJsonObject(httpResult);

	}
}
