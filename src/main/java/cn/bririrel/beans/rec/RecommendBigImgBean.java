/*
 * Parses a JSON response whose "data" key holds an array of recommended programme entries into a
 * list of RecommendBigImgBean objects, one bean per array element. Each element's own fields, its
 * nested "detail" object and that object's "mediainfo.bitrates_url" array are copied into flat
 * string fields, with numbers turned into decimal text. A missing key, or an empty string in a
 * text field, leaves the matching field null. Any JSONException raised on the way is wrapped in
 * CntvException, and the accessors only store and return values.
 */
package cn.bririrel.beans.rec;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one recommended entry flattened from two JSON levels: unprefixed fields come from the
 * entry itself, d-prefixed fields come from its detail object, and bitrate comes from
 * detail.mediainfo.bitrates_url.
 */
public class RecommendBigImgBean {
	/**
	 * id 节目id
	 */
	private String id;
	/**
	 * name 节目名称
	 */
	private String name;
	/**
	 * thumb 缩略图路径
	 */
	private String thumb;
	/**
	 * type 类型
	 */
	private String type;
	/**
	 * desc 描述
	 */
	private String desc;
	/**
	 * updatetime 更新时间
	 */
	private String updatetime;
	/**
	 * detail.type 节目详情类型
	 */
	private String dtype;
	/**
	 * detail.parentid 父id
	 */
	private String dpid;
	/**
	 * detail.id 节目详情id
	 */
	private String did;
	/**
	 * detail.name 节目详情名称
	 */
	private String dname;
	/**
	 * detail.cid 节目详情编码
	 */
	private String dcid;
	/**
	 * detail.duration 视频时长
	 */
	private String dduration;
	/**
	 * detail.source 备注
	 */
	private String dsource;
	/**
	 * detail.mediainfo 节目源
	 */
	private String[] bitrate;

	public String getDtype() {
		return dtype;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public String getDpid() {
		return dpid;
	}

	public void setDpid(String dpid) {
		this.dpid = dpid;
	}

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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getDcid() {
		return dcid;
	}

	public void setDcid(String dcid) {
		this.dcid = dcid;
	}

	/**
	 * The text comes from a JSON double, so a duration of 90 is stored as "90.0", not "90".
	 */
	public String getDduration() {
		return dduration;
	}

	public void setDduration(String dduration) {
		this.dduration = dduration;
	}

	public String getDsource() {
		return dsource;
	}

	public void setDsource(String dsource) {
		this.dsource = dsource;
	}

	/**
	 * Returns the stored array itself rather than a copy, so writing to it changes this bean;
	 * entries may be null where the source had no path.
	 */
	public String[] getBitrate() {
		return bitrate;
	}

	public void setBitrate(String[] bitrate) {
		this.bitrate = bitrate;
	}
	
	/**
	 * Returns an empty list when data is missing or is an empty array; text that does not parse as
	 * a JSON object makes the constructor throw, which surfaces as CntvException.
	 */
	public static List<RecommendBigImgBean> convertFromJsonObject(String httpResult)
			throws CntvException {
		List<RecommendBigImgBean> jsonResult = new ArrayList<RecommendBigImgBean>();
		JSONObject json = null;
		try {
			json = new JSONObject(httpResult);
			if ("".equals(json)) {
				jsonResult = null;
			} else {
				if (json.has("data") && json.get("data") != null
						&& !"".equals(json.getString("data"))) {
					// The value is read back as text and parsed again as an array; every element
					// must be a JSON object or getJSONObject throws.
					JSONArray jsonArray = new JSONArray(json.getString("data"));
					if (jsonArray != null && jsonArray.length() > 0) {

						for (int i = 0; i < jsonArray.length(); i++) {
							// A bean is created and added for each element even when none of its
							// keys match, so the list size equals the array length.
							RecommendBigImgBean bean = new RecommendBigImgBean();
							JSONObject itemJson = jsonArray.getJSONObject(i);
							if (itemJson.has("id")
									&& itemJson.get("id") != null
									&& !"".equals(itemJson.getLong("id"))) {
								// getLong accepts a number or numeric text and the appended ""
								// turns it into decimal text, e.g. 1024 becomes "1024"; a
								// non-numeric id throws and aborts the whole parse.
								bean.setId(itemJson.getLong("id")+"");
							}
							if (itemJson.has("name")
									&& itemJson.get("name") != null
									&& !"".equals(itemJson.getString("name"))) {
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
									&& !"".equals(itemJson.getString("detail"))) {
								// The d-prefixed fields are filled only inside this block, so an
								// entry without detail leaves all of them null.
								JSONObject detailJson = new JSONObject(itemJson.getString("detail"));
								if (detailJson.has("id")
										&& detailJson.get("id") != null
										&& !"".equals(detailJson.getLong("id"))) {
									bean.setDid(detailJson.getLong("id")+"");
								}
								if (detailJson.has("name")
										&& detailJson.get("name") != null
										&& !"".equals(detailJson.getString("name"))) {
									bean.setDname(detailJson.getString("name"));
								}
								if (detailJson.has("parentid")
										&& detailJson.get("parentid") != null
										&& !"".equals(detailJson.getLong("parentid"))) {
									bean.setDpid(detailJson.getLong("parentid")+"");
								}
								if (detailJson.has("cid")
										&& detailJson.get("cid") != null
										&& !"".equals(detailJson.getString("cid"))) {
									bean.setDcid(detailJson.getString("cid"));
								}
								if (detailJson.has("duration")
										&& detailJson.get("duration") != null
										&& !"".equals(detailJson.getDouble("duration"))) {
									bean.setDduration(detailJson.getDouble("duration")+"");
								}
								if (detailJson.has("source")
										&& detailJson.get("source") != null
										&& !"".equals(detailJson.getString("source"))) {
									bean.setDsource(detailJson.getString("source"));
								}
								if (detailJson.has("type")
										&& detailJson.get("type") != null
										&& !"".equals(detailJson.getString("type"))) {
									bean.setDtype(detailJson.getString("type"));
								}
								if (detailJson.has("mediainfo")
										&& detailJson.get("mediainfo") != null
										&& !"".equals(detailJson.getString("mediainfo"))) {
									// bitrate stays null unless bitrates_url holds at least one
									// element.
									JSONObject mediaInfoJson = new JSONObject(detailJson.getString("mediainfo"));
									if (mediaInfoJson.has("bitrates_url")
											&& mediaInfoJson.get("bitrates_url") != null
											&& !"".equals(mediaInfoJson.getString("bitrates_url"))) {
										JSONArray bitrateArray = new JSONArray(mediaInfoJson.getString("bitrates_url"));
										if(bitrateArray!=null && bitrateArray.length()>0){
											// Slots line up with the JSON indexes: for three
											// entries where the second has no path, the result is
											// {p0, null, p2}.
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
							jsonResult.add(bean);
						}
					}
				}

			}
		} catch (JSONException e) {
			// A failure in any entry discards the entries already built and reports one
			// CntvException with the JSONException as its cause.
			throw new CntvException("接口数据转换失败", e);
		}
		return jsonResult;
	}
}
