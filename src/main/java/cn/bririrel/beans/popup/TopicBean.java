/*
 * Holds a topic parsed from a JSON response: a title, thumbnail, description, type and a list of
 * TopicItemBean child entries. The static convertFromJsonObject builds an instance. It reads the
 * top-level "data" object and copies its non-empty text fields. It then turns each element of the
 * "channels" array inside "data" into one TopicItemBean, so callers normally get instances from it
 * rather than filling one through the setters.
 */
package cn.bririrel.beans.popup;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicBean {
	/**
	 * 名称
	 */
	private String title;
	/**
	 * 缩略图
	 */
	private String thumb;
	/**
	 * 描述
	 */
	private String description;
	/**
	 * 类型
	 */
	private String type;
	/**
	 * 子项目
	 */
	private List<TopicItemBean> itBeans;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Stays null unless convertFromJsonObject finds a "data" entry; from then on it is a list,
	 * which is empty when "channels" is absent or empty.
	 */
	public List<TopicItemBean> getItBeans() {
		return itBeans;
	}

	public void setItBeans(List<TopicItemBean> itBeans) {
		this.itBeans = itBeans;
	}

	/**
	 * Any JSONException from parsing or from a typed getter is wrapped in CntvException, so a
	 * malformed response fails as a whole instead of yielding a partly filled bean.
	 */
	public static TopicBean convertFromJsonObject(String httpResult)
			throws CntvException {
		TopicBean jsonResult = new TopicBean();
		JSONObject json = null;
		try {
			json = new JSONObject(httpResult);
			if ("".equals(json)) {
				jsonResult = null;
			} else {
				// Without a non-empty "data" entry the method returns the fresh bean with every
				// field, itBeans included, left null.
				if (json.has("data") && json.get("data") != null
						&& !"".equals(json.getString("data"))) {
					// The nested object is taken through getString and parsed again, so "data" is
					// handled as text holding a JSON object.
					JSONObject dataJson = new JSONObject(json.getString("data"));
					// Each field is copied only when its key is present and its text is non-empty;
					// otherwise the field keeps null.
					if (dataJson.has("title") && dataJson.get("title") != null
							&& !"".equals(dataJson.getString("title"))) {
						jsonResult.setTitle(dataJson.getString("title"));
					}
					if (dataJson.has("thumb") && dataJson.get("thumb") != null
							&& !"".equals(dataJson.getString("thumb"))) {
						jsonResult.setThumb(dataJson.getString("thumb"));
					}
					if (dataJson.has("description")
							&& dataJson.get("description") != null
							&& !"".equals(dataJson.getString("description"))) {
						jsonResult.setDescription(dataJson
								.getString("description"));
					}
					if (dataJson.has("type") && dataJson.get("type") != null
							&& !"".equals(dataJson.getString("type"))) {
						jsonResult.setType(dataJson.getString("type"));
					}
					// Created before the channels check so the topic gets a non-null list whenever
					// "data" is read, even with no channels.
					List<TopicItemBean> items = new ArrayList<TopicItemBean>();
					if (dataJson.has("channels")
							&& dataJson.get("channels") != null
							&& !"".equals(dataJson.getString("channels"))) {
						JSONArray channelArray = new JSONArray(
								dataJson.getString("channels"));
						if (channelArray != null && channelArray.length() > 0) {
							for (int i = 0; i < channelArray.length(); i++) {
								TopicItemBean channelBean = new TopicItemBean();
								// getJSONObject throws for an element that is not an object, which
								// ends the whole conversion with CntvException.
								JSONObject channelJson = channelArray
										.getJSONObject(i);
								if (channelJson.has("id")
										&& channelJson.get("id") != null
										&& !"".equals(channelJson.getLong("id"))) {
									// The id is read as a long and stored as decimal text, for
									// example 1024 becomes "1024".
									channelBean.setId(channelJson.getLong("id")+"");
								}
								if (channelJson.has("title")
										&& channelJson.get("title") != null
										&& !"".equals(channelJson
												.getString("title"))) {
									channelBean.setTitle(channelJson
											.getString("title"));
								}
								if (channelJson.has("description")
										&& channelJson.get("description") != null
										&& !"".equals(channelJson
												.getString("description"))) {
									channelBean.setDescription(channelJson
											.getString("description"));
								}
								if (channelJson.has("type")
										&& channelJson.get("type") != null
										&& !"".equals(channelJson
												.getString("type"))) {
									channelBean.setType(channelJson
											.getString("type"));
								}
								if (channelJson.has("thumbs")
										&& channelJson.get("thumbs") != null
										&& !"".equals(channelJson
												.getString("thumbs"))) {
									JSONObject thumbsJson = new JSONObject(channelJson
											.getString("thumbs"));
									// Only one thumbnail is kept, picked in size order:
									// small_thumb first, then medium_thumb, then large_thumb; an
									// object holding only medium_thumb and large_thumb yields the
									// medium one.
									if (thumbsJson.has("small_thumb")
											&& thumbsJson.get("small_thumb") != null
											&& !"".equals(thumbsJson
													.getString("small_thumb"))) {
										channelBean.setThumb(thumbsJson
												.getString("small_thumb"));
									} else if (thumbsJson.has("medium_thumb")
											&& thumbsJson.get("medium_thumb") != null
											&& !"".equals(thumbsJson
													.getString("medium_thumb"))) {
										channelBean.setThumb(thumbsJson
												.getString("medium_thumb"));
									} else if (thumbsJson.has("large_thumb")
											&& thumbsJson.get("large_thumb") != null
											&& !"".equals(thumbsJson
													.getString("large_thumb"))) {
										channelBean.setThumb(thumbsJson
												.getString("large_thumb"));
									}
								}
								// Every channel element adds one item, even when none of its
								// fields were present, so items matches the array's length and
								// order.
								items.add(channelBean);
							}
						}
					}
					jsonResult.setItBeans(items);
				}
			}

		} catch (JSONException e) {
			throw new CntvException("接口数据转换失败", e);
		}
		return jsonResult;
	}
}
