/*
 * Parses a JSON response whose "data" array holds sections into SectionBean objects, each with an
 * id, a name and a list of SectionItemBean entries built from its "items" array. Item fields,
 * including the nested detail object and its mediainfo.bitrates_url paths, are read with the same
 * key checks and conversions as in RecommendBigImgBean. Numbers therefore become decimal text, and
 * a missing key leaves its field null. One bean is appended per section and per item, and any
 * JSONException from lookups or parsing is rethrown as CntvException.
 */
package cn.bririrel.beans.rec;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Groups the items of one section; itemBeans stays null unless the parser saw a non-empty items
 * array.
 */
public class SectionBean {
	/**
	 * id 板块id
	 */
	private String id;
	/***
	 * name 板块名称
	 */
	private String name;
	/**
	 * 板块内元素
	 */
	private List<SectionItemBean> itemBeans;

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

	/**
	 * May return null rather than an empty list, for a section with no items key or with an empty
	 * items array, so check before iterating.
	 */
	public List<SectionItemBean> getItemBeans() {
		return itemBeans;
	}

	public void setItemBeans(List<SectionItemBean> itemBeans) {
		this.itemBeans = itemBeans;
	}

	/**
	 * An empty or missing data array yields an empty list; each section is added even if it has no
	 * id, name or items.
	 */
	public static List<SectionBean> convertFromJsonObject(String httpResult)
			throws CntvException {
		List<SectionBean> jsonResult = new ArrayList<SectionBean>();
		JSONObject json = null;
		try {
			json = new JSONObject(httpResult);
			if ("".equals(json)) {
				jsonResult = null;
			} else {
				if (json.has("data") && json.get("data") != null
						&& !"".equals(json.getString("data"))) {
					JSONArray sectionArray = new JSONArray(
							json.getString("data"));
					if (sectionArray != null && sectionArray.length() > 0) {
						for (int n = 0; n < sectionArray.length(); n++) {
							SectionBean section = new SectionBean();
							JSONObject sectionJson = sectionArray.getJSONObject(n);
							// The section id passes through getLong, so numeric text such as "7"
							// is accepted and stored as "7", while other text throws.
							if(sectionJson.has("id") && sectionJson.get("id")!=null && !"".equals(sectionJson.getLong("id"))){
								section.setId(sectionJson.getLong("id")+"");
							}
							if(sectionJson.has("name") && sectionJson.get("name")!=null && !"".equals(sectionJson.getString("name"))){
								section.setName(sectionJson.getString("name"));sectionJson.getString("name");
							}
							if(sectionJson.has("items") && sectionJson.get("items")!=null && !"".equals(sectionJson.getString("items"))){
								JSONArray jsonArray = new JSONArray(sectionJson.getString("items"));
								// The list is built before the length check but is handed to the
								// section only when at least one item exists.
								List<SectionItemBean> items = new ArrayList<SectionItemBean>();
								if (jsonArray != null && jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										SectionItemBean bean = new SectionItemBean();
										JSONObject itemJson = jsonArray.getJSONObject(i);
										if (itemJson.has("id")
												&& itemJson.get("id") != null
												&& !"".equals(itemJson
														.getLong("id"))) {
											bean.setId(itemJson.getLong("id")+"");
										}
										if (itemJson.has("name")
												&& itemJson.get("name") != null
												&& !"".equals(itemJson
														.getString("name"))) {
											bean.setName(itemJson.getString("name"));
										}
										if (itemJson.has("thumb")
												&& itemJson.get("thumb") != null
												&& !"".equals(itemJson
														.getString("thumb"))) {
											bean.setThumb(itemJson.getString("thumb"));
										}
										if (itemJson.has("type")
												&& itemJson.get("type") != null
												&& !"".equals(itemJson
														.getString("type"))) {
											bean.setType(itemJson.getString("type"));
										}
										if (itemJson.has("desc")
												&& itemJson.get("desc") != null
												&& !"".equals(itemJson
														.getString("desc"))) {
											bean.setDesc(itemJson.getString("desc"));
										}
										if (itemJson.has("updatetime")
												&& itemJson.get("updatetime") != null
												&& !"".equals(itemJson
														.getLong("updatetime"))) {
											bean.setUpdatetime(itemJson.getLong("updatetime")+"");
										}
										if (itemJson.has("detail")
												&& itemJson.get("detail") != null
												&& !"".equals(itemJson
														.getString("detail"))) {
											// Detail values go into the d-prefixed setters; these
											// blocks run in a different order than in
											// RecommendBigImgBean, but each field is read from the
											// same key.
											JSONObject detailJson = new JSONObject(itemJson.getString("detail"));
											if (detailJson.has("id")
													&& detailJson.get("id") != null
													&& !"".equals(detailJson
															.getLong("id"))) {
												bean.setDid(detailJson.getLong("id")+"");
											}
											if (detailJson.has("parentid")
													&& detailJson.get("parentid") != null
													&& !"".equals(detailJson
															.getLong("parentid"))) {
												bean.setDpid(detailJson.getLong("parentid")+"");
											}
											if (detailJson.has("name")
													&& detailJson.get("name") != null
													&& !"".equals(detailJson
															.getString("name"))) {
												bean.setDname(detailJson.getString("name"));
											}
											if (detailJson.has("type")
													&& detailJson.get("type") != null
													&& !"".equals(detailJson
															.getString("type"))) {
												bean.setDtype(detailJson.getString("type"));
											}
											if (detailJson.has("cid")
													&& detailJson.get("cid") != null
													&& !"".equals(detailJson
															.getString("cid"))) {
												bean.setDcid(detailJson.getString("cid"));
											}
											if (detailJson.has("duration")
													&& detailJson.get("duration") != null
													&& !"".equals(detailJson
															.getDouble("duration"))) {
												// Duration is read as a double, so 45 is stored as
												// "45.0".
												bean.setDduration(detailJson.getDouble("duration")+"");
											}
											if (detailJson.has("source")
													&& detailJson.get("source") != null
													&& !"".equals(detailJson
															.getString("source"))) {
												bean.setDsource(detailJson.getString("source"));
											}
											if (detailJson.has("mediainfo")
													&& detailJson.get("mediainfo") != null
													&& !"".equals(detailJson
															.getString("mediainfo"))) {
												JSONObject mediaInfoJson = new JSONObject(detailJson.getString("mediainfo"));
												if (mediaInfoJson.has("bitrates_url")
														&& mediaInfoJson.get("bitrates_url") != null
														&& !"".equals(mediaInfoJson.getString("bitrates_url"))) {
													JSONArray bitrateArray = new JSONArray(mediaInfoJson.getString("bitrates_url"));
													if(bitrateArray!=null && bitrateArray.length()>0){
														// Paths keep their JSON positions; an element
														// without a path leaves a null slot instead of
														// shortening the array.
														String[] bitrates = new String[bitrateArray.length()];
														for(int k=0 ;k<bitrateArray.length();k++){
															JSONObject bitrateJson = bitrateArray.getJSONObject(k);
															if (bitrateJson.has("path")
																	&& bitrateJson.get("path") != null
																	&& !"".equals(bitrateJson.getString("path"))) {
																bitrates[k] = bitrateJson.getString("path");
															}
														}
														bean.setBitrate(bitrates);
													}
												}
											}
										}
										items.add(bean);
									}
									section.setItemBeans(items);
								}
							}
							jsonResult.add(section);
						}
					}
				}

			}
		} catch (JSONException e) {
			// A failure in any section or item abandons the whole list, and no partial result is
			// returned.
			throw new CntvException("接口数据转换失败", e);
		}
		return jsonResult;
	}
}
