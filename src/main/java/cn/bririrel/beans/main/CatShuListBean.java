/*
 * Turns a JSON response into a list of album entries, one per element of the top-level data array.
 * Each entry carries an id, title, description, a picture address and the response's total. The
 * picture is picked from a nested thumbs object: small first, then medium, then large.
 */
package cn.bririrel.beans.main;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatShuListBean {
	private String id;
	private String title;
	private String img;
	private String description;
	private String total;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public static List<CatShuListBean> convertFromJsonObject(String httpResult)
			throws CntvException {
		// Returns an empty list, never null, when data is absent or empty.
		List<CatShuListBean> jsonResult = new ArrayList<CatShuListBean>();
		try {
			JSONObject json = new JSONObject(httpResult);
			if (json.has("data") && json.get("data") != null
					&& !"".equals(json.getString("data"))) {
				JSONArray jsonArray = new JSONArray(json.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemJson = jsonArray.getJSONObject(i);
					CatShuListBean bean = new CatShuListBean();
					// total comes from the outer response object, not from the item, so every bean
					// in one result gets the same value. For example, total 37 stores "37" on each
					// bean.
					if (json.has("total") && json.get("total") != null) {
						bean.setTotal(json.getInt("total") + "");
					}
					if (itemJson.has("id") && itemJson.get("id") != null) {
						bean.setId(itemJson.getLong("id") + "");
					}
					if (itemJson.has("title") && itemJson.get("title") != null
							&& !"".equals(itemJson.getString("title"))) {
						bean.setTitle(itemJson.getString("title"));
					}
					if (itemJson.has("description") && itemJson.get("description") != null
							&& !"".equals(itemJson.getString("description"))) {
						bean.setDescription(itemJson.getString("description"));
					}
					// thumbs is read as text and parsed again as an object. A thumbs string that
					// is present but empty leaves img null.
					if (itemJson.has("thumbs") && itemJson.get("thumbs") != null
							&& !"".equals(itemJson.getString("thumbs"))) {
						JSONObject thumbsJson = new JSONObject(itemJson.getString("thumbs"));
						// Fallback order: small_thumb if present and non-empty, else medium_thumb
						// if non-empty, else large_thumb even when it is empty. With
						// {"small_thumb":"","medium_thumb":"m.jpg"}, img becomes m.jpg.
						if (thumbsJson.has("small_thumb") && !"".equals(thumbsJson.getString("small_thumb"))) {
							bean.setImg(thumbsJson.getString("small_thumb"));
						} else if (thumbsJson.has("medium_thumb") && !"".equals(thumbsJson.getString("medium_thumb"))) {
							bean.setImg(thumbsJson.getString("medium_thumb"));
						} else if (thumbsJson.has("large_thumb")) {
							bean.setImg(thumbsJson.getString("large_thumb"));
						}
					}
					jsonResult.add(bean);
				}
			}
		} catch (JSONException e) {
			// A JSON fault in any item is rethrown as CntvException, and all items parsed so far
			// are dropped.
			throw new CntvException("接口数据转换失败", e);
		}
		return jsonResult;
	}
}
