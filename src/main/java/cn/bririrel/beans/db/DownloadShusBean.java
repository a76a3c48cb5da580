/*
 * Holds one summary row for a parent: an int count and a long size, plus String fields for
 * picture, parent id, parent name and description. Each field is read and written through its own
 * getter and setter, with no checks.
 */
package cn.bririrel.beans.db;

public class DownloadShusBean {
	private int count;
	/**
	 * size is a long while count is an int, and nothing here computes either one from the other.
	 */
	private long size;
	private String img;
	private String parentId;
	private String parentName;
	private String desc;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
