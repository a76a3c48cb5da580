/*
 * Parses a paged list response into a ShuEpgBean holding the error code, the total as text and a
 * list of ShuEpgListBean entries. A non-"0" errorno is logged and returned at once with only that
 * code set. Otherwise each element of the "data" array becomes an entry whose name, parent
 * details, update time, duration, id and playback links come from the item and its nested
 * "mediainfo". Malformed top-level JSON, or a bad field outside the guarded blocks, raises
 * CntvException. A bad sequence or type, an unparseable mediainfo or a failed download fallback is
 * absorbed within that item.
 */
package cn.bririrel.beans.popup;

import cn.ixtato.exception.CntvException;
import cn.bririrel.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuEpgBean {
    private String errorno;
    /**
     * Copied from the "total" key as text; no conversion to a number happens here.
     */
    private String totalPage;
    /**
     * Stays null when "data" is missing or empty; an empty array gives an empty list instead.
     */
    private List<ShuEpgListBean> items;
    
    public String getErrorno() {
        return errorno;
    }
    public void setErrorno(String errorno) {
        this.errorno = errorno;
    }
    public String getTotalPage() {
        return totalPage;
    }
    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
    public List<ShuEpgListBean> getItems() {
        return items;
    }
    public void setItems(List<ShuEpgListBean> items) {
        this.items = items;
    }

    /**
     * Builds and returns a new bean; when errorno is absent the parse goes on just as it does for
     * "0".
     */
    public static ShuEpgBean convertFromJsonObject(String httpResult)
            throws CntvException {
        ShuEpgBean jsonResult = new ShuEpgBean();
        try {
            JSONObject json = new JSONObject(httpResult);
            if ("".equals(json)) {
                jsonResult = null;
            } else {
                if (json.has("errorno") && json.get("errorno") != null
                        && !"".equals(json.getString("errorno"))) {
                    jsonResult.setErrorno(json.getString("errorno"));
                    // Early return: errorno "1" yields a bean with errorno "1" and both totalPage
                    // and items null, so callers must check the code before reading items.
                    if (!json.getString("errorno").equals("0")) {
                        Logs.e("jsx=shuepgbean=", "errorno != 0");
                        return jsonResult;
                    }
                }
                
                if (json.has("total") && json.get("total") != null
                        && !"".equals(json.getString("total"))) {
                    jsonResult.setTotalPage(json.getString("total"));
                }
                
                if (json.has("data") && json.get("data") != null
                        && !"".equals(json.getString("data"))) {
                    // The array is read from the text form of "data" and parsed again; items keeps
                    // array order, except that entries whose mediainfo fails to parse are left
                    // out.
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                    List<ShuEpgListBean> items = new ArrayList<ShuEpgListBean>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for(int i = 0; i < jsonArray.length(); i++){
                            ShuEpgListBean bean = new ShuEpgListBean();
                            JSONObject item = jsonArray.getJSONObject(i);
                            if (item.has("title") && item.get("title") != null
                                    && !"".equals(item.getString("title"))) {
                                bean.setName(item.getString("title"));
                            }
                            // Bad sequence or type values are ignored and the item is still kept;
                            // when sequence throws, type is skipped too.
                            try {
                                if (item.has("sequence") && item.get("sequence") != null
                                        && !"".equals(item.getString("sequence"))) {
                                    bean.setSequence(item.getString("sequence"));
                                }
                                if (item.has("type") && item.get("type") != null
                                        && !"".equals(item.getString("type"))) {
                                    bean.setType(item.getString("type"));
                                }
                            } catch (Exception e) {
                            }
                            
                            if (item.has("parentcover") && item.get("parentcover") != null
                                    && !"".equals(item.getString("parentcover"))) {
                                bean.setParentcover(item.getString("parentcover"));
                            }
                            if (item.has("parentoutline") && item.get("parentoutline") != null
                                    && !"".equals(item.getString("parentoutline"))) {
                                bean.setParentoutline(item.getString("parentoutline"));
                            }
                            if (item.has("parentname") && item.get("parentname") != null
                                    && !"".equals(item.getString("parentname"))) {
                                bean.setParentname(item.getString("parentname"));
                            }
                            
                            if (item.has("update_time") && item.get("update_time") != null
                                    && !"".equals(item.getString("update_time"))) {
                                bean.setUpdatetime(item.getString("update_time"));
                            }
                            // Duration is read as a number; a value getDouble can't read throws
                            // JSONException, which aborts the whole conversion with CntvException
                            // instead of skipping the item. Without the key the entry keeps 0.
                            if (item.has("duration") && item.get("duration") != null
                                    && !"".equals(item.getDouble("duration"))) {
                                bean.setDuration(item.getDouble("duration"));
                            }
                            JSONObject mediaInfo = null;
                            if (item.has("mediainfo") && item.get("mediainfo") != null
                                    && !"".equals(item.getString("mediainfo"))) {
                                // When the mediainfo text isn't a JSON object, continue jumps past
                                // items.add, so the list can be shorter than the array.
                                try {
                                    mediaInfo = new JSONObject(item.getString("mediainfo"));
                                } catch (Exception e) {
                                    continue;
                                }
                                if (mediaInfo.has("id") && mediaInfo.get("id") != null
                                        && !"".equals(mediaInfo.getString("id"))) {
                                    bean.setId(mediaInfo.getString("id"));
                                }
                                if (mediaInfo.has("download") && mediaInfo.get("download") != null
                                        && !"".equals(mediaInfo.getString("download"))) {
                                    bean.setDownload(mediaInfo.getString("download"));
                                }
                                if (mediaInfo.has("bitrates_url") && mediaInfo.get("bitrates_url") != null
                                        && !"".equals(mediaInfo.getString("bitrates_url"))) {
                                    JSONArray bitrateArray = new JSONArray(mediaInfo.getString("bitrates_url"));
                                    if (bitrateArray != null && bitrateArray.length() > 0) {
                                        // One slot per bitrates_url entry; an entry without
                                        // file_path leaves a null at its index, so positions stay
                                        // aligned: entries with file_path "a", none and "c" give
                                        // ["a", null, "c"].
                                        String[] bitrates = new String[bitrateArray.length()];
                                        for(int j = 0; j < bitrateArray.length(); j++){
                                            JSONObject bitrateItem = bitrateArray.getJSONObject(j);
                                            if (bitrateItem.has("file_path") && bitrateItem.get("file_path") != null
                                                    && !"".equals(bitrateItem.getString("file_path"))) {
                                                bitrates[j] = bitrateItem.getString("file_path");
                                            }
                                        }
                                        bean.setBitrate(bitrates);
                                    }
                                }
                                
                                // If bitrate is null the access throws and is swallowed, and a
                                // null first slot is copied as null, so download can still be null
                                // afterwards.
                                try {
                                    // Falls back to the first bitrate url when no download url is given
                                    if (bean.getDownload() == null) {
                                        bean.setDownload(bean.getBitrate()[0]);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Items without a mediainfo key are still added, with id, download and
                            // bitrate left null.
                            items.add(bean);
                        }
                        
                    }
                    jsonResult.setItems(items);
                }
            }
        } catch (JSONException e) {
            throw new CntvException("接口数据转换失败", e);
        }
        return jsonResult;
    }
}
