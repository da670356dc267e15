package com.dalmevio.chow.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带标题的页面适配器：每页一个现成的view，标题给HorizontalIndicator显示
 */
public class TextPagerAdapter extends PagerAdapter {
	private List<String> titleList;
	private List<View> viewList;

	public TextPagerAdapter(List<String> titleList, List<View> viewList) {
		this.titleList = titleList;
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key is the view itself, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent; destroyItem removes it before it can be added again.
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A missing title gives an empty label instead of an exception.
		return titleList != null && position < titleList.size() ? titleList.get(position) : "";
	}
}
