/*
 * Stand-in for the ShareSDK/MobSDK share library, which cannot be had here; it reaches no share
 * platform. See cn.sharesdk.onekeyshare.OnekeyShare for what a share does.
 */
package cn.sharesdk.wechat.moments;

/** The platform's name, as ShareSDK.setPlatformDevInfo takes it. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
