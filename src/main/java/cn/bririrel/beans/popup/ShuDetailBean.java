/*
 * Turns a JSON response text into one ShuDetailBean by reading the fields of its "data" object
 * into the bean's string properties. convertFromJsonObject parses the whole text first. It then
 * copies each field only when the key is present and its text form is non-empty, so an absent key
 * leaves its property null. The "thumbs" and "detail" values are read as text and parsed again as
 * JSON of their own, giving one image link and two joined name lists. A failure to parse the outer
 * text, "data" or "thumbs" becomes a CntvException, while failures inside "detail" are swallowed.
 */
package cn.bririrel.beans.popup;

import cn.ixtato.exception.CntvException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuDetailBean {
    private String id;
    private String title;
    private String desc;
    private String type;
    /**
     * Link of the first non-empty thumbnail, preferring small over medium over large.
     */
    private String img;
    /**
     * Usernames from detail.authors joined by a full-width comma; an empty string when the array
     * held no usable names.
     */
    private String authors;
    /**
     * Built the same way as authors, from detail.broadcasters.
     */
    private String broadcasters;
    
    public String getAuthors() {
        return authors;
    }
    public void setAuthors(String authors) {
        this.authors = authors;
    }
    public String getBroadcasters() {
        return broadcasters;
    }
    public void setBroadcasters(String broadcasters) {
        this.broadcasters = broadcasters;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getImg() {
        return img;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns a new bean even when "data" is missing or empty, with every property left null in
     * that case; wraps the JSONException in a CntvException when parsing fails outside the guarded
     * "detail" block.
     */
    public static ShuDetailBean convertFromJsonObject(String httpResult)
            throws CntvException {
        ShuDetailBean jsonResult = new ShuDetailBean();
        try {
            JSONObject json = new JSONObject(httpResult);
            if ("".equals(json)) {
                jsonResult = null;
            } else {
                if (json.has("data") && json.get("data") != null
                        && !"".equals(json.getString("data"))) {
                    JSONObject data = json.getJSONObject("data");
                    if (data.has("id") && data.get("id") != null
                            && !"".equals(data.getString("id"))) {
                        jsonResult.setId(data.getString("id"));
                    }
                    if (data.has("title") && data.get("title") != null
                            && !"".equals(data.getString("title"))) {
                        jsonResult.setTitle(data.getString("title"));
                    }
                    
                    // A description that contains the fixed two-character sequence in this check
                    // is dropped, leaving desc null just as if the key were absent.
                    if (data.has("description") && data.get("description") != null
                            && !"".equals(data.getString("description")) && !data.getString("description").contains("\u873b\u8713")) {
                        jsonResult.setDesc(data.getString("description"));
                    }
                    if (data.has("type") && data.get("type") != null
                            && !"".equals(data.getString("type"))) {
                        jsonResult.setType(data.getString("type"));
                    }
                    if (data.has("thumbs") && data.get("thumbs") != null
                            && !"".equals(data.getString("thumbs"))) {
                        JSONObject thumbs = new JSONObject(data.getString("thumbs"));
                        // The chain keeps the first non-empty size: small empty, medium "m.jpg"
                        // and large "l.jpg" give img "m.jpg", and large is never read once medium
                        // matched.
                        if (thumbs.has("small_thumb") && thumbs.get("small_thumb") != null
                                && !"".equals(thumbs.getString("small_thumb"))) {
                            jsonResult.setImg(thumbs.getString("small_thumb"));
                        }else if (thumbs.has("medium_thumb") && thumbs.get("medium_thumb") != null
                                && !"".equals(thumbs.getString("medium_thumb"))) {
                            jsonResult.setImg(thumbs.getString("medium_thumb"));
                        }else if (thumbs.has("large_thumb") && thumbs.get("large_thumb") != null
                                && !"".equals(thumbs.getString("large_thumb"))) {
                            jsonResult.setImg(thumbs.getString("large_thumb"));
                        }
                    }
                    // Errors in this block are caught and ignored, so id, title, desc, type and
                    // img set above survive. authors is set only after its loop finishes, so a bad
                    // author entry leaves authors null and skips broadcasters as well.
                    try {
                        if (data.has("detail") && data.get("detail") != null
                                && !"".equals(data.getString("detail"))) {
                            JSONObject detail = new JSONObject(data.getString("detail"));
                            if (detail.has("authors") && detail.get("authors") != null
                                    && !"".equals(detail.getString("authors"))) {
                                String authorsString = "";
                                JSONArray jsonArray = new JSONArray(detail.getString("authors"));
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for(int i = 0; i < jsonArray.length(); i++){
                                        JSONObject author = jsonArray.getJSONObject(i);
                                        if (author.has("username") && author.get("username") != null
                                                && !"".equals(author.getString("username"))) {
                                            // The separator goes before every name except the
                                            // first, and entries with no username or an empty one
                                            // are skipped: usernames "A", "" and "B" give "A，B".
                                            if (authorsString.equals("")) {
                                                authorsString += author.getString("username");
                                            }else {
                                                authorsString += "，"+ author.getString("username");
                                            }
                                        }
                                    }
                                }
                                // Set even when no entry had a username, so such an array yields
                                // an empty string rather than null.
                                jsonResult.setAuthors(authorsString);
                            }
                            if (detail.has("broadcasters") && detail.get("broadcasters") != null
                                    && !"".equals(detail.getString("broadcasters"))) {
                                String broadcastersString = "";
                                JSONArray jsonArray = new JSONArray(detail.getString("broadcasters"));
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for(int i = 0; i < jsonArray.length(); i++){
                                        JSONObject broadcaster = jsonArray.getJSONObject(i);
                                        if (broadcaster.has("username") && broadcaster.get("username") != null
                                                && !"".equals(broadcaster.getString("username"))) {
                                            if (broadcastersString.equals("")) {
                                                broadcastersString += broadcaster.getString("username");
                                            }else {
                                                broadcastersString += "，"+ broadcaster.getString("username");
                                            }
                                        }
                                    }
                                }
                                // Set after its loop, so a broadcaster entry that fails to parse
                                // leaves broadcasters null while authors keeps what it already
                                // got.
                                jsonResult.setBroadcasters(broadcastersString);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (JSONException e) {
            throw new CntvException("接口数据转换失败", e);
        }
        return jsonResult;
    }
}
