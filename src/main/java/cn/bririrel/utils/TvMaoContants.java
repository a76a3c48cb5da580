/*
 * Holds constant strings for the tvmao.com site: desktop and mobile base addresses, now-playing
 * paths, region names with matching codes, and key names; every member is static final and nothing
 * is computed.
 */
package cn.bririrel.utils;

public class TvMaoContants {
    public static final String tvMaoHeader = "http://www.tvmao.com";
    public static final String tvMaoMobileHeader = "http://m.tvmao.com";
    public static final String tvMaoPlayingHeader = "http://m.tvmao.com/program/playing/";

    /**
     * Parallel to proviceDataCode: both hold 35 entries and the same index pairs a name with its
     * code, e.g. index 6 "中央台" with "cctv", so reordering one array requires reordering the other.
     */
    public static final String[] proviceData = {"安徽",  "贵州",  "海南","上海", "江西",  "河北",  "中央台",
            "西藏", "浙江",  "甘肃",  "辽宁", "江苏", "重庆",  "山东",  "湖南",  "云南", "北京",
            "吉林", "青海",  "四川",   "内蒙古",  "湖北",  "宁夏", "广西", "新疆", "黑龙江", "河南",
            "山西", "广东", "天津", "陕西", "福建", "香港", "台湾", "澳门"};
    public static final String[] proviceDataCode = {"340000",  "520000",  "460000",  "310000", "360000",
            "130000",  "cctv", "540000", "330000", "620000",  "210000",  "320000",
            "500000",  "370000",  "430000",  "530000",  "110000",  "220000",
            "630000", "510000", "150000", "420000", "640000",
            "450000", "650000", "230000", "410000", "140000", "440000",
            "120000", "610000", "350000", "HK", "TW", "MO"};



    public static final String WeiShiPlaying ="http://m.tvmao.com/program/playing/satellite/";//卫视



    /**
     * Each of these key strings has a value equal to its own constant name.
     */
    public static final String TvMao_ChannelId ="TvMao_ChannelId";
    public static final String TvMao_ChannelTitle ="TvMao_ChannelTitle";
    public static final String TvMao_ChannelUrl ="TvMao_ChannelUrl";

    public static final String TvMao_ISGAT = "TvMao_ISGAT";//是否是外卫切换

}
