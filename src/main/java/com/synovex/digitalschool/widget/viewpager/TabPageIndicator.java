/*
 * Keeps a row of TextView tabs in step with a ViewPager. setViewPager builds one tab per adapter
 * page and registers this as the pager's page listener. Tab clicks move the pager, and
 * onPageSelected, called back by the pager, marks the matching tab and scrolls it to the middle.
 */
package com.synovex.digitalschool.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovex.digitalschool.R;

/**
 * Row of tabs, one per page of a ViewPager, labelled with the pages' titles. A tap selects its
 * page; the tab of the current page is selected. Tabs take the style the theme gives
 * vpiTabPageIndicatorStyle.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabLayout;

	private ViewPager viewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any listener set on the pager before, and the pager must already hold its
		// adapter.
		pager.setOnPageChangeListener(this);
		// Calling again rebuilds the tabs from scratch.
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext(), null, R.attr.vpiTabPageIndicatorStyle);
			tab.setText(adapter.getPageTitle(i));
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Marks the starting page's tab, since the pager calls back only on later changes.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			if (i == position) {
				// Scroll x is the tab's left less half the spare width. A 300 px strip and a 100
				// px tab at 400 give 300, putting the tab at 100..200; the scroll view clamps
				// values out of range.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
