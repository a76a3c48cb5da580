/*
 * Holds constant strings; the text of INDEX is repeated as the suffix of adScroce and
 * isShowRemoveAd.
 */
package cn.bririrel.utils;

public class UmContants {

    public static final String INDEX ="1.7rdxiaomi";
    public static final String playUrl ="playUrlNew";

    public static final String adScroce ="adScroce1.7rdxiaomi";//广告溢价积分
    public static final String isShowRemoveAd  ="isShowRemoveAd1.7rdxiaomi"; //是否内购移除广告
}
