/*
 * Turns a JSON response whose "data" array lists channels into one PlayingEpgBean per channel.
 * Each bean gets the channel "id" and, from the first entry of that channel's "programs" array,
 * the program name, duration and start time. Missing or empty keys leave fields null. A
 * JSONException at any depth aborts the whole list and is rethrown as CntvException.
 */
package cn.bririrel.beans.main;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingEpgBean {
	private String id;
	private String name;// 正在播出节目单名称
	private String duration;// 正在播出节目单时长
	private String broadcasttime;// 正在播出节目单开始时间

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

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getBroadcasttime() {
		return broadcasttime;
	}

	public void setBroadcasttime(String broadcasttime) {
		this.broadcasttime = broadcasttime;
	}

	/**
	 * Returns an empty list when "data" is missing, empty or an empty array.
	 */
	public static List<PlayingEpgBean> convertFromJsonObject(String httpResult)
			throws CntvException {
		List<PlayingEpgBean> jsonResult = new ArrayList<PlayingEpgBean>();
		try {
			JSONObject json = new JSONObject(httpResult);
			if ("".equals(json)) {
				jsonResult = null;
			} else {
				// data
				if (json.has("data") && json.get("data") != null
						&& !"".equals(json.getString("data"))) {
					// The "data" value is read as a string and then parsed again as an array.
					JSONArray jsonArray = new JSONArray(json.getString("data"));
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// A bean is added for every channel entry even if none of its fields
							// were found, so list size equals the array length. For example, two
							// channels, one with programs [A, B] and one without, give two beans:
							// the first holds A's details, the second only its id.
							PlayingEpgBean bean = new PlayingEpgBean();
							JSONObject jp=jsonArray.getJSONObject(i);
							// id
							if (jp.has("id") && jp.get("id") != null
									&& !"".equals(jp.getString("id"))) {
								bean.setId(jp.getString("id"));
							}
							// programs
							if (jp.has("programs") && jp.get("programs") != null
							&& !"".equals(jp.getString("programs"))) {
								JSONArray jsonArray1=new JSONArray(jp.getString("programs"));
								if(jsonArray1!=null&&jsonArray1.length()>0){
									// Only the first program is read; later entries in "programs"
									// are ignored.
									JSONObject jp1=jsonArray1.getJSONObject(0);
									// broadcasttime
									if (jp1.has("broadcasttime") && jp1.get("broadcasttime") != null
											&& !"".equals(jp1.getString("broadcasttime"))) {
										bean.setBroadcasttime(jp1.getString("broadcasttime"));
									}
									// duration
									if (jp1.has("duration") && jp1.get("duration") != null
											&& !"".equals(jp1.getString("duration"))) {
										bean.setDuration(jp1.getString("duration"));
									}
									// name
									if (jp1.has("name") && jp1.get("name") != null
											&& !"".equals(jp1.getString("name"))) {
										bean.setName(jp1.getString("name"));
									}
								}
							}
							jsonResult.add(bean);
						}
					}
				}
			}

		} catch (JSONException e) {
			// No partial list is returned; one bad entry fails the whole conversion.
			throw new CntvException("接口数据转换失败", e);
		}
		return jsonResult;
	}

}
