/*
 * Shows centred toasts only when the top task's base activity belongs to this app's package.
 * onCreateToastDialog shows plain text; onCreateTip shows an inflated icon-plus-message layout.
 * The shorter onCreateTip overloads default the message to null and the status to RIGHT. Both
 * paths keep the last toast in one static field.
 */
package com.dalmevio.chow.util;

import android.app.ActivityManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.chow.R;

import java.util.List;

public class TipTool {

	/**
	 * Last toast shown by either method; only onCreateToastDialog cancels it before replacing it.
	 */
	private static Toast mToast;

	public enum Status {
		RIGHT, WRONG
	}

	public static void onCreateToastDialog(Context mContext, String msg) {
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		// When another app's task is on top, e.g. this app is in the background, nothing is shown.
		if (null != runningTaskInfos && null != runningTaskInfos.get(0) && mContext.getPackageName().equals(runningTaskInfos.get(0).baseActivity.getPackageName())) {
			if (mToast != null) {
				mToast.cancel();
			}
			// Messages over 15 characters switch to LENGTH_LONG.
			int length = Toast.LENGTH_SHORT;
			if (msg.length() > 15) {
				length = Toast.LENGTH_LONG;
			}
			mToast = Toast.makeText(mContext, msg, length);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	}

	/**
	 * 成功信息提示
	 * 
	 * @param mContext
	 */
	public static void onCreateTip(Context mContext) {
		onCreateTip(mContext, null, Status.RIGHT);
	}

	/**
	 * 成功信息提示
	 * 
	 * @param mContext
	 * @param msg
	 */
	public static void onCreateTip(Context mContext, String msg) {
		onCreateTip(mContext, msg, Status.RIGHT);
	}

	/**
	 * 按状态信息提示
	 * 
	 * @param mContext
	 * @param mStatus
	 */
	public static void onCreateTip(Context mContext, Status mStatus) {
		onCreateTip(mContext, null, mStatus);
	}

	/**
	 * 按状态提示信息
	 * 
	 * @param mContext
	 * @param msg
	 * @param mStatus
	 */
	public static void onCreateTip(Context mContext, String msg, Status mStatus) {
		// A null status also throws, with the same message as a null context.
		if (mContext == null || mStatus == null) {
			throw new IllegalArgumentException("Context can't be null.");
		}
		View mLayout = LayoutInflater.from(mContext).inflate(R.layout.toast_tips, null);
		ImageView mImage = (ImageView) mLayout.findViewById(R.id.toast_tips_image);
		TextView mMsgView = (TextView) mLayout.findViewById(R.id.toast_tips_message);
		// WRONG shows the "no" drawable; RIGHT shows "yes".
		if (mStatus == Status.WRONG) {
			mImage.setImageResource(R.drawable.no);
		} else {
			mImage.setImageResource(R.drawable.yes);

		}
		// A null or empty message hides the text view, leaving only the icon.
		if (msg != null && !"".equals(msg)) {
			mMsgView.setText(msg);
			mMsgView.setVisibility(View.VISIBLE);
		} else {
			mMsgView.setVisibility(View.GONE);

		}
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (null != runningTaskInfos && null != runningTaskInfos.get(0) && mContext.getPackageName().equals(runningTaskInfos.get(0).baseActivity.getPackageName())) {
			// A new Toast with the custom layout is created without cancelling the previous one.
			mToast = new Toast(mContext);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			// Uses the same threshold as onCreateToastDialog: a 16-character message gets
			// LENGTH_LONG, and a 15-character one gets LENGTH_SHORT.
			if (msg != null && !"".equals(msg) && msg.length() > 15) {
				mToast.setDuration(Toast.LENGTH_LONG);
			} else {
				mToast.setDuration(Toast.LENGTH_SHORT);
			}
			mToast.setView(mLayout);
			mToast.show();
		}

	}
}
