/*
 * Groups a section's id, name, brief_name and attributes text with the list of SectionItemBean
 * entries it contains. The list is stored by reference as passed to setItemBeans, so later edits
 * to it show through getItemBeans.
 */
package cn.bririrel.beans.rec;

import java.util.List;

public class SectionSameBean {
	private String id;
	private String name;
	private String brief_name;
	private String attributes;
	private List<SectionItemBean> itemBeans;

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

	public String getBrief_name() {
		return brief_name;
	}

	public void setBrief_name(String brief_name) {
		this.brief_name = brief_name;
	}

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	public List<SectionItemBean> getItemBeans() {
		return itemBeans;
	}

	public void setItemBeans(List<SectionItemBean> itemBeans) {
		this.itemBeans = itemBeans;
	}
}
