/*
 * Parses the data array of a JSON response into a list of id and section_id pairs, one bean per
 * array element, in order. Both numbers are stored as decimal text.
 */
package cn.bririrel.beans.main;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryBean {
	private String id;
	private String section_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public static List<CategoryBean> convertFromJsonObject(String httpResult)
			throws CntvException {
		List<CategoryBean> jsonResult = new ArrayList<CategoryBean>();
		try {
			JSONObject json = new JSONObject(httpResult);
			if (json.has("data") && json.get("data") != null
					&& !"".equals(json.getString("data"))) {
				JSONArray jsonArray = new JSONArray(json.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemJson = jsonArray.getJSONObject(i);
					CategoryBean bean = new CategoryBean();
					if (itemJson.has("id") && itemJson.get("id") != null) {
						// getLong followed by string concatenation turns 1024 into "1024". A
						// non-numeric value throws JSONException, which the catch below rethrows.
						bean.setId(itemJson.getLong("id") + "");
					}
					if (itemJson.has("section_id") && itemJson.get("section_id") != null) {
						bean.setSection_id(itemJson.getLong("section_id") + "");
					}
					// A bean is added even when both keys are missing. The result length therefore
					// matches the data array length whenever the conversion succeeds.
					jsonResult.add(bean);
				}
			}
		} catch (JSONException e) {
			// A failure wraps the JSONException in CntvException; no partial list is returned.
			throw new CntvException("接口数据转换失败", e);
		}
		return jsonResult;
	}
}
