/*
 * Holds one topic entry with id, title, description, type and thumb strings. Each is stored as
 * given by its setter, with no checks or conversions.
 */
package cn.bririrel.beans.popup;

public class TopicItemBean {
	private String id;
	private String title;
	private String description;
	private String type;
	private String thumb;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
