/*
 * Page-change callbacks shaped like ViewPager's; TabViewPager registers one to resize itself for
 * the selected tab.
 */
package com.dalmevio.chow.view;

public interface TabChangeListener {


    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
