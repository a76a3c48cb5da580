/*
 * Turns one JSON EPG response into a channel object holding the channel name, id, download
 * address, channel-level stream info (replay, slidereplay, transcode), transcode bitrates and up
 * to three day lists of EpgDayBean programmes. The static convertFromJsonObject is the only code
 * here that fills it. It walks data.name, then data.programs[i].programs[k] for the programmes,
 * then data.mediainfo for the channel-level fields. Most fields are set only when their key is
 * present and non-empty, so a missing key leaves the field at its default.
 */
package cn.bririrel.beans.main;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plain holder: every getter returns the stored reference and every setter stores the given one as
 * is, so callers share arrays and lists with this object.
 */
public class EpgBean {
	private String name;// 频道名称
	private String id;// 频道Id
	private String download;// 节目下载 地址
	/**
	 * Starts as an empty array rather than null, so readers can take its length even when the
	 * response had no transbitrate.
	 */
	private int[] bitrate = new int[0];// 回看转码码率
	private HlsBean transcode;// 直播转码节目流信息
	private HlsBean replay;// 直播回看节目流信息
	private HlsBean slidereplay;// 拖拽动播客流信息
	/**
	 * Filled from entry 0 of data.programs, or left null when that entry does not exist.
	 */
	private List<EpgDayBean> day1Beans;// 当天数据
	/**
	 * Filled from entry 1 of data.programs; null if the array has fewer than two entries.
	 */
	private List<EpgDayBean> day2Beans;// 第二天数据
	/**
	 * Filled from entry 2 of data.programs; any later entries are parsed but not kept.
	 */
	private List<EpgDayBean> day3Beans;// 第三天数据

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public int[] getBitrate() {
		return bitrate;
	}

	public void setBitrate(int[] bitrate) {
		this.bitrate = bitrate;
	}

	public HlsBean getTranscode() {
		return transcode;
	}

	public void setTranscode(HlsBean transcode) {
		this.transcode = transcode;
	}

	public HlsBean getReplay() {
		return replay;
	}

	public void setReplay(HlsBean replay) {
		this.replay = replay;
	}

	public HlsBean getSlidereplay() {
		return slidereplay;
	}

	public void setSlidereplay(HlsBean slidereplay) {
		this.slidereplay = slidereplay;
	}

	public List<EpgDayBean> getDay1Beans() {
		return day1Beans;
	}

	public void setDay1Beans(List<EpgDayBean> day1Beans) {
		this.day1Beans = day1Beans;
	}

	public List<EpgDayBean> getDay2Beans() {
		return day2Beans;
	}

	public void setDay2Beans(List<EpgDayBean> day2Beans) {
		this.day2Beans = day2Beans;
	}

	public List<EpgDayBean> getDay3Beans() {
		return day3Beans;
	}

	public void setDay3Beans(List<EpgDayBean> day3Beans) {
		this.day3Beans = day3Beans;
	}

