/*
 * Holds shared static values for the app: request URLs for a remote media API, key strings,
 * broadcast action names, and two mutable static references to activities. Most URLs are fixed
 * strings, but the Cat_*, TopickHead and SectionHead pieces are meant to be concatenated with ids,
 * page numbers and page sizes to build the same shapes of URL at run time. The two activity fields
 * are not final, so any code can replace them, and they read as null until first assigned.
 */
package cn.bririrel.constants;

import cn.bririrel.activity.more.DownLoadedShuActivity;
import cn.bririrel.fm.MainActivity;

public class Constants {
	/**
	 * Static, so one reference is shared process-wide; it stays null until something assigns it,
	 * so readers must check for null before use.
	 */
	public static MainActivity mActivity;
	public static final String VOD_PID = "pid";
	/** 收听记录 */
	public static final String RES_ID = "RES_ID";
	public static final String RES_P_ID = "RES_P_ID";
	public static final String RES_P_NAME = "RES_P_NAME";
	public static final String RES_PLAY_HLS = "RES_PLAY_HLS";
	public static final String RES_REPLAY_HLS = "RES_REPLAY_HLS";
	public static final String RES_BIT = "RES_BIT";
	public static final String RES_NAME = "RES_NAME";

	/** 小说 url */
	public static final String XiaoShuo_Cat = "http://api2.qingting.fm/v6/media/categories/521";
	public static final String XiaoShuo_Recommend = "http://api2.qingting.fm/v6/media/recommends/guides/section/208";
	public static final String Xiaoshuo_duoshixiaoyuan_list = "http://api2.qingting.fm/v6/media/categories/521/channels/order/0/attr/509/curpage/1/pagesize/30";
	public static final String Xiaoshuo_shu_List = "http://api2.qingting.fm/v6/media/categories/521/channels/order/0/curpage/1/pagesize/30";
	public static final String Xiaoshuo_zhuanti_list = "http://api2.qingting.fm/v6/media/topics/112";

	/** 音乐 url */
	public static final String YingYue_Recommend = "http://api2.qingting.fm/v6/media/recommends/guides/section/139";

	/** 小说节目 */

	public final static String Xiaoshuo_Desc = "http://api2.qingting.fm/v6/media/channelondemands/78160"; // 介绍,评论
	/**
	 * Same channel id as Xiaoshuo_Desc with a paged programs suffix; changing the id in one
	 * without the other makes the two URLs disagree.
	 */
	public final static String Xiaoshuo_List = "http://api2.qingting.fm/v6/media/channelondemands/78160/programs/curpage/1/pagesize/30";// 节目列表

	/** 搜索 */

	public final static String Search_url = "http://search.qingting.fm/api/newsearch/findvt?k=%E8%82%A1%E5%B8%82&groups=all&type=newcms&curpage=1&pagesize=10&deviceid=ffffffff-f927-9068-96d9-94361099180a&city=%E5%90%88%E8%82%A5";
	/** 文字听 */
	public final static String CatList = "http://api2.qingting.fm/v6/media/categories";// 分类
	/**
	 * Follows the Xiaoshuo_List pattern with a different channel id: first page, 30 items per
	 * page.
	 */
	public final static String ProgramUrl = "http://api2.qingting.fm/v6/media/channelondemands/78126/programs/curpage/1/pagesize/30";// 文字听
	public final static String MediaUrlList = "http://api2.qingting.fm/v6/media/mediacenterlist";// 文字听
	/**
	 * Joined as Cat_Head + category + Cat_Middle + page + Cat_Hail + size, or with Cat_Middle1 +
	 * attr + Cat_Middle2 in place of Cat_Middle to filter by attribute. For example Cat_Head +
	 * "521" + Cat_Middle1 + "509" + Cat_Middle2 + "1" + Cat_Hail + "30" yields exactly
	 * Xiaoshuo_duoshixiaoyuan_list, and Cat_Head + "5" yields DTCat.
	 */
	public final static String Cat_Head = "http://api2.qingting.fm/v6/media/categories/";
	public final static String Cat_Middle = "/channels/order/0/curpage/";
	public final static String Cat_Middle1 = "/channels/order/0/attr/";
	public final static String Cat_Middle2 = "/curpage/";
	public final static String Cat_Hail = "/pagesize/";
	/**
	 * Append a topic id: TopickHead + "112" equals Xiaoshuo_zhuanti_list.
	 */
	public final static String TopickHead = "http://api2.qingting.fm/v6/media/topics/";

