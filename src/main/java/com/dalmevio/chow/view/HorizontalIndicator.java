package com.dalmevio.chow.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签页标题栏：一排标题（来自ViewPager适配器的getPageTitle），点击切换页面，
 * 选中的标题用选中色和选中背景，其余用未选中色和背景；页面切换转给TabChangeListener
 */
public class HorizontalIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private LinearLayout tabsLayout;
	private ViewPager viewPager;
	private TabChangeListener tabChangeListener;
	/**
	 * Both backgrounds start at 0, which is transparent, until setChoseAndLoseColor is called.
	 */
	private int choseColor = 0xff1976d2, loseColor = 0xff757575, choseBackground, loseBackground;

	public HorizontalIndicator(Context context) {
		this(context, null);
	}

	public HorizontalIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Takes effect at the next selection change. Existing tabs keep their colors until
	 * showSelected runs.
	 */
	public void setChoseAndLoseColor(int choseColor, int loseColor, int choseBackground, int loseBackground) {
		this.choseColor = choseColor;
		this.loseColor = loseColor;
		this.choseBackground = choseBackground;
		this.loseBackground = loseBackground;
	}

	public void setTabChangeListener(TabChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}

	public void setViewPager(ViewPager pager, int fontSize) {
		viewPager = pager;
		// This replaces any page listener already on the pager. Other parties hear page events
		// only through tabChangeListener.
		pager.setOnPageChangeListener(this);
		tabsLayout.removeAllViews();
		// The adapter must be set before this call. Tabs are built once, so a change in page count
		// needs another call.
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			// fontSize 0 or less keeps the TextView default. Otherwise it is in sp.
			if (fontSize > 0) {
				tab.setTextSize(fontSize);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 shares the row equally. fillViewport stretches the row to the
			// scroll view's width.
			tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		showSelected(pager.getCurrentItem());
	}

	/**
	 * When the page really changes, the pager also calls onPageSelected, so tabChangeListener can
	 * hear the same position twice.
	 */
	public void setSelectItem(int position) {
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}
		showSelected(position);
		if (tabChangeListener != null) {
			tabChangeListener.onPageSelected(position);
		}
	}

	private void showSelected(int position) {
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabsLayout.getChildAt(i);
			// A position outside the tab range leaves every tab unselected.
			tab.setTextColor(i == position ? choseColor : loseColor);
			tab.setBackgroundColor(i == position ? choseBackground : loseBackground);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (tabChangeListener != null) {
			tabChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		showSelected(position);
		if (tabChangeListener != null) {
			tabChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (tabChangeListener != null) {
			tabChangeListener.onPageScrollStateChanged(state);
		}
	}
}
