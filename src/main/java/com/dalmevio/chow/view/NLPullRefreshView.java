package com.dalmevio.chow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;

/**
 * 下拉刷新：包住一个列表，列表在顶部时往下拉出提示头，拉够高度松手即回调RefreshListener，
 * 数据加载完后调用finishRefresh()收起
 */
public class NLPullRefreshView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(NLPullRefreshView view);
	}

	private RefreshListener refreshListener;
	private TextView header;
	private final int headerHeight;
	private final int touchSlop;
	private float downY;
	private boolean refreshing = false;

	public NLPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(context.getResources().getColor(R.color.font_text2));
		// The header is child 0 at height 0. The content must be child 1, which isContentTop
		// reads.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	/** 刷新完成，收起提示头 */
	public void finishRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		// "Refreshing" takes priority. "Release" shows once the header reaches full height.
		header.setText(refreshing ? R.string.refreshing
				: height >= headerHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
		header.requestLayout();
	}

	/** 内容是否已在顶部 */
	private boolean isContentTop() {
		View content = getChildAt(1);
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// An empty list counts as top. Otherwise the first item must be fully shown at the top
			// padding.
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return content == null || content.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Takes over only for a downward pull past the slop, with the content at top and no
			// refresh running. Upward moves stay with the list.
			return !refreshing && ev.getY() - downY > touchSlop && isContentTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches are refused while refreshing, and the header stays until finishRefresh.
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// DOWN is consumed so the following MOVE and UP come here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// The header follows half the finger distance, so a 56dp header needs a 112dp pull.
			// downY comes from onInterceptTouchEvent, which sees every DOWN first.
			setHeaderHeight((int) Math.max(0, (ev.getY() - downY) / 2));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL counts like UP, so a fully pulled header still starts a refresh.
			if (header.getLayoutParams().height >= headerHeight) {
				refreshing = true;
				setHeaderHeight(headerHeight);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return false;
	}
}
