/*
 * Fetches the path with HttpTools.get and parses the response into one EpgBean. Exceptions
 * propagate out of execute.
 */
package cn.ixtato.command.main;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.main.EpgBean;
import cn.bririrel.utils.HttpTools;

public class EpgCommand extends AbstractCommand<EpgBean> {

	private String path;

	public EpgCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public EpgBean execute() throws Exception {

		String httpResult = HttpTools.get(path);

		return EpgBean
				.convertFromJsonObject(httpResult);

	}
}
