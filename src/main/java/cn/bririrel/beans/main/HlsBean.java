/*
 * Holds the hls and http addresses for one stream, filled by ChannelDetailBean's hls() helper.
 */
package cn.bririrel.beans.main;

public class HlsBean {
	private String hls;
	private String http;

	public String getHls() {
		return hls;
	}

	public void setHls(String hls) {
		this.hls = hls;
	}

	public void setHttp(String http) {
		this.http = http;
	}
}
