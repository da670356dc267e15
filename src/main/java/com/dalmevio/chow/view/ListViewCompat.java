package com.dalmevio.chow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.R;

/**
 * 分页列表：底部有"上拉加载更多/正在加载/已全部加载"三种状态，滑到底部时回调OnLoadListener。
 * 每次加载完调用setResultSize(本页条数)，少于pageSize即为已全部加载
 */
public class ListViewCompat extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public int pageSize = 10;
	public boolean isLoadFull = false;
	public View more, loadFull, loading;
	private boolean isLoading = false;
	private OnLoadListener onLoadListener;
	private OnRefreshListener onRefreshListener;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout footer = new LinearLayout(context);
		footer.setOrientation(LinearLayout.VERTICAL);
		more = footerText(footer, R.string.load_more);
		loading = footerText(footer, R.string.loading);
		loadFull = footerText(footer, R.string.load_full);
		loading.setVisibility(GONE);
		loadFull.setVisibility(GONE);
		// The footer is not selectable but counts in totalItemCount. That is why onScroll needs
		// more than one item.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private View footerText(LinearLayout footer, int text) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(R.color.font_text2));
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		textView.setPadding(0, padding, 0, padding);
		footer.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return textView;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * Only clears the loading flag. The footer views are left as they are.
	 */
	public void onRefreshComplete() {
		isLoading = false;
	}

	/**
	 * more is not made visible again here. setResultSize sets the footer state.
	 */
	public void onLoadComplete() {
		isLoading = false;
		loading.setVisibility(GONE);
	}

	/** 本次加载到的条数，少于pageSize说明已经没有更多 */
	public void setResultSize(int resultSize) {
		// With pageSize 10, 10 results keep paging and 7 mark the list full. A last page of
		// exactly pageSize costs one more load that returns nothing.
		isLoadFull = resultSize < pageSize;
		more.setVisibility(isLoadFull ? GONE : VISIBLE);
		loadFull.setVisibility(isLoadFull ? VISIBLE : GONE);
		loading.setVisibility(GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 底部一行（footer）露出来了
		if (totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& !isLoadFull && !isLoading && onLoadListener != null) {
			// Set before the callback so later onScroll calls in the same scroll do not load
			// again. It stays true until onLoadComplete or onRefreshComplete; setResultSize does
			// not clear it.
			isLoading = true;
			more.setVisibility(GONE);
			loading.setVisibility(VISIBLE);
			onLoadListener.onLoad();
		}
	}
}
