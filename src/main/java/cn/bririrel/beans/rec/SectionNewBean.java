/*
 * Turns a JSON response body into one SectionNewBean that holds a single banner section and an
 * ordered list of ordinary sections. convertFromJsonObject walks the top-level "data" array. Each
 * entry named "banner" or with sequence "-1" becomes the big-image section, and every other entry
 * becomes a SectionSameBean in the list, filtered by MainApplication.isShowGetAd. For both kinds,
 * the entry's "recommends" array becomes SectionItemBean items, whose parent details come from
 * "parent_info" or, if reading that throws, from "detail". JSONExceptions are rethrown as
 * CntvException.
 */
package cn.bririrel.beans.rec;

import cn.ixtato.exception.CntvException;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder filled only by convertFromJsonObject; both fields stay null until their setters run.
 */
public class SectionNewBean {
	
	/**
	 * Each qualifying data entry overwrites this, so with several banner entries the last one in
	 * array order wins; it stays null when none qualifies.
	 */
	private SectionSameBean bigImgBeans;
	
	/**
	 * Ordinary sections in data-array order, without the banner entry or filtered entries; after a
	 * successful parse it is an empty list rather than null when "data" is absent or empty.
	 */
	private List<SectionSameBean> sectiongBeans;

	public SectionSameBean getBigImgBeans() {
		return bigImgBeans;
	}

	public void setBigImgBeans(SectionSameBean bigImgBeans) {
		this.bigImgBeans = bigImgBeans;
	}

	/**
	 * Returns the stored list itself, so callers that modify it change this bean's contents.
	 */
	public List<SectionSameBean> getSectiongBeans() {
		return sectiongBeans;
	}

	public void setSectiongBeans(List<SectionSameBean> sectiongBeans) {
		this.sectiongBeans = sectiongBeans;
	}

