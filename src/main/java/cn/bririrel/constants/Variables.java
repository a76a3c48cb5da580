package cn.bririrel.constants;

import android.app.Activity;

/**
 * Runtime screen size and current activity, plus fixed app id strings, one per channel.
 */
public class Variables {
	/** 手机屏幕的宽和高 **/
	public static int screenW;
	/**
	 * Width and height stay zero until assigned, so sizes computed from them before then come out
	 * zero.
	 */
	public static int screenH;
	/**
	 * Null until assigned.
	 */
	public static Activity activity;
	/** 情感fm **/
	public static final String APPID_QingGanFm = "YOUR_APPID_QINGGANFM";
	/** 小说 **/
	public static final String APPID_Xiaoshuo = "YOUR_APPID_XIAOSHUO";

	/** 四大频道 **/
	// 新闻，儿童，游戏，音乐，小说，广播，脱口秀，小品，相声，评书，二人转，外语，政经，教育，人文，历史，启蒙，有声书，戏曲，讲座
	/** 新闻 **/
	public static final String APPID_Xinwen = "YOUR_APPID_XINWEN";
	/** 小品 **/
	public static final String APPID_XiaoPing = "YOUR_APPID_XIAOPING";
	/** 笑话 **/
	public static final String APPID_Xiaohua = "YOUR_APPID_XIAOHUA";
	/** 脱口秀 */
	public static final String APPID_TuoKouxiu = "YOUR_APPID_TUOKOUXIU";
	/** 故事 */
	// 历史 军事 人文
	// 情感 校园 有声

	/** 历史 */
	public static final String APPID_Lishi = "YOUR_APPID_LISHI";
	/** 军事 **/
	public static final String APPID_Junshi = "YOUR_APPID_JUNSHI";
	/** 校园 */
	public static final String APPID_Xiaoyuan = "YOUR_APPID_XIAOYUAN";
	/** 音乐 **/
	public static final String APPID_Yuyue = "YOUR_APPID_YUYUE";
	/** 戏曲 **/
	public static final String APPID_XiQu = "YOUR_APPID_XIQU";
	/** 幼童 */
	public static final String APPID_EtTong = "YOUR_APPID_ETTONG";
	/** 游戏 **/
	public static final String APPID_Youxi = "YOUR_APPID_YOUXI";

	/** 其他 */
	// 外语 公开 (学科考试，工作求职，实用教程，母婴保健，趣味，车生活》) */
	public static final String APPID_YingYu = "YOUR_APPID_YINGYU";

}
