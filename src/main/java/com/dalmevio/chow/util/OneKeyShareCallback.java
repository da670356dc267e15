/*
 * Receives ShareSDK share results and logs each outcome with the platform name. After a successful
 * share, if the action names a call_back path, it posts the shared content to baseuri plus that
 * path. The token and baseuri are read from the "token" preferences at construction. The server
 * reply goes to CodeException.DealPost and network failures to a NetTool dialog.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionEntity;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.HashMap;

public class OneKeyShareCallback implements PlatformActionListener {
    private Activity activity;
    private ActionEntity actionEntity;
    private UrlManager urlManager;
    private String baseUri;
    private String token;

    public OneKeyShareCallback(Activity activity,ActionEntity actionEntity) {
        this.activity = activity;
        this.actionEntity = actionEntity;
        urlManager = new UrlManager(activity);
        // Preferences are read once here, so later changes are not seen by this instance; missing
        // keys give "".
        SharedPreferences sp = activity.getSharedPreferences("token", Context.MODE_PRIVATE); //以私有类型创建
        //取出键值对
        baseUri = sp.getString("baseuri", "");
        token =  sp.getString("token", "");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        Log.i("-------成功", platform.getName() + "");
        // Only completed shares whose action has a non-empty call_back are reported to the server.
        if (actionEntity != null && !IsNullOrEmpty.isEmpty(actionEntity.getCall_back())) {
            UploadShareUrl();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.i("-------失败", platform.getName() + "");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.i("-------取消", platform.getName() + "");
    }

    /**
     * 此处上传分享路径
     */
    private void UploadShareUrl() {
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback(){

            @Override
            public void success(String result) {
                //解析请求到的数据
                CodeException.DealPost(activity, result);
            }

            @Override
            public void success(InputStream is, long length) {

            }
        };
        FailCallback failCallback = new FailCallback(){

            @Override
            public void fail(String message) {
                NetTool.showExceptionDialog(activity, message);
            }
        };
        // The body carries the token, app version, platform "android", device id and screen width,
        // plus the action's title, content, image and url.
        HashMap hashMap = new HashMap();
        hashMap.put("token",token);
        hashMap.put("b_v",urlManager.getVersion());
        hashMap.put("b_p","android");
        hashMap.put("udid",urlManager.getUdId());
        hashMap.put("b_w",UrlManager.getScreenWidth(activity)+"");
        if (actionEntity!=null) {
            hashMap.put("title", actionEntity.getTitle());
            hashMap.put("content", actionEntity.getContent());
            hashMap.put("image",actionEntity.getImage());
            hashMap.put("url", actionEntity.getUrl());
        }
        //请求地址
        factory.start(4098,baseUri+actionEntity.getCall_back(),hashMap, successfulCallback, failCallback);
    }
}
