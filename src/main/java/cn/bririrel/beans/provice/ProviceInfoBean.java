/*
 * Holds one region entry (id, names, type, item type, parent link and sort order) and converts a
 * JSON response into a list of such entries. convertFromJsonObject reads the top-level "data"
 * entry as an array and maps each object in it to a new bean, field by field. The list keeps the
 * array order; no sorting by listorder happens here. The desc field is not read from JSON and is
 * filled only through setDesc.
 */
package cn.bririrel.beans.provice;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviceInfoBean {
	/**
	 * 地区id
	 */
	private int id;
	/**
	 * 地区名称
	 */
	private String name;
	/**
	 * 地区原始名称
	 */
	private String originalname;
	/**
	 * 类型
	 */
	private String type;
	/**
	 * 条目类型
	 */
	private String itemtype;
	/**
	 * 父地区id
	 */
	private int parentid;
	/**
	 * 父地区的type
	 */
	private String parenttype;
	/**
	 * 排序
	 */
	private int listorder;
	/**
	 * 地区描述
	 */
	private String desc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOriginalname() {
		return originalname;
	}

	public void setOriginalname(String originalname) {
		this.originalname = originalname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public String getParenttype() {
		return parenttype;
	}

	public void setParenttype(String parenttype) {
		this.parenttype = parenttype;
	}

	public int getListorder() {
		return listorder;
	}

	public void setListorder(int listorder) {
		this.listorder = listorder;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Returns an empty list, not null, when "data" is missing, empty or an empty array; any
	 * JSONException, such as a non-object element or a non-numeric id, is wrapped in
	 * CntvException.
	 */
	public static List<ProviceInfoBean> convertFromJsonObject(String httpResult)
			throws CntvException {
		List<ProviceInfoBean> jsonResult = new ArrayList<ProviceInfoBean>();
		JSONObject json = null;
		try {
			json = new JSONObject(httpResult);
			if ("".equals(json)) {
				jsonResult = null;
			} else {
				if (json.has("data") && json.get("data") != null
						&& !"".equals(json.getString("data"))) {
					// The array is parsed again from getString's result, so "data" is handled as
					// text holding a JSON array.
					JSONArray jsonArray = new JSONArray(json.getString("data"));
					// 区域对象集合
					if (jsonArray != null && jsonArray.length() > 0) {

						for (int i = 0; i < jsonArray.length(); i++) {
							ProviceInfoBean bean = new ProviceInfoBean();
							JSONObject itemJson = jsonArray.getJSONObject(i);
							// Numeric fields keep 0 when their key is absent; text fields keep
							// null when absent or empty.
							if (itemJson.has("id") && itemJson.get("id") != null
									&& !"".equals(itemJson.getInt("id"))) {
								bean.setId(itemJson.getInt("id"));
							}
							if (itemJson.has("name")
									&& itemJson.get("name") != null
									&& !"".equals(itemJson.getString("name"))) {
								bean.setName(itemJson.getString("name"));
							}
							if (itemJson.has("type")
									&& itemJson.get("type") != null
									&& !"".equals(itemJson.getString("type"))) {
								bean.setType(itemJson.getString("type"));
							}
							if (itemJson.has("originalname")
									&& itemJson.get("originalname") != null
									&& !"".equals(itemJson
											.getString("originalname"))) {
								bean.setOriginalname(itemJson
										.getString("originalname"));
							}
							if (itemJson.has("itemtype")
									&& itemJson.get("itemtype") != null
									&& !"".equals(itemJson
											.getString("itemtype"))) {
								bean.setItemtype(itemJson.getString("itemtype"));
							}
							// parentid is stored through getInt, which also parses numeric
							// strings, so both "12" and 12 give 12.
							if (itemJson.has("parentid")
									&& itemJson.get("parentid") != null
									&& !"".equals(itemJson
											.getString("parentid"))) {
								bean.setParentid(itemJson.getInt("parentid"));
							}
							if (itemJson.has("listorder")
									&& itemJson.get("listorder") != null
									&& !"".equals(itemJson.getInt("listorder"))) {
								bean.setListorder(itemJson.getInt("listorder"));
							}
							if (itemJson.has("parenttype")
									&& itemJson.get("parenttype") != null
									&& !"".equals(itemJson
											.getString("parenttype"))) {
								bean.setParenttype(itemJson
										.getString("parenttype"));
							}
							// Each array element adds one bean, so the list length equals the
							// array length.
							jsonResult.add(bean);
						}
					}
				}

			}
		} catch (JSONException e) {
			throw new CntvException("接口数据转换失败", e);
		}
		return jsonResult;
	}
}
