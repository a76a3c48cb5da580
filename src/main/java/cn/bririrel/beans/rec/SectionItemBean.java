/*
 * Holds one item of a section as String fields, plus a String array for bitrates, each set through
 * its own setter. Values are stored as given and nothing is derived or checked, so a field never
 * set stays null.
 */
package cn.bririrel.beans.rec;

public class SectionItemBean {
	private String id;
	private String idTitle;
	private String name;
	private String thumb;
	private String type;
	private String desc;
	private String updatetime;
	/**
	 * parentId and parent_type describe an enclosing entry. topic_thumb and topic_desc keep a
	 * second picture and description beside the item's own thumb and desc.
	 */
	private String parentId;
	private String parent_type;
	private String topic_thumb;
	private String topic_desc;
	/**
	 * did, dpid, dname, dtype, dcid, dduration and dsource form a separate group of seven strings,
	 * kept apart from id, name, type and the rest.
	 */
	private String did;
	private String dpid;
	private String dname;
	private String dtype;
	private String dcid;
	private String dduration;
	private String dsource;
	/**
	 * setBitrate stores the array reference itself, so later changes to the caller's array show
	 * through getBitrate.
	 */
	private String[] bitrate;

	public void setId(String id) {
		this.id = id;
	}

	public String getIdTitle() {
		return idTitle;
	}

	public void setIdTitle(String idTitle) {
		this.idTitle = idTitle;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParent_type() {
		return parent_type;
	}

	public void setParent_type(String parent_type) {
		this.parent_type = parent_type;
	}

	public String getTopic_thumb() {
		return topic_thumb;
	}

	public void setTopic_thumb(String topic_thumb) {
		this.topic_thumb = topic_thumb;
	}

	public String getTopic_desc() {
		return topic_desc;
	}

	public void setTopic_desc(String topic_desc) {
		this.topic_desc = topic_desc;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setDpid(String dpid) {
		this.dpid = dpid;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public void setDcid(String dcid) {
		this.dcid = dcid;
	}

	public void setDduration(String dduration) {
		this.dduration = dduration;
	}

	public void setDsource(String dsource) {
		this.dsource = dsource;
	}

	public String[] getBitrate() {
		return bitrate;
	}

	public void setBitrate(String[] bitrate) {
		this.bitrate = bitrate;
	}
}
