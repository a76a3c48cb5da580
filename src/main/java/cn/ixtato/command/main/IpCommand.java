/*
 * Fetches the path with HttpTools.get and parses the response into one IPBean. Exceptions
 * propagate out of execute.
 */
package cn.ixtato.command.main;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.main.IPBean;
import cn.bririrel.utils.HttpTools;

public class IpCommand extends AbstractCommand<IPBean> {

	private String path;

	public IpCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public IPBean execute() throws Exception {

		String httpResult = HttpTools.get(path);

		return IPBean
				.convertFromJsonObject(httpResult);

	}
}