	public final static String Sy_url = "http://api2.qingting.fm/v6/media/recommends/guides/section/0";
	public final static String Sy_url1 = "http://api2.qingting.fm/v6/media/recommends/guides/section/1";
	/**
	 * Append a section id: "0" gives Sy_url, "1" gives Sy_url1 and "208" gives XiaoShuo_Recommend.
	 */
	public final static String SectionHead = "http://api2.qingting.fm/v6/media/recommends/guides/section/";

	//获取IP-get请求
	public static final String IP="http://ip.qingting.fm/";

	public static final String Play_url1 = "http://wsod.qingting.fm/vod/00/00/0000000000000000000024292789_24.m4a?deviceid=ffffffff-a12b-a761-ffff-ffffdfda7bac";// 播放节目
	public static final String Down_url1 = "http://wsod.qingting.fm/vod/00/00/0000000000000000000024292785_24.m4a?deviceid=ffffffff-a12b-a761-ffff-ffffdfda7bac";// 下载节目

	/** 电台 */

	public final static String DTCat = "http://api2.qingting.fm/v6/media/categories/5";// 电台大分类
	/**
	 * Page size 1000 asks for the whole list in one page, unlike the 30-item pages used elsewhere.
	 */
	public final static String DT_List_anhui = "http://api2.qingting.fm/v6/media/categories/5/channels/order/0/attr/1224/curpage/1/pagesize/1000";// 安徽电台
	public final static String DT_List_Wangluo = "http://api2.qingting.fm/v6/media/categories/5/channels/order/0/attr/1243/curpage/1/pagesize/1000";// 网络广播
	/**
	 * Both the id list and current_time are fixed in the string, so this request does not follow
	 * the device clock or a changing channel set.
	 */
	public final static String DT_Playing = "http://api.qingting.fm/v6/media/livechannelplaying?ids=4919,1946,1949,1950,20933,1951,1952,1961,4916,5029,5027,4577,20152,20154,20649,20593,20653,21303,21305,5021669,4841,1965,1966,5023,5022399,5022400,5022401,5021952,5021953,5021993,5022017,5022373&current_time=1430791200";
	public final static String DT_Epg = "http://api2.qingting.fm/v6/media/channellives/1947/programs/day/2/3/4";
	public final static String DT_play1 = "http://hls.cdn.qingting.fm/live/1947.m3u8?bitrate=24&deviceid=ffffffff-a12b-a761-ffff-ffffdfda7bac";// 电台播放
	public final static String DT_play2 = "http://hls.cdn.qingting.fm/cache/4919.m3u8?bitrate=24&deviceid=ffffffff-a12b-a761-ffff-ffffdfda7bac&start=15M5D5h04m05s0&end=15M5D5h04m20s0";// 电台播放

	// 电台下载记录的广播 隐式广播
	public static final String DOWNLOAD_ACTION = "android.intent.action.MY_RECEIVER_xjs";
	/**
	 * 闹钟 的广播
	 */
	public static final String ALARM_ACTION = "cn.xiqumi.alarm.action.ALARM_ACTION";

	public final static String DT_down1 = "http://42.96.166.174/cache/4919.m3u8?bitrate=24&deviceid=ffffffff-a12b-a761-ffff-ffffdfda7bac&start=15M5D5h04m05s0&end=15M5D5h04m20s0";// 回听下载
	public final static String DT_down2 = "http://203.195.142.80/cache/386.m3u8?bitrate=24&deviceid=ffffffff-a12b-a761-ffff-ffffdfda7bac&start=15M5D5h04m00s0&end=15M5D5h04m30s0";// 回听下载
	// 广电听
	public final static String DTCatDetail = "http://api2.qingting.fm/v6/media/recommends/categories/channellives";

	/** 电台下载记录界面 */
	public static DownLoadedShuActivity mDownLoadedShuActivity;

}
