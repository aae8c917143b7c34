/*
 * Moves the selected state between indicator dots as a pager changes page, and stops parent views
 * from taking touch events while the pager scrolls.
 */
package com.synovex.digitalschool.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 分页切换时更新指示点
 */
class CampaignPageChangeListener implements ViewPager.OnPageChangeListener {
    final CampaignInfoActivity activity;
    private final LinearLayout indicatorLayout;
    private final ViewPager pager;

    CampaignPageChangeListener(CampaignInfoActivity activity, LinearLayout indicatorLayout, ViewPager pager) {
        this.activity = activity;
        this.indicatorLayout = indicatorLayout;
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        // The previously selected dot is kept in activity.selectedDot, so only one dot stays
        // selected; if position has no matching child, the old dot is cleared and none is
        // selected.
        if (activity.selectedDot != null)
            activity.selectedDot.setSelected(false);
        View selected = indicatorLayout.getChildAt(position);
        if (selected != null) {
            selected.setSelected(true);
            activity.selectedDot = selected;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
