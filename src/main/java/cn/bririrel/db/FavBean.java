/*
 * Holds one favourite entry as seven strings: the three url fields down_url, hls_url and
 * replay_url, plus bitrate, title, id and playingEpg. Values are stored as given, with no parsing.
 */
package cn.bririrel.db;

public class FavBean {
	private String bitrate;
	private String down_url;
	private String hls_url;
	private String replay_url;
	private String title;
	private String id;
	private String playingEpg;

	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	public void setHls_url(String hls_url) {
		this.hls_url = hls_url;
	}

	public void setReplay_url(String replay_url) {
		this.replay_url = replay_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlayingEpg() {
		return playingEpg;
	}

	public void setPlayingEpg(String playingEpg) {
		this.playingEpg = playingEpg;
	}
}
