/*
 * Turns a JSON response text into a ShuBean holding a page count and a list of ShuListBean
 * entries. The static converter parses the text, copies "totalpage" into total as a string, and
 * maps each object of the "data" array to one entry. Any parse or type error surfaces as
 * CntvException.
 */
package cn.bririrel.beans.popup;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page count and item list; each stays null when its key is absent from the response.
 */
public class ShuBean {
    private String total;
    private List<ShuListBean> itemsBeans;
    
    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }
    public List<ShuListBean> getItemsBeans() {
        return itemsBeans;
    }
    public void setItemsBeans(List<ShuListBean> itemsBeans) {
        this.itemsBeans = itemsBeans;
    }

    /**
     * Throws CntvException when the text is not a JSON object or a field has the wrong type.
     */
    public static ShuBean convertFromJsonObject(String httpResult)
            throws CntvException {
        ShuBean jsonResult = new ShuBean();
        try {
            JSONObject json = new JSONObject(httpResult);
            if ("".equals(json)) {
                jsonResult = null;
            } else {
                if (json.has("totalpage") && json.get("totalpage") != null
                        && !"".equals(json.getInt("totalpage"))) {
                    // The number is stored as text, so a totalpage of 5 becomes "5"; getInt throws
                    // JSONException for non-numeric values.
                    jsonResult.setTotal(json.getInt("totalpage") + "");
                }
                
                if (json.has("data") && json.get("data") != null
                        && !"".equals(json.getString("data"))) {
                    List<ShuListBean> items = new ArrayList<ShuListBean>();
                    // The "data" value is read as a string and parsed again, so it must be the
                    // text of a JSON array.
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for(int i = 0; i < jsonArray.length(); i++){
                            ShuListBean bean = new ShuListBean();
                            // Each element must be an object, otherwise getJSONObject throws and
                            // the whole conversion fails.
                            JSONObject item = jsonArray.getJSONObject(i);
                            if (item.has("id") && item.get("id") != null
                                    && !"".equals(item.getLong("id"))) {
                                // A numeric id of 42 is stored as "42".
                                bean.setId(item.getLong("id") + "");
                            }
                            if (item.has("name") && item.get("name") != null
                                    && !"".equals(item.getString("name"))) {
                                // The same "name" value fills both displayname and name.
                                bean.setDisplayname(item.getString("name"));
                            }
                            if (item.has("name") && item.get("name") != null
                                    && !"".equals(item.getString("name"))) {
                                bean.setName(item.getString("name"));
                            }
                            if (item.has("desc") && item.get("desc") != null
                                    && !"".equals(item.getString("desc"))) {
                                bean.setDesc(item.getString("desc"));
                            }
                            if (item.has("thumb") && item.get("thumb") != null
                                    && !"".equals(item.getString("thumb"))) {
                                bean.setThumb(item.getString("thumb"));
                            }
                            // An entry is added even when none of its keys were present, leaving
                            // its fields null.
                            items.add(bean);
                        }
                    }
                    // An empty array yields an empty list rather than null.
                    jsonResult.setItemsBeans(items);
                }
            }
        } catch (JSONException e) {
            // Wraps the JSON error so callers handle one exception type.
            throw new CntvException("接口数据转换失败", e);
        }
        return jsonResult;
    }
    
}
