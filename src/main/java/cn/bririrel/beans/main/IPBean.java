/*
 * Parses a JSON response describing an IP address into an IPBean, copying only the "city",
 * "region" and "ip" keys that are present and non-empty. Keys that are absent or empty leave the
 * matching field null. Any JSONException is wrapped in a CntvException.
 */
package cn.bririrel.beans.main;

import cn.ixtato.exception.CntvException;
import cn.bririrel.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class IPBean {
	private String city;// 城市
	/**
	 * Holds the JSON "region" value, not a key named "provice".
	 */
	private String provice;// 省市
	private String ip;// ip

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Returns a new bean even when no key matches, so callers should check for null fields rather
	 * than a null result.
	 */
	public static IPBean convertFromJsonObject(String httpResult)
			throws CntvException {
		IPBean jsonResult = new IPBean();
		try {
			JSONObject json = new JSONObject(httpResult);
			if ("".equals(json)) {
				jsonResult = null;
			} else {
				// city
				if (json.has("city") && json.get("city") != null && !"".equals(json.getString("city"))) {
					jsonResult.setCity(json.getString("city"));
				}
				// provice
				if (json.has("region") && json.get("region") != null && !"".equals(json.getString("region"))) {
					jsonResult.setProvice(json.getString("region"));
				}
				// ip
				if (json.has("ip") && json.get("ip") != null && !"".equals(json.getString("ip"))) {
					jsonResult.setIp(json.getString("ip"));
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
			Logs.e("jsx=JSONException=", e.toString()+"e=");
			throw new CntvException("接口数据转换失败", e);
		}
		return jsonResult;
	}

}
