/*
 * Backs a ViewPager of course columns for CourseActivity, one pull-to-load XListView per column.
 * Creating a page resets the shared page number to 1, shows progress and requests the first page
 * through DsApi. ColumnDataCallback then fills the list, and ColumnLoadListener requests later
 * pages. The page field is shared by all columns and set just before each request, so loadData
 * always sends the last value written.
 */
package com.synovex.digitalschool.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.activity.CourseActivity;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.Column;
import com.synovex.digitalschool.widget.xlistview.XListView;

import java.util.List;

/**
 * 栏目适配器
 * 
 */
public class ColumnPagerAdapter extends PagerAdapter {

    private List<Column> columns = null;

	/**
	 * Package-visible so the callback and listener classes can reach the activity's progress
	 * methods and fields.
	 */
	CourseActivity activity;

	public ColumnPagerAdapter(CourseActivity activity, List<Column> columns) {
		this.activity = activity;
		this.columns = columns;
	}
	
	@Override
	public int getCount() {
		return columns == null ? 0 : columns.size();
	}

	@Override
	public int getItemPosition(Object object) {
		/*
		 * POSITION_NONE means that the item does not exist anymore and should be removed
		 * and reinstantiated from instantiateItem when notifyDataSetChanged is called.
		 */
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return getTitle(position);
	}

	public String getTitle(int position) {

		Column column = columns.get(position);
		// A null column gets an empty title rather than failing.
		return column == null ? "" : column.getTitle();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

        XListView listView = (XListView)View.inflate(activity, R.layout.base_course_listview, null);
		final Column column = columns.get(position);

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(new ColumnLoadListener(this, listView, column));

		// Reset before the first load so a page number left by another column's paging is not
		// sent.
		page = 1;
		activity.showProgress();
		loadData(listView, column.getId(), column.getType());

		container.addView(listView);

		return listView;
	}

	/**
	 * Read by loadData at call time; ColumnLoadListener and instantiateItem write it just before
	 * calling.
	 */
	public int page = 1;
	void loadData(final XListView listView, final String columnId, final int type) {

		// A new callback per request carries the list and column, so the response fills the list
		// that asked for it.
		DsApi.loadPages(page, columnId, type, new ColumnDataCallback(this, listView, type, columnId));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
