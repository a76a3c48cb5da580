/*
 * Posts to the path given at construction through HttpTools and parses the response string into a
 * list of ProviceInfoBean with ProviceInfoBean.convertFromJsonObject; exceptions from either step
 * are thrown out of execute.
 */
package cn.ixtato.command.provice;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.provice.ProviceInfoBean;
import cn.bririrel.utils.HttpTools;

import java.util.List;

public class ProviceCommand extends AbstractCommand<List<ProviceInfoBean>> {

	private String path;
	private boolean isGb;

	public ProviceCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public List<ProviceInfoBean> execute() throws Exception {

		String httpResult = HttpTools.post(path);

		return ProviceInfoBean
				.convertFromJsonObject(httpResult);

	}
}
