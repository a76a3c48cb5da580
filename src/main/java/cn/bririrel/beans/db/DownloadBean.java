/*
 * Plain data holder for one download record: fourteen String fields, each with a getter and a
 * setter that read and write it directly. No method converts, checks or derives anything. Text
 * such as size, cuSize, time or sequence must be parsed by whoever reads it, and a field never set
 * reads as null.
 */
package cn.bririrel.beans.db;

public class DownloadBean {
	/**
	 * parentId and pid are two separate keys, with parentName and pidName holding the matching
	 * names. Nothing here ties a pid to its parent, so callers must keep the pairs consistent.
	 */
	private String parentId;
	private String pid;
	private String img_url;
	private String parentName;
	private String pidName;
	private String save_url;
	private String download_url;
	private String time;
	private String size;
	private String cuSize;
	/**
	 * is_load_over and loadStatus are both free text. Nothing here keeps them consistent with each
	 * other or with cuSize and size.
	 */
	private String is_load_over;
	private String des;
	private String loadStatus;
	private String sequence;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getPidName() {
		return pidName;
	}

	public void setPidName(String pidName) {
		this.pidName = pidName;
	}

	public String getSave_url() {
		return save_url;
	}

	public void setSave_url(String save_url) {
		this.save_url = save_url;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getCuSize() {
		return cuSize;
	}

	public void setCuSize(String cuSize) {
		this.cuSize = cuSize;
	}

	public String getIs_load_over() {
		return is_load_over;
	}

	public void setIs_load_over(String is_load_over) {
		this.is_load_over = is_load_over;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getLoadStatus() {
		return loadStatus;
	}

	public void setLoadStatus(String loadStatus) {
		this.loadStatus = loadStatus;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
}
