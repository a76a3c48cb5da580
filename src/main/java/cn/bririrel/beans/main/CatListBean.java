/*
 * Parses a JSON response into a flat list of id and name pairs. The static converter walks every
 * element of the top-level data array, then every element of that element's values array. It makes
 * one bean per inner entry, so entries from all groups end up in a single list, kept in order.
 */
package cn.bririrel.beans.main;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatListBean {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static List<CatListBean> convertFromJsonObject(String httpResult)
			throws CntvException {
		// An empty list is returned, not null, when data is missing or empty.
		List<CatListBean> jsonResult = new ArrayList<CatListBean>();
		try {
			JSONObject json = new JSONObject(httpResult);
			if (json.has("data") && json.get("data") != null
					&& !"".equals(json.getString("data"))) {
				JSONArray jsonArray = new JSONArray(json.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemJson = jsonArray.getJSONObject(i);
					// Outer elements without a usable values field are skipped entirely; no empty
					// bean is added for them.
					if (itemJson.has("values") && itemJson.get("values") != null
							&& !"".equals(itemJson.getString("values"))) {
						JSONArray valueArray = new JSONArray(itemJson.getString("values"));
						for (int k = 0; k < valueArray.length(); k++) {
							JSONObject valueJson = valueArray.getJSONObject(k);
							CatListBean bean = new CatListBean();
							if (valueJson.has("id") && valueJson.get("id") != null) {
								// The id is read as a long and turned into text, so a numeric id
								// 42 becomes "42". A bean is still added when id or name is
								// missing, and that field stays null.
								bean.setId(valueJson.getLong("id") + "");
							}
							if (valueJson.has("name") && valueJson.get("name") != null
									&& !"".equals(valueJson.getString("name"))) {
								bean.setName(valueJson.getString("name"));
							}
							jsonResult.add(bean);
						}
					}
				}
			}
		} catch (JSONException e) {
			// Any JSON fault aborts the whole conversion, such as a non-numeric id or a data
			// string that does not parse as an array. It is rethrown as CntvException with the
			// cause kept, and partial results are discarded.
			throw new CntvException("接口数据转换失败", e);
		}
		return jsonResult;
	}
}
