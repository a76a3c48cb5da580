/*
 * Holds one list entry with its media links. It is filled either by ShuEpgBean's list parsing or
 * by convertFromJsonObject, which reads a single-item response whose "data" object carries id,
 * name, parent details, update time, duration and a nested "mediainfo". The parser copies only
 * present, non-empty values and turns the numeric id and updatetime into strings. It collects the
 * "path" of each bitrates_url entry into the bitrate array. Any JSON parse or type failure,
 * including one inside mediainfo, is wrapped as CntvException.
 */
package cn.bririrel.beans.popup;

import cn.ixtato.exception.CntvException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuEpgListBean {
    private String id;
    private String name;
    private String updatetime;
    /**
     * Defaults to 0 when the response has no duration.
     */
    private double duration;
    private String programid;
    private String bitrateUrl;
    private String parentId;
    private String parentcover;
    private String parentname;
    private String des;
    /**
     * Starts as "0" rather than null; convertFromJsonObject doesn't set it, so it reads "0" until
     * setCutime is called.
     */
    private String cutime = "0";
    private String download;//列表中合适的清晰度
    /**
     * Slots line up with the bitrates_url entries and may hold null where an entry had no link.
     */
    private String[] bitrate;//清晰度列表
    private String parentoutline;
    /**
     * Also starts as "0" and isn't touched by convertFromJsonObject, so it keeps that value until
     * setDbDurantion is called.
     */
    private String dbDurantion = "0";
    private String type;
    private String sequence;
    
    
    public String getSequence() {
        return sequence;
    }
    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getDbDurantion() {
        return dbDurantion;
    }
    public void setDbDurantion(String dbDurantion) {
        this.dbDurantion = dbDurantion;
    }
    public String getDownload() {
        return download;
    }
    public void setDownload(String download) {
        this.download = download;
    }
    public String getParentoutline() {
        return parentoutline;
    }
    public void setParentoutline(String parentoutline) {
        this.parentoutline = parentoutline;
    }
    public String getCutime() {
        return cutime;
    }
    public void setCutime(String cutime) {
        this.cutime = cutime;
    }
    public String getDes() {
        return des;
    }
    public void setDes(String des) {
        this.des = des;
    }
    public String getParentId() {
        return parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public String getParentcover() {
        return parentcover;
    }
    public void setParentcover(String parentcover) {
        this.parentcover = parentcover;
    }
    public String getParentname() {
        return parentname;
    }
    public void setParentname(String parentname) {
        this.parentname = parentname;
    }
    public String getBitrateUrl() {
        return bitrateUrl;
    }
    public void setBitrateUrl(String bitrateUrl) {
        this.bitrateUrl = bitrateUrl;
    }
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
    public String getUpdatetime() {
        return updatetime;
    }
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
    public double getDuration() {
        return duration;
    }
    public void setDuration(double duration) {
        this.duration = duration;
    }
    public String getProgramid() {
        return programid;
    }
    public void setProgramid(String programid) {
        this.programid = programid;
    }
    public String[] getBitrate() {
        return bitrate;
    }
    public void setBitrate(String[] bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * Unlike the list parser in ShuEpgBean, this one reads the keys "name", "updatetime" and
     * "path" and has no fallback from bitrate to download, so download stays null unless mediainfo
     * gives it. Keys such as programid, parentId or des are not read, so those properties stay
     * null.
     */
    public static ShuEpgListBean convertFromJsonObject(String httpResult) throws CntvException {
        ShuEpgListBean jsonResult = new ShuEpgListBean();
        try {
            JSONObject json = new JSONObject(httpResult);
            if ("".equals(json)) {
                jsonResult = null;
            } else {
                if (json.has("data") && json.get("data") != null && !"".equals(json.getString("data"))) {
                    JSONObject data = json.getJSONObject("data");
                    // id is read as a long and stored as its decimal text, so 1024 becomes "1024";
                    // a value getLong can't read throws and aborts the whole parse.
                    if (data.has("id") && data.get("id") != null && !"".equals(data.getLong("id"))) {
                        jsonResult.setId(data.getLong("id") + "");
                    }
                    if (data.has("name") && data.get("name") != null && !"".equals(data.getString("name"))) {
                        jsonResult.setName(data.getString("name"));
                    }
                    if (data.has("parentcover") && data.get("parentcover") != null && !"".equals(data.getString("parentcover"))) {
                        jsonResult.setParentcover(data.getString("parentcover"));
                    }
                    if (data.has("parentoutline") && data.get("parentoutline") != null && !"".equals(data.getString("parentoutline"))) {
                        jsonResult.setParentoutline(data.getString("parentoutline"));
                    }
                    if (data.has("parentname") && data.get("parentname") != null && !"".equals(data.getString("parentname"))) {
                        jsonResult.setParentname(data.getString("parentname"));
                    }
                    
                    if (data.has("updatetime") && data.get("updatetime") != null && !"".equals(data.getLong("updatetime"))) {
                        // Stored as the decimal text of the long, the same way as id, rather than
                        // as a formatted time.
                        jsonResult.setUpdatetime(data.getLong("updatetime") + "");
                    }
                    if (data.has("duration") && data.get("duration") != null && !"".equals(data.getDouble("duration"))) {
                        jsonResult.setDuration(data.getDouble("duration"));
                    }
                    JSONObject mediaInfo = null;
                    // mediainfo is read as text and parsed again; a parse failure here is not
                    // caught locally and ends in CntvException, whereas the list parser only drops
                    // that item.
                    if (data.has("mediainfo") && data.get("mediainfo") != null && !"".equals(data.getString("mediainfo"))) {
                        mediaInfo = new JSONObject(data.getString("mediainfo"));
                        if (mediaInfo.has("download") && mediaInfo.get("download") != null && !"".equals(mediaInfo.getString("download"))) {
                            jsonResult.setDownload(mediaInfo.getString("download"));
                        }
                        if (mediaInfo.has("bitrates_url") && mediaInfo.get("bitrates_url") != null && !"".equals(mediaInfo.getString("bitrates_url"))) {
                            JSONArray bitrateArray = new JSONArray(mediaInfo.getString("bitrates_url"));
                            if (bitrateArray != null && bitrateArray.length() > 0) {
                                // Sized to the entry count, with a null left at any index whose
                                // entry lacks "path": three entries where only the second has a
                                // path give [null, "b", null].
                                String[] bitrates = new String[bitrateArray.length()];
                                for(int i = 0; i < bitrateArray.length(); i++){
                                    JSONObject bitrateItem = bitrateArray.getJSONObject(i);
                                    if (bitrateItem.has("path") && bitrateItem.get("path") != null && !"".equals(bitrateItem.getString("path"))) {
                                        bitrates[i] = bitrateItem.getString("path");
                                    }
                                }
                                jsonResult.setBitrate(bitrates);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new CntvException("接口数据转换失败", e);
        }
        return jsonResult;
    }
}
