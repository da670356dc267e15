/*
 * Shows a timed exam. It posts the token to the URL from the intent's "uri" extra and parses the
 * reply into an exam entity and an optional navigation block. It then sets up the title bar and
 * background color from that block, starts a countdown from the exam's time in minutes, and draws
 * only the first question through ExamView into llContainer. The countdown runs on a
 * java.util.Timer whose task posts one message a second to timeHandler. The handler updates minute
 * and second on the main thread and submits the exam when both reach zero. The timer and its task
 * live in static fields shared by every instance, and ownTimer lets onDestroy tell its own timer
 * from a newer screen's.
 */
package com.dalmevio.chow.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ExamEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.ExamView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamActivity extends BaseActivity {
    private String TAG = "ExamActivity";

    /**
     * Static, so one Timer and one task are shared across all ExamActivity instances. Each
     * startDownTime call replaces both with the newest screen's.
     */
    static Timer timer;
    static TimerTask timerTask;
    /** This screen's own timer, which onDestroy cancels whether or not the static one is still it. */
    private Timer ownTimer;
    private Handler handler;
    /**
     * A value of -1 in both minute and second marks a countdown that has not started.
     * startDownTime takes the exam time only while both still hold -1, so a later call continues
     * from the current values.
     */
    private int minute = -1;
    private int second = -1;

    /**
     * Null until a reply with code 0 builds it. The countdown checks it before submitting.
     */
    private ExamView examView;
    private ExamEntity entity;
    private String mUrl;
    /**
     * Raw map created in init and passed to both ExamView and InitNavigation, so both work on the
     * same map instance.
     */
    private Map mMap;
    /**
     * Null when the reply has no non-empty "Navigation" string. Both the background color and the
     * back-key rule depend on it.
     */
    private NavigationEntity navigationEntity;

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
    @InjectView(R.id.tv_time)
    TextView timeView;
    @InjectView(R.id.iv_alert)
    ImageView ivAlert;

    @InjectView(R.id.tv_number)
    TextView tvNumber;

    @InjectView(R.id.ll_container)
    LinearLayout llContainer;

    @InjectView(R.id.tv_line)
    TextView tvLine;

    @InjectView(R.id.ll_allcontainer)
    LinearLayout llAllcontainer;

    @InjectView(R.id.ll_main)
    LinearLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exam);
        // Must follow setContentView so the views exist, and must precede init, whose request
        // callback writes to these fields.
        ButterKnife.inject(this);
        initSharePrefrence();
        initTitleBar(getString(R.string.exam));

        init();
    }

    private void init() {
        // The request URL comes only from the "uri" extra. mMap must exist before getExamData's
        // reply hands it on.
        mUrl=getIntent().getStringExtra("uri");
        mMap = new HashMap();

        getExamData();
    }

    /**
     * Example: with time 5 and no countdown yet, minute becomes 5 and second becomes 0, and the
     * view shows "5:0". The task is scheduled with no delay, so the first tick comes at once and
     * the handler moves the display to "04:59". Each call makes a new Timer and stores it in both
     * the static field and ownTimer.
     */
    private void startDownTime(int time) {
        if (minute == -1 && second == -1) {
            minute = time;
            second = 0;

        }
        timeView.setText(minute + ":" + second);

        timerTask = new TimerTask() {
            @Override
            public void run() {

                // The task runs on the Timer's own thread, so it only posts a message.
                // timeHandler, created on the main thread along with the activity, does the
                // counting and the view updates.
                Message msg = new Message();
                msg.what = 0;
                timeHandler.sendMessage(msg);

            }
        };
        timer = ownTimer = new Timer();
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Cancels the task and timer held in the static fields and nulls them, whichever instance
     * started them. With nothing running it does nothing.
     */
    public static void stopTimer() {

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Below three minutes left, the time turns red. The check runs before the decrement,
            // so at 3:00 the tick that shows 02:59 leaves the color unchanged and the next tick
            // sets it.
            if (minute < 3) {
                timeView.setTextColor(getResources().getColor(R.color.red));
            }

            // Time is up only when a tick finds both values at zero. The view shows the end text,
            // the exam is submitted if ExamView was built, and the static timer is cancelled so no
            // more ticks follow.
            if (minute == 0) {
                if (second == 0) {
                    timeView.setText("时间到 !");
                    if (examView != null) {
                        examView.submitExam();
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask = null;
                    }
                } else {
                    // In the last minute the minute is always a single digit, so only the seconds
                    // may need a padding zero: 0 minutes and 7 seconds show as "00:07".
                    second--;
                    if (second < 10) {
                        timeView.setText("0" + minute + ":0" + second);
                    } else {
                        timeView.setText("0" + minute + ":" + second);

                    }
                }
            } else {
                // Crossing a minute: the seconds wrap to 59 and the minute drops by one. For
                // example, 10:00 becomes 09:59, which gets a leading zero because the new minute
                // is below 10.
                if (second == 0) {
                    second = 59;
                    minute--;
                    if (minute < 10) {
                        timeView.setText("0" + minute + ":" + second);
                    } else {
                        timeView.setText(minute + ":" + second);
                    }
                } else {
                    // Otherwise it is a plain one-second step, with minutes and seconds below 10
                    // padded separately: 12 minutes 5 seconds shows "12:05", and 9 minutes 5
                    // seconds shows "09:05".
                    second--;
                    if (second < 10) {
                        if (minute < 10) {
                            timeView.setText("0" + minute + ":0" + second);
                        } else {
                            timeView.setText(minute + ":0" + second);

                        }
                    } else {
                        if (minute < 10) {
                            timeView.setText("0" + minute + ":" + second);
                        } else {
                            timeView.setText(minute + ":" + second);
                        }
                    }
                }

            }

        }
    };


    /**
     * Sends a POST with the token to mUrl. The progress dialog shown here is dismissed in every
     * callback path: a text reply, a stream reply, or a failure.
     */
    private void getExamData() {
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String json) throws JSONException {
                dialog.dismiss();
                // An empty reply, or one that CodeException.DealCode rejects, leaves everything
                // unset: no entity, no navigation and no countdown.
                if (!IsNullOrEmpty.isEmpty(json)) {
                    checkVersion(json);
                    if (CodeException.DealCode(ExamActivity.this, json)) {
                        entity = JsonPaser.parseExam(ExamActivity.this, json);
                        JSONObject obj = new JSONObject(json);
                        // optString yields an empty string when the "Navigation" key is missing,
                        // and the next check treats that like a missing block.
                        String navigationStr = obj.optString("Navigation");
                        if (!IsNullOrEmpty.isEmpty(navigationStr)) {
                            navigationEntity = JsonPaser.parseNavigation(ExamActivity.this, navigationStr);
                        } else {
                            navigationEntity = null;
                        }
                        
                        initNavigation();
                        if (null!=navigationEntity) {
                        	String main_color = navigationEntity.getMain_color();
      					   // Accepts only values that start with "#" and are longer than six
      					   // characters, such as "#1A2B3C". A short form such as "#123" is
      					   // skipped, and the layout keeps its background.
      					   if (!IsNullOrEmpty.isEmpty(main_color) && main_color.startsWith("#")&& main_color.length()>6) {
      						llMain.setBackgroundColor(Color.parseColor(main_color));
      					}
                        }

                        // The countdown starts for any reply that DealCode passes, before the code
                        // check below. When code is not 0 no ExamView exists, so reaching zero
                        // submits nothing.
                        startDownTime(entity.getTime());

                        if (obj.optInt("code") == 0) {
                            examView = new ExamView(ExamActivity.this, entity, mMap, tvNumber, llContainer);
                            llContainer.removeAllViews();
                            //首页只显示第一个
                            if (entity.getData() != null && entity.getData().size() > 0) {
                                // Only the question at index 0 is drawn here. With an empty or
                                // null question list, the container stays empty.
                                llContainer.addView(examView.drawView(entity.getData().get(0), 0));
                            }
                        }
                    }
                }

            }

            @Override
            public void success(InputStream inputStream, long l) {
                dialog.dismiss();
            }
        };

        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String s) {
                dialog.dismiss();
                NetTool.showExceptionDialog(ExamActivity.this, s);
            }
        };
        // token is an inherited field, and initSharePrefrence runs again just before it is read
        // into the parameters.
        initSharePrefrence();
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("token", token);
        // The token goes in the params map; the log shows the URL without it.
        factory.start(METHOD_POST, mUrl,parmas, successfulCallback, failCallback);
        Log.i(TAG, mUrl);
    }
    
    private void initNavigation() {
        // Passes the title bar views, navigationEntity (which may be null) and the shared mMap to
        // InitNavigation, which sets up the title bar from them.
        InitNavigation initNavigation = new InitNavigation(this, llBack, tvTitle, tvRight, ivRight, navigationEntity, mMap,rlTopcontainer,tvLine);
        initNavigation.initTitleBar();
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this screen's timer so ticks no longer reach the views of a destroyed activity;
        // the static ones are cleared only while they are still this screen's, so a newer exam's
        // countdown runs on.
        if (timer == ownTimer) {
            stopTimer();
        } else if (ownTimer != null) {
            ownTimer.cancel();
        }
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The rule applies only after a reply has set both the exam and the navigation block.
            // Before that, the back key behaves as usual.
            if (null!=entity&&null!=navigationEntity) {
                if (navigationEntity.isLimit_back() || (null!=navigationEntity.getBack_action()) ){
                    // Returns false without calling the superclass, so the key does not reach the
                    // default back handling while the block limits going back or carries a back
                    // action.
                    return false;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
