/*
 * Turns the text of a search response into one SearchBeans holding two lists of SearchBean, one
 * for program hits and one for channel hits. Each element of the top-level data array is sorted by
 * its groupValue, and the entries under its doclist.docs are copied field by field into new beans.
 * When parsing succeeds, both lists are set, possibly empty, and any JSONException is rethrown as
 * CntvException.
 */
package cn.bririrel.beans.search;

import cn.ixtato.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the result lists, filled by convertFromJsonObject.
 */
public class SearchBeans {

	/**
	 * Program results, taken from the group whose groupValue is program_ondemand.
	 */
	private List<SearchBean> pBeans;			//节目
	
	/**
	 * Channel results, taken from the group whose groupValue is channel_ondemand.
	 */
	private List<SearchBean> cBeans;			//频道

	public List<SearchBean> getpBeans() {
		return pBeans;
	}

	public void setpBeans(List<SearchBean> pBeans) {
		this.pBeans = pBeans;
	}

	public List<SearchBean> getcBeans() {
		return cBeans;
	}

	public void setcBeans(List<SearchBean> cBeans) {
		this.cBeans = cBeans;
	}

	/**
	 * Builds the result from raw JSON text; malformed text or a wrongly typed field ends the whole
	 * parse with CntvException rather than skipping the bad entry.
	 */
	public static SearchBeans convertFromJsonObject(String httpResult) throws CntvException{
		
		SearchBeans jsonResult = new SearchBeans();
		List<SearchBean> channelBeans = new ArrayList<SearchBean>();
		List<SearchBean> programBeans = new ArrayList<SearchBean>();
		try {
			// Throws JSONException for text that is not a JSON object, so an empty or null-like
			// body ends in CntvException.
			JSONObject json = new JSONObject(httpResult);
			if("".equals(json)){
				jsonResult = null;
			}else{
				if(json.has("data")&&json.get("data")!=null&&!"".equals(json.getString("data"))){
					// The data value is read as a string and then parsed again as an array.
					JSONArray jsarray = new JSONArray(json.getString("data"));
					if(jsarray!=null&&jsarray.length()>0){
						for(int i = 0;i<jsarray.length();i++){
							JSONObject jsobj = jsarray.getJSONObject(i);
							// Elements with any other groupValue, or with none, add nothing to
							// either list.
							if(jsobj.has("groupValue")&&jsobj.get("groupValue")!=null&&"program_ondemand".equals(jsobj.getString("groupValue"))){
								if(jsobj.has("doclist")&&jsobj.get("doclist")!=null&&!"".equals(jsobj.getString("doclist"))){
									JSONObject doclistjobj = jsobj.getJSONObject("doclist");
									if(doclistjobj.has("docs")&&doclistjobj.get("docs")!=null&&!"".equals(doclistjobj.getString("docs"))){
										JSONArray jsonArray = doclistjobj.getJSONArray("docs");
										if(jsonArray!=null&&jsonArray.length()>0){
											for(int j = 0;j<jsonArray.length();j++){
												// A new bean is added for every doc, even when none
												// of its fields are present, so a doc with no usable
												// fields still shows up as an empty entry.
												SearchBean beans = new SearchBean();
												JSONObject jsobj1 = jsonArray.getJSONObject(j);
												// For a program, the doc's id becomes pid and
												// parent_id becomes parentid, so id 42 with
												// parent_id 7 gives pid "42" and parentid "7".
												if(jsobj1.has("id")&&jsobj1.get("id")!=null&&!"".equals(jsobj1.getLong("id"))){
													beans.setPid(jsobj1.getLong("id")+"");
												}
												if(jsobj1.has("title")&&jsobj1.get("title")!=null&&!"".equals(jsobj1.getString("title"))){
													beans.setName(jsobj1.getString("title"));
												}
												if(jsobj1.has("parent_id")&&jsobj1.get("parent_id")!=null&&!"".equals(jsobj1.getLong("parent_id"))){
													beans.setParentid(jsobj1.getLong("parent_id")+"");
												}
												if(jsobj1.has("cover")&&jsobj1.get("cover")!=null&&!"".equals(jsobj1.getString("cover"))){
													beans.setCover(jsobj1.getString("cover"));
												}
												if(jsobj1.has("category_name")&&jsobj1.get("category_name")!=null&&!"".equals(jsobj1.getString("category_name"))){
													beans.setCatname(jsobj1.getString("category_name"));
												}
												programBeans.add(beans);
											}
										}
									}
								}
							}else if(jsobj.has("groupValue")&&jsobj.get("groupValue")!=null&&"channel_ondemand".equals(jsobj.getString("groupValue"))){
								if(jsobj.has("doclist")&&jsobj.get("doclist")!=null&&!"".equals(jsobj.getString("doclist"))){
									JSONObject doclistjobj = jsobj.getJSONObject("doclist");
									if(doclistjobj.has("docs")&&doclistjobj.get("docs")!=null&&!"".equals(doclistjobj.getString("docs"))){
										JSONArray jsonArray = doclistjobj.getJSONArray("docs");
										if(jsonArray!=null&&jsonArray.length()>0){
											for(int j = 0;j<jsonArray.length();j++){
												SearchBean beans = new SearchBean();
												JSONObject jsobj1 = jsonArray.getJSONObject(j);
												// For a channel, the mapping differs from programs:
												// pid becomes pid and id becomes parentid, so pid 7
												// with id 42 gives pid "7" and parentid "42".
												if(jsobj1.has("pid")&&jsobj1.get("pid")!=null&&!"".equals(jsobj1.getLong("pid"))){
													beans.setPid(jsobj1.getLong("pid")+"");
												}
												if(jsobj1.has("title")&&jsobj1.get("title")!=null&&!"".equals(jsobj1.getString("title"))){
													beans.setName(jsobj1.getString("title"));
												}
												if(jsobj1.has("id")&&jsobj1.get("id")!=null&&!"".equals(jsobj1.getLong("id"))){
													beans.setParentid(jsobj1.getLong("id")+"");
												}
												if(jsobj1.has("cover")&&jsobj1.get("cover")!=null&&!"".equals(jsobj1.getString("cover"))){
													beans.setCover(jsobj1.getString("cover"));
												}
												if(jsobj1.has("category_name")&&jsobj1.get("category_name")!=null&&!"".equals(jsobj1.getString("category_name"))){
													beans.setCatname(jsobj1.getString("category_name"));
												}
												channelBeans.add(beans);
											}
										}
									}
								}
							}
						}
					}
				}
				// Set even when no group matched, so callers get empty lists rather than null.
				jsonResult.setcBeans(channelBeans);
				jsonResult.setpBeans(programBeans);
			}
		} catch (JSONException e) {
			// The message means the interface data conversion failed; the JSONException is kept as
			// the cause.
			throw new CntvException("接口数据转换失败",e);
		}
		
		return jsonResult;
	}
}