	/**
	 * Builds the channel in one pass over the parsed JSON, writing into a single EpgBean created
	 * up front. Any exception thrown while parsing is rethrown as CntvException with the original
	 * as cause, so callers see only that type.
	 */
	public static EpgBean convertFromJsonObject(String httpResult)
			throws CntvException {
		EpgBean jsonResult = new EpgBean();
		try {
			JSONObject json = new JSONObject(httpResult);
			if ("".equals(json)) {
				jsonResult = null;
			} else {
				// data
				if (json.has("data") && json.get("data") != null
						&& !"".equals(json.getString("data"))) {
					// Every nested value is read with getString and parsed again into a JSONObject
					// or JSONArray, here and at each level below.
					JSONObject json0 = new JSONObject(json.getString("data"));
					// name
					if (json0.has("name") && json0.get("name") != null
							&& !"".equals(json0.getString("name"))) {
						jsonResult.setName(json0.getString("name"));
					}
					// programs
					if (json0.has("programs") && json0.get("programs") != null
							&& !"".equals(json0.getString("programs"))) {
						JSONArray jsonArray = new JSONArray(
								json0.getString("programs"));
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								// A new list is made for each day entry, so a day whose inner
								// programs key is missing or empty still gets an empty list rather
								// than null.
								List<EpgDayBean> beans = new ArrayList<EpgDayBean>();
								JSONObject jp1 = jsonArray.getJSONObject(i);
								if (jp1.has("programs")
										&& jp1.get("programs") != null
										&& !"".equals(jp1.getString("programs"))) {
									JSONArray jsonArray1 = new JSONArray(
											jp1.getString("programs"));
									if (jsonArray1 != null
											&& jsonArray1.length() > 0) {
										for (int k = 0; k < jsonArray1.length(); k++) {
											// One EpgDayBean per programme. Fields whose keys are
											// absent keep their defaults: id 0, bitrate an empty
											// array, strings and stream info null.
											EpgDayBean bean = new EpgDayBean();
											JSONObject jp2 = jsonArray1
													.getJSONObject(k);
											if (jp2.has("mediainfo")
													&& jp2.get("mediainfo") != null
													&& !"".equals(jp2
															.getString("mediainfo"))) {
												// Programme-level mediainfo only supplies replay,
												// transcode and bitrates. The channel-level block
												// below also reads slidereplay, id and download.
												JSONObject json1 = new JSONObject(
														jp2.getString("mediainfo"));
												// replay
												if (json1.has("replay")
														&& json1.get("replay") != null
														&& !"".equals(json1
																.getString("replay"))) {
													JSONObject json2 = new JSONObject(
															json1.getString("replay"));
													HlsBean bean2 = new HlsBean();
													// hls
													if (json2.has("hls")
															&& json2
																	.get("hls") != null
															&& !""
																	.equals(json2
																			.getString("hls"))) {
														bean2.setHls(json2
																.getString("hls"));
													}
													// http
													if (json2.has("http")
															&& json2
																	.get("http") != null
															&& !""
																	.equals(json2
																			.getString("http"))) {
														bean2.setHttp(json2
																.getString("http"));
													}
													// hdhttp
													if (json2.has("hdhttp")
															&& json2
																	.get("hdhttp") != null
															&& !""
																	.equals(json2
																			.getString("hdhttp"))) {
														bean2.setHttp(json2.getString("hdhttp"));
													}
													bean.setReplay(bean2);
												}
												// transcode
												if (json1.has("transcode")
														&& json1.get("transcode") != null
														&& !"".equals(json1
																.getString("transcode"))) {
													JSONObject json2 = new JSONObject(
															json1.getString("transcode"));
													HlsBean bean2 = new HlsBean();
													// hls
													if (json2.has("hls")
															&& json2
																	.get("hls") != null
															&& !""
																	.equals(json2
																			.getString("hls"))) {
														bean2.setHls(json2
																.getString("hls"));
													}
													// http
													if (json2.has("http")
															&& json2
																	.get("http") != null
															&& !""
																	.equals(json2
																			.getString("http"))) {
														bean2.setHttp(json2
																.getString("http"));
													}
													// hdhttp
													if (json2.has("hdhttp")
															&& json2
																	.get("hdhttp") != null
															&& !""
																	.equals(json2
																			.getString("hdhttp"))) {
														bean2.setHttp(json2.getString("hdhttp"));
													}
													bean.setTranscode(bean2);
												}
												// bitrate
												if (json1
														.has("transbitrate")
														&& json1.get("transbitrate") != null
														&& !"".equals(json1
																.getString("transbitrate"))) {
													JSONArray jsonArray2 = new JSONArray(
															json1.getString("transbitrate"));
													if (jsonArray2 != null
															&& jsonArray2
																	.length() > 0) {
														// The JSON array is copied element by element. For
														// example, transbitrate [500, 1000] gives {500,
														// 1000}. An empty array skips this and keeps the
														// default empty int[].
														int[] b = new int[jsonArray2
																.length()];
														for (int k2 = 0; k2 < jsonArray2
																.length(); k2++) {
															b[k2] = jsonArray2
																	.getInt(k2);
														}
														bean.setBitrate(b);
													}
												}
											}
											// id
											if (jp2.has("id")
													&& jp2.get("id") != null) {
												// Unlike the string fields, id is not checked for an
												// empty string before it is read as a long.
												bean.setId(jp2.getLong("id"));
											}
											// name
											if (jp2.has("name")
													&& jp2.get("name") != null
													&& !"".equals(jp2
															.getString("name"))) {
												bean.setName(jp2
														.getString("name"));
											}
											// broadcasttime
											if (jp2.has("broadcasttime")
													&& jp2.get("broadcasttime") != null
													&& !""
															.equals(jp2
																	.getString("broadcasttime"))) {
												bean.setBroadcasttime(jp2
														.getString("broadcasttime"));
											}
											// broadcastendtime
											if (jp2.has("broadcastendtime")
													&& jp2.get("broadcastendtime") != null
													&& !""
															.equals(jp2
																	.getString("broadcastendtime"))) {
												bean.setBroadcastendtime(jp2
														.getString("broadcastendtime"));
											}
											// duration
											if (jp2.has("duration")
													&& jp2.get("duration") != null
													&& !"".equals(jp2
															.getString("duration"))) {
												bean.setDuration(jp2
														.getString("duration"));
											}
											// Programmes are added in the order they appear in the
											// JSON array, so list order matches the response
											// order.
											beans.add(bean);
										}
									}
								}
								// The day index comes from the entry's position, not from any date
								// in the data. With four entries, entries 0 to 2 fill day1 to day3
								// and entry 3 is dropped.
								if (i == 0) {
									jsonResult.setDay1Beans(beans);
								} else if (i == 1) {
									jsonResult.setDay2Beans(beans);
								} else if (i == 2) {
									jsonResult.setDay3Beans(beans);
								}
							}
						}
					}
					// mediainfo
					if (json0.has("mediainfo") && json0.get("mediainfo") != null
							&& !"".equals(json0.getString("mediainfo"))) {
						// Channel-level fields are read after the programmes, so they do not
						// depend on the day lists having been parsed.
						JSONObject json1 = new JSONObject(
								json0.getString("mediainfo"));
						// id
						if (json1.has("id") && json1.get("id") != null
								&& !"".equals(json1.getString("id"))) {
							jsonResult.setId(json1.getString("id"));
						}
						// download
						if (json1.has("download") && json1.get("download") != null
								&& !"".equals(json1.getString("download"))) {
							jsonResult.setDownload(json1.getString("download"));
						}
						// replay
						if (json1.has("replay") && json1.get("replay") != null
								&& !"".equals(json1.getString("replay"))) {
							JSONObject json2 = new JSONObject(
									json1.getString("replay"));
							HlsBean bean2 = new HlsBean();
							// hls
							if (json2.has("hls") && json2.get("hls") != null
									&& !"".equals(json2.getString("hls"))) {
								bean2.setHls(json2.getString("hls"));
							}
							// http
							if (json2.has("http") && json2.get("http") != null
									&& !"".equals(json2.getString("http"))) {
								bean2.setHttp(json2.getString("http"));
							}
							// hdhttp
							if (json2.has("hdhttp") && json2.get("hdhttp") != null
									&& !"".equals(json2.getString("hdhttp"))) {
								bean2.setHttp(json2.getString("hdhttp"));
							}
							// A replay object is created whenever the replay key holds a non-empty
							// value, even if none of hls, http or hdhttp is set inside it.
							jsonResult.setReplay(bean2);
						}
						// slidereplay
						if (json1.has("slidereplay")
								&& json1.get("slidereplay") != null
								&& !"".equals(json1.getString("slidereplay"))) {
							JSONObject json2 = new JSONObject(
									json1.getString("slidereplay"));
							HlsBean bean2 = new HlsBean();
							// hls
							if (json2.has("hls") && json2.get("hls") != null
									&& !"".equals(json2.getString("hls"))) {
								bean2.setHls(json2.getString("hls"));
							}
							// http
							if (json2.has("http") && json2.get("http") != null
									&& !"".equals(json2.getString("http"))) {
								bean2.setHttp(json2.getString("http"));
							}
							// hdhttp
							if (json2.has("hdhttp") && json2.get("hdhttp") != null
									&& !"".equals(json2.getString("hdhttp"))) {
								bean2.setHttp(json2.getString("hdhttp"));
							}
							jsonResult.setSlidereplay(bean2);
						}
						// transcode
						if (json1.has("transcode")
								&& json1.get("transcode") != null
								&& !"".equals(json1.getString("transcode"))) {
							JSONObject json2 = new JSONObject(
									json1.getString("transcode"));
							HlsBean bean2 = new HlsBean();
							// hls
							if (json2.has("hls") && json2.get("hls") != null
									&& !"".equals(json2.getString("hls"))) {
								bean2.setHls(json2.getString("hls"));
							}
							// http
							if (json2.has("http") && json2.get("http") != null
									&& !"".equals(json2.getString("http"))) {
								bean2.setHttp(json2.getString("http"));
							}
							// hdhttp
							if (json2.has("hdhttp") && json2.get("hdhttp") != null
									&& !"".equals(json2.getString("hdhttp"))) {
								bean2.setHttp(json2.getString("hdhttp"));
							}
							jsonResult.setTranscode(bean2);
						}
						// bitrate
						if (json1.has("transbitrate")
								&& json1.get("transbitrate") != null
								&& !"".equals(json1.getString("transbitrate"))) {
							JSONArray jsonArray2 = new JSONArray(
									json1.getString("transbitrate"));
							if (jsonArray2 != null && jsonArray2.length() > 0) {
								int[] b = new int[jsonArray2.length()];
								for (int k2 = 0; k2 < jsonArray2.length(); k2++) {
									b[k2] = jsonArray2.getInt(k2);
								}
								// Replaces the default empty array only when transbitrate has at
								// least one element.
								jsonResult.setBitrate(b);
							}
						}
					}
				}
			}
			// No setter in this method fills the programme st or et fields; only the broadcast
			// time strings are copied.
			return jsonResult;
		} catch (Exception e) {
			throw new CntvException("接口数据转换失败", e);
		}
	}

}
