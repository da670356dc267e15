/*
 * Chronometer that can pause and resume without counting the paused time. mFlag marks it as
 * running, and mRecordTime holds the elapsed-realtime moment of the last pause; it is zero before
 * the first start and after a reset. reStart moves the base forward by the paused span, onPause
 * stops and records the time, and onReset clears both.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Chronometer;

/**
 * 自定义计时器（支持暂停后继续计时和重置）
 * 
 */
public class CusChronometer extends Chronometer {

	private long mRecordTime = 0;// 记录计时器暂停时的时间点(若为0则表明计时器初次计时)
	private boolean mFlag = false;

	public CusChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		//设置计时文本
		setFormat("计时时间：(%s)");
	}

	public CusChronometer(Context context) {
		super(context);
		setFormat("计时时间：(%s)");
	}

	public void reStart() {
		// Calling this while already running changes nothing apart from the log line.
		if (!mFlag) {
			mFlag = !mFlag;
			// 当mRecordTime不为0时表示计时器不是初次计时, 则需要考虑mRecorTime值的影响
			if(mRecordTime!=0){
				// Example: base 1000, paused at 6000 (5 s shown) and resumed at 9000, so the base
				// becomes 4000 and counting goes on from 5 s.
				setBase(getBase() + (SystemClock.elapsedRealtime() - mRecordTime));
			}else{
				setBase(SystemClock.elapsedRealtime());
			}
			
			start();
		}
		Log.i("开始----", getTime()+"");
	}

	public void onPause() {
		if (mFlag) {
			mFlag = !mFlag;
			stop();
			// Overwritten on every pause and cleared only by onReset.
			mRecordTime = SystemClock.elapsedRealtime();
		}
		Log.i("暂停----", getTime()+"");
	}

	public void onReset() {
		stop();
		setBase(SystemClock.elapsedRealtime());
		mRecordTime = 0;
		mFlag = false;
		Log.i("重置----", getTime()+"");
	}

	public long getRecordTime() {
		return mRecordTime;
	}
	
	public int getTime() {
		// Elapsed whole seconds since the base; while paused, up to the moment of the pause.
		return (int) (((mFlag || mRecordTime == 0 ? SystemClock.elapsedRealtime() : mRecordTime) - getBase()) / 1000);
	}

}
