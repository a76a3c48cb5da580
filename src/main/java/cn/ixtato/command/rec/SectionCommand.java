/*
 * Posts to the path given at construction through HttpTools and converts the returned string into
 * a list of SectionBean with SectionBean.convertFromJsonObject; any failure propagates out of
 * execute.
 */
package cn.ixtato.command.rec;

import cn.ixtato.command.AbstractCommand;
import cn.bririrel.beans.rec.SectionBean;
import cn.bririrel.utils.HttpTools;

import java.util.List;

public class SectionCommand extends AbstractCommand<List<SectionBean>> {

	private String path;
	private boolean isGb;

	public SectionCommand(String pathStr) {
		path = pathStr;
	}

	@Override
	public  List<SectionBean> execute() throws Exception {

		String httpResult = HttpTools.post(path);

		 return SectionBean
				.convertFromJsonObject(httpResult);

	}
}
