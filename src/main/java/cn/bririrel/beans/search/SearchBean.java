/*
 * Holds one search hit as five strings: pid, name, parentid, cover and catname. Each is stored as
 * given by its setter, with no parsing or validation.
 */
package cn.bririrel.beans.search;

public class SearchBean {
	private String pid;
	private String name;
	private String parentid;
	private String cover;
	private String catname;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}
}
