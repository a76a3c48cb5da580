/*
 * Parses a JSON channel list into beans holding id, name, audience count and playback details. For
 * each element of the data array, convertFromJsonObject first reads the top-level fields. It then
 * reads the nested mediainfo object: a download link, two address pairs built by hls(), and the
 * transbitrate numbers. hls() serves both the transcode and replay keys and yields null when a key
 * is absent or empty.
 */
package cn.bririrel.beans.main;

import cn.ixtato.exception.CntvException;

import com.a.lib.LibAdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelDetailBean {
	private boolean ad;
	private LibAdInfo adInfo;
	private int id;
	private String name;
	private int[] bitrate;
	private String download;
	private HlsBean transcode;
	private HlsBean replay;
	private String playingEpg;
	private int audience;

	public boolean isAd() {
		return ad;
	}

	public LibAdInfo getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(LibAdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int[] getBitrate() {
		return bitrate;
	}

	public void setBitrate(int[] bitrate) {
		this.bitrate = bitrate;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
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

	public String getPlayingEpg() {
		return playingEpg;
	}

	public int getAudience() {
		return audience;
	}

	public void setAudience(int audience) {
		this.audience = audience;
	}

	public static List<ChannelDetailBean> convertFromJsonObject(String httpResult)
			throws CntvException {
		List<ChannelDetailBean> jsonResult = new ArrayList<ChannelDetailBean>();
		try {
			JSONObject json = new JSONObject(httpResult);
			if (json.has("data") && json.get("data") != null
					&& !"".equals(json.getString("data"))) {
				JSONArray jsonArray = new JSONArray(json.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemJson = jsonArray.getJSONObject(i);
					ChannelDetailBean bean = new ChannelDetailBean();
					if (itemJson.has("id") && itemJson.get("id") != null) {
						bean.setId(itemJson.getInt("id"));
					}
					if (itemJson.has("name") && itemJson.get("name") != null
							&& !"".equals(itemJson.getString("name"))) {
						bean.setName(itemJson.getString("name"));
					}
					if (itemJson.has("audience_count") && itemJson.get("audience_count") != null) {
						bean.setAudience(itemJson.getInt("audience_count"));
					}
					// Unlike the optional fields above, mediainfo and its transbitrate array are
					// required. If either is missing, getJSONObject or getJSONArray throws and the
					// whole list fails.
					JSONObject mediaJson = itemJson.getJSONObject("mediainfo");
					if (mediaJson.has("download") && !"".equals(mediaJson.getString("download"))) {
						bean.setDownload(mediaJson.getString("download"));
					}
					// transcode and replay are resolved independently, so one can be an HlsBean
					// while the other is null.
					bean.setTranscode(hls(mediaJson, "transcode"));
					bean.setReplay(hls(mediaJson, "replay"));
					JSONArray bitrateArray = mediaJson.getJSONArray("transbitrate");
					// Copies transbitrate into a plain int array of the same length, so [300,800]
					// becomes {300, 800}. An empty array gives a zero-length array, not null.
					int[] bitrate = new int[bitrateArray.length()];
					for (int k = 0; k < bitrateArray.length(); k++) {
						bitrate[k] = bitrateArray.getInt(k);
					}
					bean.setBitrate(bitrate);
					jsonResult.add(bean);
				}
			}
		} catch (JSONException e) {
			// Any JSON fault is rethrown as CntvException, with the original exception as the
			// cause.
			throw new CntvException("接口数据转换失败", e);
		}
		return jsonResult;
	}

	/**
	 * Reads mediaJson[key] as text and parses it as an object, so the value may be a nested object
	 * or a string holding JSON. Returns null when the key is missing or empty. Otherwise returns
	 * an HlsBean in which a missing or empty hls or http stays null.
	 */
	private static HlsBean hls(JSONObject mediaJson, String key) throws JSONException {
		if (!mediaJson.has(key) || mediaJson.get(key) == null
				|| "".equals(mediaJson.getString(key))) {
			return null;
		}
		JSONObject hlsJson = new JSONObject(mediaJson.getString(key));
		HlsBean hlsBean = new HlsBean();
		if (hlsJson.has("hls") && !"".equals(hlsJson.getString("hls"))) {
			hlsBean.setHls(hlsJson.getString("hls"));
		}
		if (hlsJson.has("http") && !"".equals(hlsJson.getString("http"))) {
			hlsBean.setHttp(hlsJson.getString("http"));
		}
		return hlsBean;
	}
}
