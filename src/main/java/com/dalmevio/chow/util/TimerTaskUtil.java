package com.dalmevio.chow.util;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalmevio.chow.activity.DeskTopActivity;
import com.dalmevio.chow.activity.MeActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskUtil {

    /**
     * 定时通知更新UI
     */


    private static Handler handler;

    /**
     * Starts a daemon timer that fires at once and then every 5000 ms. Each run refreshes, on the
     * main thread, the workbench or "me" screen when it is the tab of {@code tabs} on display.
     */
    public static void startTimer(final ActivityGroup tabs){
        handler = new Handler(Looper.getMainLooper());
        Timer timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("定时了", "-----");
                        Activity shown = tabs.getCurrentActivity();
                        if (shown instanceof DeskTopActivity && ((DeskTopActivity) shown).isTop) {
                            ((DeskTopActivity) shown).RefreshUI();
                        } else if (shown instanceof MeActivity && ((MeActivity) shown).isTop) {
                            ((MeActivity) shown).RefreshUI();
                        }
                    }
                });
            }
        };
        timer.schedule(task, 0, 5000);
    }
}
