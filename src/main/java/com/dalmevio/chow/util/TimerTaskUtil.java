package com.dalmevio.chow.util;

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


    private Handler handler;

    /**
     * Starts a daemon timer that fires at once and then every 5000 ms.
     */
    public static void startTimer(){

        Timer timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    Log.i("定时了", "-----");
                    // Looper.loop() does not return, so the timer thread stays in this run and
                    // later runs are held back.
                    Looper.prepare();
                    // These are fresh instances, not the activities on screen.
                    DeskTopActivity deskTopActivity = new DeskTopActivity();
                    deskTopActivity.RefreshUI();

                    MeActivity meActivity=new MeActivity();
                    meActivity.RefreshUI();
                    Looper.loop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, 0, 5000);
    }
}
