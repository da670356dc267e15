package com.dalmevio.chow.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.dalmevio.chow.R;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.TimerTaskUtil;

/**
 * 主界面（启动页）：没有登录凭证时打开登录页；否则启动定位服务和定时刷新，以标签页承载各个一级页面。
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
        if (IsNullOrEmpty.isEmpty(token)) {
            startActivity(new Intent(this, WaspLoginActivity.class));
            finish();
            return;
        }
        startService(new Intent(this, LocationService.class));
        TimerTaskUtil.startTimer();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_maintab);
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(getLocalActivityManager());
        for (Object[] tab : TABS) {
            Class<?> page = (Class<?>) tab[0];
            tabHost.addTab(tabHost.newTabSpec(page.getSimpleName())
                    .setIndicator(getString((Integer) tab[1]))
                    .setContent(new Intent(this, page)));
        }
    }
}