	/**
	 * Any JSONException anywhere in the walk, for example a "data" element that is not an object
	 * or malformed "recommends" text, aborts the whole conversion with no partial result. Only the
	 * two parent-detail lookups per item catch their own failures.
	 */
	public static SectionNewBean convertFromJsonObject(String httpResult) throws CntvException{
		
		SectionNewBean jsonResult = new SectionNewBean();
		try {
			JSONObject json = new JSONObject(httpResult);
			if("".equals(json)){
				jsonResult = null;
			}else{
				List<SectionSameBean> sectionSameBeans = new ArrayList<SectionSameBean>();
				// "data" is read as text and reparsed with new JSONArray; a missing or empty value
				// skips the loop and leaves an empty section list.
				if(json.has("data")&&json.get("data")!=null&&!"".equals(json.getString("data"))){
					JSONArray dataArray = new JSONArray(json.getString("data"));
					if(dataArray!=null&&dataArray.length()>0){
						for(int i = 0;i < dataArray.length();i++){
							JSONObject jsobj = dataArray.getJSONObject(i);
							// Both default to the empty string, so an entry lacking these keys
							// never matches "banner" or "-1" and is treated as an ordinary
							// section.
							String name="";
							String sequence = "";
							if(jsobj.has("name")&&jsobj.get("name")!=null&&!"".equals(jsobj.getString("name"))){
								name = jsobj.getString("name");
							}
							if(jsobj.has("sequence")&&jsobj.get("sequence")!=null&&!"".equals(jsobj.getString("sequence"))){
								sequence = jsobj.getString("sequence");
							}
							// Either condition alone is enough: {"name":"news","sequence":"-1"}
							// becomes the banner, while {"name":"news","sequence":"3"} goes to the
							// ordinary branch.
							if(name.equals("banner")||sequence.equals("-1")){
								SectionSameBean beans1 = new SectionSameBean();
								beans1.setName(name);
								if(jsobj.has("section_id")&&jsobj.get("section_id")!=null&&!"".equals(jsobj.getString("section_id"))){
									beans1.setId(jsobj.getString("section_id"));
								}
								if(jsobj.has("recommends")&&jsobj.get("recommends")!=null&&!"".equals(jsobj.getString("recommends"))){
									JSONArray recommendArray = new JSONArray(jsobj.getString("recommends"));
									List<SectionItemBean> ibeans = new ArrayList<SectionItemBean>();
									if(recommendArray!=null&&recommendArray.length()>0){
										for(int k = 0;k<recommendArray.length();k++){
											SectionItemBean beans2 = new SectionItemBean();
											JSONObject jsonobj = recommendArray.getJSONObject(k);
											// The id is read as a long and stored as its decimal
											// text, so 42 becomes "42".
											if(jsonobj.has("id")&&jsonobj.get("id")!=null&&!"".equals(jsonobj.getLong("id"))){
												beans2.setId(jsonobj.getLong("id")+"");
											}
											if(jsonobj.has("title")&&jsonobj.get("title")!=null&&!"".equals(jsonobj.getString("title"))){
												beans2.setIdTitle(jsonobj.getString("title"));
											}
											if(jsonobj.has("thumb")&&jsonobj.get("thumb")!=null&&!"".equals(jsonobj.getString("thumb"))){
												beans2.setThumb(jsonobj.getString("thumb"));
											}
											if(jsonobj.has("update_time")&&jsonobj.get("update_time")!=null&&!"".equals(jsonobj.getString("update_time"))){
												beans2.setUpdatetime(jsonobj.getString("update_time"));
											}
											// "parent_info" is tried first. Any exception while
											// reading it switches to "detail", and fields already
											// set before the exception are kept.
											if(jsonobj.has("parent_info")&&jsonobj.get("parent_info")!=null&&!"".equals(jsonobj.getString("parent_info"))){
												try {
													// getJSONObject throws when "parent_info" is not an
													// object, for example plain text; that is the usual
													// route into the "detail" fallback below.
													JSONObject parentjson = jsonobj.getJSONObject("parent_info");
													if(parentjson.has("parent_id")&&parentjson.get("parent_id")!=null&&!"".equals(parentjson.getLong("parent_id")))
														beans2.setParentId(parentjson.getLong("parent_id")+"");
													if(parentjson.has("parent_name")&&parentjson.get("parent_name")!=null&&!"".equals(parentjson.getString("parent_name"))){
														beans2.setName(parentjson.getString("parent_name"));
													}
													if(parentjson.has("parent_type")&&parentjson.get("parent_type")!=null&&!"".equals(parentjson.getString("parent_type"))){
														beans2.setParent_type(parentjson.getString("parent_type"));
													}
												} catch (Exception e) {
													// The fallback maps detail's id, title and type onto
													// the same parentId, name and parent_type fields,
													// and also fills the topic thumb and description.
													// Failures here are swallowed, so the item keeps
													// whatever was already set.
													if(jsonobj.has("detail")&&jsonobj.get("detail")!=null&&!"".equals(jsonobj.getString("detail"))){
														try {
															JSONObject parentjson = jsonobj.getJSONObject("detail");
															if(parentjson.has("id")&&parentjson.get("id")!=null&&!"".equals(parentjson.getLong("id")))
																beans2.setParentId(parentjson.getLong("id")+"");
															if(parentjson.has("title")&&parentjson.get("title")!=null&&!"".equals(parentjson.getString("title"))){
																beans2.setName(parentjson.getString("title"));
															}
															if(parentjson.has("type")&&parentjson.get("type")!=null&&!"".equals(parentjson.getString("type"))){
																beans2.setParent_type(parentjson.getString("type"));
															}
															if(parentjson.has("thumb")&&parentjson.get("thumb")!=null&&!"".equals(parentjson.getString("thumb"))){
																beans2.setTopic_thumb(parentjson.getString("thumb"));
															}
															if(parentjson.has("description")&&parentjson.get("description")!=null&&!"".equals(parentjson.getString("description"))){
																beans2.setTopic_desc(parentjson.getString("description"));
															}
														} catch (Exception e2) {
														}
														
													} 
												}
													
												Logs.e("jsx==","cccc");
												
											}
											// Every recommend entry yields an item even when all
											// its fields are missing, so the item count always
											// equals the array length.
											ibeans.add(beans2);
										}
										// Only reached for a non-empty array; an empty
										// "recommends" leaves the section's item list unset
										// instead of empty.
										beans1.setItemBeans(ibeans);
									}
								}
								// The banner bean is stored directly on the result and never added
								// to the ordinary list.
								jsonResult.setBigImgBeans(beans1);
							}else{
								SectionSameBean beans = new SectionSameBean();
								boolean ischannel = false;
								beans.setName(name);
								// sections whose name contains "搞" are only shown when isShowGetAd is set
								if(MainApplication.isShowGetAd||name==null||!name.contains("搞")){
									if(jsobj.has("section_id")&&jsobj.get("section_id")!=null&&!"".equals(jsobj.getString("section_id"))){
										beans.setId(jsobj.getString("section_id"));
									}
									if(jsobj.has("brief_name")&&jsobj.get("brief_name")!=null&&!"".equals(jsobj.getString("brief_name"))){
										beans.setBrief_name(jsobj.getString("brief_name"));
									}
									if(jsobj.has("redirect")&&jsobj.get("redirect")!=null&&!"".equals(jsobj.getString("redirect"))){
										// "redirect" must parse as a JSON object. Only the first
										// element of its "attributes" array is kept, as text, and
										// later elements are ignored.
										JSONObject redirectjon = new JSONObject(jsobj.getString("redirect"));
										if(redirectjon.has("attributes")&&redirectjon.get("attributes")!=null&&!"".equals(redirectjon.getString("attributes"))){
											JSONArray attributeArray = new JSONArray(redirectjon.getString("attributes"));
											if(attributeArray!=null&&attributeArray.length()>0){
												beans.setAttributes(attributeArray.getString(0));
											}
										}
									}
									if(jsobj.has("recommends")&&jsobj.get("recommends")!=null&&!"".equals(jsobj.getString("recommends"))){
										JSONArray recommendArray = new JSONArray(jsobj.getString("recommends"));
										List<SectionItemBean> ibeans = new ArrayList<SectionItemBean>();
										if(recommendArray!=null&&recommendArray.length()>0){
											// Builds items exactly as the banner branch does,
											// except that the parent id is also logged.
											for(int k = 0;k<recommendArray.length();k++){
												SectionItemBean beans2 = new SectionItemBean();
												JSONObject jsonobj = recommendArray.getJSONObject(k);
												if(jsonobj.has("id")&&jsonobj.get("id")!=null&&!"".equals(jsonobj.getLong("id"))){
													beans2.setId(jsonobj.getLong("id")+"");
												}
												if(jsonobj.has("title")&&jsonobj.get("title")!=null&&!"".equals(jsonobj.getString("title"))){
													beans2.setIdTitle(jsonobj.getString("title"));
												}
												if(jsonobj.has("thumb")&&jsonobj.get("thumb")!=null&&!"".equals(jsonobj.getString("thumb"))){
													beans2.setThumb(jsonobj.getString("thumb"));
												}
												if(jsonobj.has("update_time")&&jsonobj.get("update_time")!=null&&!"".equals(jsonobj.getString("update_time"))){
													beans2.setUpdatetime(jsonobj.getString("update_time"));
												}
												if(jsonobj.has("parent_info")&&jsonobj.get("parent_info")!=null&&!"".equals(jsonobj.getString("parent_info"))){
													try {
														JSONObject parentjson = jsonobj.getJSONObject("parent_info");
														if(parentjson.has("parent_id")&&parentjson.get("parent_id")!=null&&!"".equals(parentjson.getLong("parent_id"))){
															beans2.setParentId(parentjson.getLong("parent_id")+"");
															Logs.e("jsx=setParentId=","id=="+beans2.getParentId());
														}
														if(parentjson.has("parent_name")&&parentjson.get("parent_name")!=null&&!"".equals(parentjson.getString("parent_name"))){
															beans2.setName(parentjson.getString("parent_name"));
														}
														if(parentjson.has("parent_type")&&parentjson.get("parent_type")!=null&&!"".equals(parentjson.getString("parent_type"))){
															beans2.setParent_type(parentjson.getString("parent_type"));
														}
													} catch (Exception e) {
														if(jsonobj.has("detail")&&jsonobj.get("detail")!=null&&!"".equals(jsonobj.getString("detail"))){
															try {
																JSONObject parentjson = jsonobj.getJSONObject("detail");
																if(parentjson.has("id")&&parentjson.get("id")!=null&&!"".equals(parentjson.getLong("id")))
																	beans2.setParentId(parentjson.getLong("id")+"");
																if(parentjson.has("title")&&parentjson.get("title")!=null&&!"".equals(parentjson.getString("title"))){
																	beans2.setName(parentjson.getString("title"));
																}
																if(parentjson.has("type")&&parentjson.get("type")!=null&&!"".equals(parentjson.getString("type"))){
																	beans2.setParent_type(parentjson.getString("type"));
																}
																if(parentjson.has("thumb")&&parentjson.get("thumb")!=null&&!"".equals(parentjson.getString("thumb"))){
																	beans2.setTopic_thumb(parentjson.getString("thumb"));
																}
																if(parentjson.has("description")&&parentjson.get("description")!=null&&!"".equals(parentjson.getString("description"))){
																	beans2.setTopic_desc(parentjson.getString("description"));
																}
															} catch (Exception e2) {
															}
															
														} 
													}
														
													Logs.e("jsx==","cccc");
													
												}
												ibeans.add(beans2);
											}
											beans.setItemBeans(ibeans);
										}
									}
									if(ischannel){
										ischannel = false;
									}else{
										sectionSameBeans.add(beans);
									}
								}
							}
						}
					}
				}
				// Set on every successful parse, so callers receive an empty list rather than null
				// when no ordinary sections survive.
				jsonResult.setSectiongBeans(sectionSameBeans);
				
			}
		} catch (JSONException e) {
			// The original JSONException is kept as the cause for callers that need the parse
			// position.
			throw new CntvException("接口数据转换失败",e);
		}
		
		return jsonResult;
	}
}
