/*
 * Shows a paged list of works as courses, loaded from one of three sources chosen by intent flags:
 * a navigation node, the user's own works, or a campaign's all or award-winning works. Each load
 * asks for page pageIndex, and reaching the end of the list raises it by one and loads again from
 * the same source. showCourses merges each parsed page into the shared courses list that
 * CourseAdapter displays.
 */
package com.synovex.digitalschool.activity;

import android.os.Bundle;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.CourseAdapter;
import com.synovex.digitalschool.api.ContentApi;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class WorkActivity extends BaseActivity implements XListView.IXListViewListener {
	XListView listView;
	private CourseAdapter courseAdapter;
	private int workType = 0;
	List<Course> courses = new ArrayList<Course>();
	private int pageIndex = 1;
	private boolean fromNavigation = false;
	private boolean fromMyWork = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_listview);
		workType = getIntent().getIntExtra("workType", 0);
		fromNavigation = getIntent().getBooleanExtra("isFromNavigation", false);
		fromMyWork = getIntent().getBooleanExtra("isFromMyWork", false);

		String title;
		// fromNavigation wins when both flags are set.
		if (fromNavigation) {
			title = getIntent().getStringExtra("navTitle");
		} else if (fromMyWork) {
			title = getString(R.string.my_work);
		} else {
			title = getString(workType == 0 ? R.string.all_work
					: R.string.award_work);
		}
		setupTitleBar(title, true, false);

		listView = (XListView) findViewById(R.id.work_lv);
		// Pull-to-refresh is off, so onRefresh stays empty and only loading more pages is used.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new WorkItemClickListener(this));
		loadData();
	}

	private void loadData() {
		if (fromNavigation) { // 从导航进入作品列表
			loadNavigationWorks();
		} else if (fromMyWork) { // 从个人中心进入我的作品列表
			loadMyWorks();
		} else { // 其它情况进入的原创作品或获奖作品
			loadCampaignWorks();
		}
	}

	private void loadNavigationWorks() {
		showLoading();// 开始显示进度动画
		// Type 3: a node's works come as courses (2 would parse them as campaigns).
		DsApi.loadNavData(pageIndex, getIntent().getStringExtra("navId"),
				3, new WorkListCallback(this));
	}

	private void loadMyWorks() {
		showLoading();// 开始显示进度动画
		ContentApi.loadMyWorks(pageIndex, new MyWorksCallback(this));
	}

	private void loadCampaignWorks() {
		showLoading();// 开始显示进度动画
		ContentApi.loadWorkPage(pageIndex, 10, getIntent()
				.getStringExtra("campaignId"), workType,
				new CampaignWorksCallback(this));
	}

	void showCourses(List<Course> parsedWorks) {
		// Page 1 always replaces the list, even with a null or empty result, so an empty first
		// page shows an empty list; a later page with nothing in it leaves the list as is and only
		// stops the load-more footer.
		if ((parsedWorks != null && !parsedWorks.isEmpty())
				|| pageIndex == 1) {
			// The adapter is created once, on the first page that gets here, and keeps using the
			// same courses list.
			if (courseAdapter == null) {
				courseAdapter = new CourseAdapter(this, courses);
				listView.setAdapter(courseAdapter);
			}
			if (pageIndex == 1)
				courses.clear();
			if (parsedWorks != null)
				courses.addAll(parsedWorks);
			courseAdapter.notifyDataSetChanged();
			listView.stopLoadMore();
			dismissProgress();// 结束显示进度动画
		} else {
			listView.stopLoadMore();
			dismissProgress();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		loadData();
	}
}
