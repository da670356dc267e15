/*
 * Runs a full-screen signature pad where the user draws a signature, can clear it, and submits it.
 * On submit the drawing is saved as a timestamped PNG under external storage and uploaded with the
 * token, the action's uri parameters and, optionally, the device location. The upload URL is
 * either an "http" uri parameter or the stored base URI, followed by the action's uri. When the
 * server answers with code 0 and non-empty data, its desc is toasted and its action is parsed and
 * run through ActionUtil.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.ParamEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.ui.dialog.LoadingDialog;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.SignNameView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back, repaint and submit clicks itself; init registers this activity as their
 * listener.
 */
public class SignNameActivity extends Activity implements View.OnClickListener {
    private String TAG = "SignNameActivity";
    @InjectView(R.id.signnameview)
    SignNameView signnameview;
    @InjectView(R.id.tv_submit)
    TextView tvSubmit;
    @InjectView(R.id.tv_repaint)
    TextView tvRepaint;
    @InjectView(R.id.tv_back)
    TextView tvBack;
    private String finalPath;
    /**
     * Folder for saved signatures. It ends with a slash so the file name can be appended directly.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Eall/upload/";


    LoadingDialog dialog;
    ActionEntity actionEntity;
    SharedPreferences sharedPreferences;
    private String baseUri;
    private String token;
    /**
     * String parameters taken from the action's uri_param; it is set to null when uri_param is
     * empty or "{}".
     */
    private Map<String, String> mapPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen settings come before super.onCreate and setContentView, since
        // the no-title feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signname);
        // Must follow setContentView so the injector can find the four views in the layout.
        ButterKnife.inject(this);
        initSharePrefrence();
        init();
    }

    private void initSharePrefrence() {
        // Both values default to an empty string; an empty token makes submit save the drawing
        // without uploading it.
        sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
        baseUri = sharedPreferences.getString("baseuri", "");
        token = sharedPreferences.getString("token", "");
    }


    private void init() {
        // May be null, in which case submit also saves without uploading.
        actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");
        tvBack.setOnClickListener(this);
        tvRepaint.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        signnameview.setBackColor(Color.WHITE);
        signnameview.setPaintWidth(20);
        signnameview.setPenColor(Color.BLACK);
        signnameview.clear();
        finalPath = "";
        dialog = new LoadingDialog(this);
    }

    //上传文件方法
    private void uploadFile(final String url, Map<String, Object> map, File file) {
        // The dialog stays up until one of the three callbacks dismisses it.
        dialog.show();
        OkhttpFactory.getInstance().post_file(this, url, map, file, new SuccessfulCallback() {
            @Override
            public void success(String result) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // An empty body only dismisses the dialog.
                if (!IsNullOrEmpty.isEmpty(result)) {
                    Log.i("返回值：-------------", result);
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = json.optInt("code");
                        // Only code 0 is acted on; any other code is ignored with no message.
                        if (code == 0) {
                            String data = json.optString("data");
                            // data is first read as text, so an empty value, [] or {} skips both
                            // the desc toast and the follow-up action.
                            if (!IsNullOrEmpty.isEmpty(data) && !data.equals("[]") && !data.equals("{}")) {
                                String desc = json.optJSONObject("data").optString("desc");
                                if (!IsNullOrEmpty.isEmpty(desc)) {
                                    Toast.makeText(SignNameActivity.this, desc, Toast.LENGTH_SHORT).show();
                                }
                                ActionEntity entity = new ActionEntity();
                                JSONObject object_action = json.optJSONObject("data").optJSONObject("action");
                                // The server's action object is parsed and run at once, with no
                                // extra parameters.
                                entity = JsonPaser.parseAction(object_action);
                                ActionUtil actionUtil = new ActionUtil(SignNameActivity.this, entity, null, null, null, null);
                                actionUtil.ActionClick();
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is shown raw in the error dialog.
                        NetTool.showExceptionDialog(SignNameActivity.this, result);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void success(InputStream result, long contentLength) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, new FailCallback() {
            @Override
            public void fail(String result) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Failures show their message in the same error dialog.
                NetTool.showExceptionDialog(SignNameActivity.this, result);
            }
        }, "image_file");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            //提交
            case R.id.tv_submit:
                // Nothing is saved or sent unless the user has drawn on the pad; otherwise the
                // nosignname toast shows.
                if (signnameview.getTouched()) {
                    try {
                        //取得日期
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                        Date curData = new Date();
                        String fileName = formatter.format(curData) + ".png";

                        //判断路径是否不存在,没有就新建
                        File files = new File(path);
                        // Creates the folder and any missing parents before saving.
                        if (!files.exists()) {
                            files.mkdirs();
                        }

                        //拼接路径
                        finalPath = path + fileName;
                        //手写的图片
                        File file = signnameview.save(finalPath, true, 10);
                        //上传文件
                        if (!IsNullOrEmpty.isEmpty(token) && actionEntity != null) {
                            mapPost = new HashMap<String, String>();
                            List<ParamEntity> uriParam = new ArrayList<ParamEntity>();
                            // Each key of the uri_param JSON object becomes a string parameter. If
                            // parsing fails partway, the keys read before the failure are still
                            // used.
                            if (!IsNullOrEmpty.isEmpty(actionEntity.getUri_param()) && !actionEntity.getUri_param().equals("{}")) {
                                try {
                                    //解析uriParam
                                    JSONObject jsonObject = new JSONObject(actionEntity.getUri_param());
                                    Iterator<String> keys = jsonObject.keys();
                                    while (keys.hasNext()) {
                                        ParamEntity keyValueEntity = new ParamEntity();
                                        String key = keys.next();
                                        String value = jsonObject.getString(key);
                                        keyValueEntity.setKey(key);
                                        keyValueEntity.setValue(value);
                                        uriParam.add(keyValueEntity);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                for (int i = 0; i < uriParam.size(); i++) {
                                    mapPost.put(uriParam.get(i).getKey(), uriParam.get(i).getValue());
                                }
                            } else {
                                mapPost = null;
                            }
                            String httpUri = "";
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            if (mapPost != null) {
                                for (String key : mapPost.keySet()) {
                                    params.put(key, mapPost.get(key));
                                    // An "http" parameter is still sent along with the others, and
                                    // it also replaces baseUri as the URL prefix.
                                    if (key.equals("http")) {
                                        httpUri = mapPost.get(key);
                                    }
                                }
                            }

                            // Put after the uri parameters, so any "token" key among them is
                            // overwritten by the stored token.
                            params.put("token", token);
                            //判断是否含有位置信息
                            if (actionEntity.isLocation()
                                    && !IsNullOrEmpty.isEmpty(Global.Longitude)
                                    && !IsNullOrEmpty.isEmpty(Global.Latitude)) {
                                params.put("longitude", Global.Longitude);
                                params.put("latitude", Global.Latitude);
                                params.put("address", Global.Address);
                            }

                            String url = "";
                            if (!IsNullOrEmpty.isEmpty(httpUri)) {
                                // For an http value H and action uri U the URL is H followed
                                // directly by U, with no separator added.
                                url = httpUri + actionEntity.getUri();
                            } else {
                                url = baseUri + actionEntity.getUri();
                            }
                            uploadFile(url, params, file);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.nosignname), Toast.LENGTH_SHORT).show();
                }
                break;
            //重新签字
            case R.id.tv_repaint:
                // Clears the pad so the user can sign again.
                signnameview.clear();
                break;
        }
    }

}
