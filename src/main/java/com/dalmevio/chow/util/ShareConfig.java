/*
 * Holds ShareSDK registration values and registers five share platforms: WeChat Moments, WeChat
 * friends, QZone, QQ and SMS. initRegistInfo builds one string-valued map per platform and passes
 * it to ShareSDK.setPlatformDevInfo under that platform's NAME. The bypassApproval argument only
 * changes the BypassApproval entry, which is set for the four non-SMS platforms.
 */
package com.dalmevio.chow.util;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareConfig {
    //默认值不变

    public static final String ENABLE_TRUE = "true";
    /**
     * Boolean settings are kept as the strings "true" and "false", the form placed into the
     * dev-info maps.
     */
    public static final String SHAREBYAPPCLIENT_TRUE = "true";
    //------------微信朋友圈
    public static final String APPID_WECHATMOMENTS = "YOUR_WECHAT_APP_ID";
    public static final String APPSECRET_WECHATMOMENTS = "YOUR_WECHAT_APP_SECRET";
    /**
     * Each platform's Id and SortId carry the same string.
     */
    public static final String ID_WECHATMOMENTS = "5";
    public static final String SORTID_WECHATMOMENTS = "5";

    //------------微信好友
    public static final String APPID_WECHAT = "YOUR_WECHAT_APP_ID";
    public static final String APPSECRET_WECHAT = "YOUR_WECHAT_APP_SECRET";
    public static final String ID_WECHAT = "4";
    public static final String SORTID_WECHAT = "4";

    //-------------QQ空间
    public static final String APPKEY_QZONE = "YOUR_QQ_APP_KEY";
    public static final String APPID_QZONE = "YOUR_QQ_APP_ID";
    public static final String ID_QZONE = "3";
    public static final String SORTID_QZONE = "3";

    //-------------QQ好友
    public static final String APPKEY_QQFRIEND = "YOUR_QQ_APP_KEY";
    public static final String APPID_QQFRIEND = "YOUR_QQ_APP_ID";
    public static final String ID_QQFRIEND = "7";
    public static final String SORTID_QQFRIEND = "7";


    //--------------短信
    public static final String ID_SHORTMESSAGE = "13";
    /**
     * SMS registers only Id, SortId and Enable, with no app credentials.
     */
    public static final String SORTId_SHORTMESSAGE = "13";

    //需要配置项
    public static final String BYPASSAPPROVAL_FALSE="false";
    /**
     * initRegistInfo picks one of these by its flag, e.g. initRegistInfo(true) stores "true" under
     * BypassApproval for all four non-SMS platforms.
     */
    public static final String BYPASSAPPROVAL_TRUE = "true";

    public static final String ENABLE_FALSE = "false";

    public static final String SHAREBYAPPCLIENT_FALSE="false";

	/**
	 * Every platform is registered with Enable "true". ShareByAppClient is "true" for the four
	 * non-SMS platforms.
	 */
	public static void initRegistInfo(boolean bypassApproval) {
		HashMap<String, Object> map_wxcircle = new HashMap<>();
		HashMap<String, Object> map_wxFriend = new HashMap<>();
		HashMap<String, Object> map_qzone = new HashMap<>();
		HashMap<String, Object> map_qqFriend = new HashMap<>();
		HashMap<String, Object> map_shortMessage = new HashMap<>();
		// 微信朋友圈
		map_wxcircle.put("Id", ID_WECHATMOMENTS);
		map_wxcircle.put("SortId", SORTID_WECHATMOMENTS);
		map_wxcircle.put("AppId", APPID_WECHATMOMENTS);
		map_wxcircle.put("AppSecret", APPSECRET_WECHATMOMENTS);
		if (bypassApproval) {
			map_wxcircle.put("BypassApproval", BYPASSAPPROVAL_TRUE);
		}else{
			map_wxcircle.put("BypassApproval", BYPASSAPPROVAL_FALSE);
		}
		map_wxcircle.put("Enable", ENABLE_TRUE);
		map_wxcircle.put("ShareByAppClient", SHAREBYAPPCLIENT_TRUE);
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map_wxcircle);

		// 微信好 友
		map_wxFriend.put("Id", ID_WECHAT);
		map_wxFriend.put("SortId", SORTID_WECHAT);
		map_wxFriend.put("AppId", APPID_WECHAT);
		map_wxFriend.put("AppSecret", APPSECRET_WECHAT);
		if (bypassApproval) {
			map_wxFriend.put("BypassApproval", BYPASSAPPROVAL_TRUE);
		}else{
			map_wxFriend.put("BypassApproval", BYPASSAPPROVAL_FALSE);
		}
		map_wxFriend.put("ShareByAppClient", SHAREBYAPPCLIENT_TRUE);
		map_wxFriend.put("Enable", ENABLE_TRUE);
		ShareSDK.setPlatformDevInfo(Wechat.NAME, map_wxFriend);

		// qq空间
		map_qzone.put("Id", ID_QZONE);
		map_qzone.put("SortId", SORTID_QZONE);
		// The QQ-based platforms register AppKey and AppId, where the WeChat ones use AppId and
		// AppSecret.
		map_qzone.put("AppKey", APPKEY_QZONE);
		map_qzone.put("AppId", APPID_QZONE);
		map_qzone.put("ShareByAppClient", SHAREBYAPPCLIENT_TRUE);
		if (bypassApproval) {
			map_qzone.put("BypassApproval", BYPASSAPPROVAL_TRUE);
		}else{
			map_qzone.put("BypassApproval", BYPASSAPPROVAL_FALSE);
		}
		map_qzone.put("Enable", ENABLE_TRUE);
		ShareSDK.setPlatformDevInfo(QZone.NAME, map_qzone);

		// qq好友
		map_qqFriend.put("Id", ID_QQFRIEND);
		map_qqFriend.put("SortId", SORTID_QQFRIEND);
		map_qqFriend.put("AppId", APPID_QQFRIEND);
		map_qqFriend.put("AppKey", APPKEY_QQFRIEND);
		map_qqFriend.put("ShareByAppClient", SHAREBYAPPCLIENT_TRUE);
		if (bypassApproval) {
			map_qqFriend.put("BypassApproval", BYPASSAPPROVAL_TRUE);
		}else{
			map_qqFriend.put("BypassApproval", BYPASSAPPROVAL_FALSE);
		}
		map_qqFriend.put("Enable", ENABLE_TRUE);
		ShareSDK.setPlatformDevInfo(QQ.NAME, map_qqFriend);

		// 短信
		map_shortMessage.put("Id", ID_SHORTMESSAGE);
		map_shortMessage.put("SortId", SORTId_SHORTMESSAGE);
		map_shortMessage.put("Enable", ENABLE_TRUE);
		// The SMS map receives no BypassApproval or ShareByAppClient entry.
		ShareSDK.setPlatformDevInfo(ShortMessage.NAME, map_shortMessage);
	}
}
