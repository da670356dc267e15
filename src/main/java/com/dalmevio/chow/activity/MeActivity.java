package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.MineAdapter;
import com.dalmevio.chow.entity.MeMenuEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.MineItemView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.List;

/**
 * 我的：用户头像、姓名、公司，服务器给出的菜单（/data/mine），退出登录。按两次返回键退出程序。
 */
public class MeActivity extends BaseActivity {
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_photo)
    ImageView ivPhoto;
    @InjectView(R.id.tv_username)
    TextView tvUsername;
    @InjectView(R.id.tv_company)
    TextView tvCompany;
    @InjectView(R.id.ll_items)
    LinearLayout llItems;
    @InjectView(R.id.lv_mine)
    ListView lvMine;
    @InjectView(R.id.btn_loginout)
    Button btnLoginout;
    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private long exitTime = 0;
    private String username, gender, photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        // Must follow setContentView so the views exist to be injected.
        ButterKnife.inject(this);
        initTitleBar(getString(R.string.tab_me));
        // Hidden because this is a tab page with nowhere to go back to.
        llBack.setVisibility(View.GONE);
        btnLoginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });
        findViewById(R.id.ll_userinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeActivity.this, EditUserInfoActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("gender", gender);
                intent.putExtra("photo", photo);
                startActivity(intent);
            }
        });
        getMeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTop = true;
        // EditUserInfoActivity asks for a refresh after a save.
        if (Global.Back_refresh) {
            // Cleared before reloading, so one save causes one refresh.
            Global.Back_refresh = false;
            getMeData();
        }
    }

    public void RefreshUI() {
        getMeData();
    }

    private void getMeData() {
        dialog.show();
        try {
            OkhttpFactory.getInstance().start(METHOD_GET, urlManager.getMeData(), null, new SuccessfulCallback() {
                @Override
                public void success(String result) throws JSONException {
                    dialog.dismiss();
                    // The dialog is dismissed first, so a rejected result still clears it; nothing
                    // else is updated.
                    if (!CodeException.DealCode(MeActivity.this, result)) {
                        return;
                    }
                    checkVersion(result);
                    // A response without a "data" object throws from here, before any view is
                    // touched.
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    username = data.optString("username");
                    gender = data.optString("gender");
                    photo = data.optString("photo");
                    tvUsername.setText(username);
                    tvCompany.setText(data.optString("company") + "  " + data.optString("department"));
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnFail(R.drawable.mine_default_photo).cacheInMemory(true).build();
                    // If the photo cannot be loaded, the default drawable is shown instead.
                    ImageLoader.getInstance().displayImage(data.optString("photo"), ivPhoto, options);
                    List<MeMenuEntity> menus = JsonPaser.parseMeMenu(MeActivity.this, result);
                    lvMine.setAdapter(new MineAdapter(MeActivity.this, menus, baseUri));
                    // Cleared so a refresh replaces the items instead of adding a second set.
                    llItems.removeAllViews();
                    llItems.addView(new MineItemView(MeActivity.this, menus, baseUri).initItemView(menus));
                }

                @Override
                public void success(InputStream is, long length) {
                    dialog.dismiss();
                }
            }, new FailCallback() {
                @Override
                public void fail(String message) {
                    dialog.dismiss();
                    NetTool.showExceptionDialog(MeActivity.this, message);
                }
            });
        } catch (DalmevioNetworkDisableException e) {
            // The dialog was shown before the request, so it is dismissed here too.
            dialog.dismiss();
            NetTool.showExceptionDialog(this, e.getMessage());
        }
    }

    /** Ends the session on the server, forgets the token and goes to sign-in. */
    private void loginOut() {
        try {
            // Sent with no callbacks. The token is cleared locally whether or not the request goes
            // out.
            OkhttpFactory.getInstance().start(METHOD_GET, urlManager.loginOut(), null, null, null);
        } catch (DalmevioNetworkDisableException e) {
            e.printStackTrace();
        }
        CodeException.clearToken(this);
        startActivity(new Intent(this, WaspLoginActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Exits only on a second press within 2000 ms, first stopping the location service and
            // the location updates.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                stopService(new Intent(this, LocationService.class));
                stopLocation();
                finish();
            }
            // The back key is consumed in both branches.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
