package com.dalmevio.chow.activity;

import android.Manifest;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.TabHost;

import com.dalmevio.chow.R;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.TimerTaskUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面（启动页）：没有登录凭证时打开登录页；否则申请危险权限，定位权限授予后启动定位服务，启动定时刷新，以标签页承载各个一级页面。
 */
public class MainTabActivity extends ActivityGroup {
    /** 标签页：页面和标题，按显示顺序。 */
    static final Object[][] TABS = {
            {WaspDetailActivity.class, R.string.tab_home},
            {DeskTopActivity.class, R.string.tab_desktop},
            {ApplicationActivity.class, R.string.application},
            {NewChatActivity.class, R.string.tab_message},
            {FindActivity.class, R.string.find},
            {MeActivity.class, R.string.tab_me},
    };
    /** 清单里声明的危险权限（定位；相册读图：API 33 起 READ_MEDIA_IMAGES），启动时一并申请。 */
    static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty token sends the user to sign-in before any permission, timer or tab
        // is set up.
        String token = getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
        if (IsNullOrEmpty.isEmpty(token)) {
            startActivity(new Intent(this, WaspLoginActivity.class));
            finish();
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            startLocation();
        } else {
            // The result handler ignores this request code and the grants; it only checks the
            // location permission again.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), 1);
        }
        // The timer starts whether or not the permissions are granted.
        TimerTaskUtil.startTimer(this);
        // Must precede setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_maintab);
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // TabHost needs the group's LocalActivityManager to host intents as tab content.
        tabHost.setup(getLocalActivityManager());
        for (Object[] tab : TABS) {
            Class<?> page = (Class<?>) tab[0];
            // The tab tag is the class's simple name, so each page class may appear only once.
            tabHost.addTab(tabHost.newTabSpec(page.getSimpleName())
                    .setIndicator(getString((Integer) tab[1]))
                    .setContent(new Intent(this, page)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs whatever was granted; startLocation decides by its own check.
        startLocation();
    }

    /** 定位权限（精确或大致）已授予时启动定位服务。 */
    private void startLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, LocationService.class));
        }
    }
}
