/*
 * Holds one list entry with id, name, displayname, desc and thumb strings, each with a getter and
 * setter. ShuListAdapter shows displayname, desc and thumb in a row.
 */
package cn.bririrel.beans.popup;

public class ShuListBean {
	private String id;
	private String name;
	private String displayname;
	private String desc;
	private String thumb;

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

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
