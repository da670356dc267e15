/*
 * Shows the message list by hosting a ConversationListFragment in the chat container, under a
 * title bar with no back button. A broadcast with the action "chatUiRefresh", or a call to
 * refreshUI, makes that fragment reload. If the token is empty when the screen starts, it opens
 * WaspLoginActivity. Each time the screen resumes it shows an error panel with a login link until
 * a token exists. The back key has to be pressed twice within two seconds to stop location
 * tracking and close the screen.
 */
package com.dalmevio.chow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.im.ui.ConversationListFragment;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.IsNullOrEmpty;

public class NewChatActivity extends BaseActivity {
    @InjectView(R.id.ll_chat_container)
    LinearLayout llChatContainer;
    @InjectView(R.id.tv_gotologin)
    TextView tvGotologin;
    @InjectView(R.id.ll_error)
    LinearLayout llError;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    /**
     * Public so that other code can reach the list directly. The receiver and refreshUI both use
     * it without a null check.
     */
    public ConversationListFragment conversationListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Injection must come before initTitleBar and the llBack call, since those use the
        // injected views.
        ButterKnife.inject(this);
        initTitleBar("消息");
        llBack.setVisibility(View.GONE);
        // The fragment goes into ll_chat_container, unless one was restored there after a
        // rotation; the receiver and refreshUI both call it, so it has to exist before the
        // receiver is registered.
        conversationListFragment = (ConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.ll_chat_container);
        if (conversationListFragment == null) {
            conversationListFragment = new ConversationListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.ll_chat_container, conversationListFragment).commit();
        }
        registerBoradcastReceiver();
        // Called before the token check so that the check sees the current token.
        initSharePrefrence();
        // With no token the login screen opens on top, and the error panel set in onResume stays
        // behind it.
        if (IsNullOrEmpty.isEmpty(token)) {
            Intent intent = new Intent(this, WaspLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate. Without it the activity
        // would leak its receiver after it is destroyed.
        if (myRevicer != null) {
            unregisterReceiver(myRevicer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the one in front.
        isTop = true;
        if (Global.Back_Top) {
            Global.Back_Top = false;
        }
        // The token is read again on each resume, so returning from the login screen hides the
        // error panel once a token is saved.
        initSharePrefrence();
        if (IsNullOrEmpty.isEmpty(token)) {
            llError.setVisibility(View.VISIBLE);
            // A new listener replaces the old one on every resume, so only one is active at a
            // time.
            tvGotologin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewChatActivity.this, WaspLoginActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            llError.setVisibility(View.GONE);
        }
    }

    /**
     * Registered in onCreate for the single action "chatUiRefresh". It forwards that action to the
     * fragment's refresh.
     */
    BroadcastReceiver myRevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("chatUiRefresh")) {
                conversationListFragment.refresh();
            }

        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("chatUiRefresh");
        registerReceiver(myRevicer, myIntentFilter);
    }

    public void refreshUI() {
        conversationListFragment.refresh();
    }
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press always gets the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled here. Any other key goes to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time T shows the hint and stores T. A press at T+1500 exits. A
            // press at T+2500 instead shows the hint again and restarts the two-second window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Before finishing, the location service is stopped and stopLocation is called, so
                // no location work keeps running after this screen closes.
                Intent intent = new Intent(this, LocationService.class);
                stopService(intent);
                stopLocation();
                finish();

            }
            // Returning true for both branches means the system's own back handling never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
