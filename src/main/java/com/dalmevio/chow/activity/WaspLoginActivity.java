package com.dalmevio.chow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.WaspLoginActionEntity;
import com.dalmevio.chow.entity.WaspLoginResultEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 登录：公司代码 → 启动地址（UrlManager.getBaseUrl()）给出公司的服务器地址 baseuri；登录页
 * （getLogin()）给出公司名称；账号、密码 → getLoginUri() 给出 token。baseuri 和 token 存在
 * preferences "token" 里。登录后执行返回的 action，没有 action 就进入主界面；完成后关闭本页
 * （打开它的页面在 onResume 里重新读取 token）。
 */
public class WaspLoginActivity extends BaseActivity {
    @InjectView(R.id.tv_company)
    TextView tvCompany;
    @InjectView(R.id.et_company)
    EditText etCompany;
    @InjectView(R.id.et_account)
    EditText etAccount;
    @InjectView(R.id.et_password)
    EditText etPassword;
    @InjectView(R.id.btn_login)
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This must follow setContentView, because the bound views are looked up in that layout.
        ButterKnife.inject(this);
        initTitleBar(getString(R.string.login));
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseUri();
            }
        });
        // A company chosen before: show its name.
        if (!IsNullOrEmpty.isEmpty(baseUri)) {
            // This only fills in the company name. The dialog is not shown, and failures are
            // silent because no fail callback is passed.
            getLoginPage(false);
        }
    }

    /**
     * Shared failure handler: it hides the progress dialog, then shows the error message.
     */
    private FailCallback failCallback = new FailCallback() {
        @Override
        public void fail(String message) {
            dialog.dismiss();
            NetTool.showExceptionDialog(WaspLoginActivity.this, message);
        }
    };

    /** The company code gives the company's server address, saved as "baseuri". */
    private void getBaseUri() {
        // The dialog stays up through the chain of base address, login page and login. Each step
        // dismisses it when the chain stops.
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // The code is trimmed; an empty code is still sent.
        params.put("code", etCompany.getText().toString().trim());
        try {
            OkhttpFactory.getInstance().start(METHOD_GET, urlManager.getBaseUrl(), params, new SuccessfulCallback() {
                @Override
                public void success(String result) throws JSONException {
                    // When DealCode rejects the response, the chain stops here and the dialog is
                    // closed.
                    if (!CodeException.DealCode(WaspLoginActivity.this, result)) {
                        dialog.dismiss();
                        return;
                    }
                    baseUri = new JSONObject(result).getJSONObject("data").getString("baseuri");
                    // The base address is persisted with commit() (a synchronous write) before the
                    // login page request that follows.
                    getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("baseuri", baseUri).commit();
                    getLoginPage(true);
                }

                @Override
                public void success(InputStream is, long length) {
                    // A stream response ends the chain; only the dialog is closed.
                    dialog.dismiss();
                }
            }, failCallback);
        } catch (DalmevioNetworkDisableException e) {
            failCallback.fail(e.getMessage());
        }
    }

    /** The login page of the company at baseuri: shows the company's name, then signs in if asked. */
    private void getLoginPage(final boolean thenLogin) {
        try {
            OkhttpFactory.getInstance().start(METHOD_GET, urlManager.getLogin(), null, new SuccessfulCallback() {
                @Override
                public void success(String result) throws JSONException {
                    if (!CodeException.DealCode(WaspLoginActivity.this, result)) {
                        dialog.dismiss();
                        return;
                    }
                    tvCompany.setText(new JSONObject(result).getJSONObject("data").optString("title"));
                    if (thenLogin) {
                        login();
                    }
                }

                @Override
                public void success(InputStream is, long length) {
                    dialog.dismiss();
                }
            }, thenLogin ? failCallback : null);
        } catch (DalmevioNetworkDisableException e) {
            failCallback.fail(e.getMessage());
        }
    }

    private void login() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", etAccount.getText().toString().trim());
        // The account is trimmed but the password is sent exactly as typed.
        params.put("password", etPassword.getText().toString());
        params.put("b_v", urlManager.getVersion());
        params.put("b_p", "android");
        params.put("udid", urlManager.getUdId());
        params.put("b_w", UrlManager.getScreenWidth(this) + "");
        try {
            // The login URL is baseUri plus the login path, so baseUri must already hold the
            // company's address.
            OkhttpFactory.getInstance().start(METHOD_POST, baseUri + urlManager.getLoginUri(), params, new SuccessfulCallback() {
                @Override
                public void success(String result) throws JSONException {
                    // The dialog is dismissed before the code check, because this is the last
                    // request in the chain.
                    dialog.dismiss();
                    if (!CodeException.DealCode(WaspLoginActivity.this, result)) {
                        return;
                    }
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    WaspLoginResultEntity entity = new WaspLoginResultEntity();
                    // "loginAction" is required: getJSONObject throws if it is absent. "action" is
                    // optional and may leave the action null.
                    entity.setLoginAction(JSON.parseObject(data.getJSONObject("loginAction").toString(), WaspLoginActionEntity.class));
                    entity.setAction(JsonPaser.parseAction(data.optJSONObject("action")));
                    loginSuccess(entity);
                }

                @Override
                public void success(InputStream is, long length) {
                    dialog.dismiss();
                }
            }, failCallback);
        } catch (DalmevioNetworkDisableException e) {
            failCallback.fail(e.getMessage());
        }
    }

    private void loginSuccess(WaspLoginResultEntity entity) {
        // The token is stored in the same "token" preferences as baseuri.
        getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", entity.getLoginAction().getToken()).commit();
        if (entity.getAction() != null) {
            new ActionUtil(this, entity.getAction(), null, null, null, null).ActionClick();
        } else {
            // An open main screen below is closed and started again, so every tab loads signed in.
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
