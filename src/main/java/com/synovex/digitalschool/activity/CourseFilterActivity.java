/*
 * Loads one paged course list into a shared adapter. The mode flags read in onCreate decide which
 * DsApi call loadFilteredCourses makes, and the callbacks report back through showCourses,
 * clearCourses, onLoadFailed and cancelCollect. In filter mode the grade list is requested first,
 * and addFilterItems sets the first option of each row as chosen, because the course query sends
 * the chosen ids. page is shared by every mode: onLoadMore raises it before loading, and
 * showCourses replaces the rows only when it is 1.
 */
package com.synovex.digitalschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.ModuleCourseAdapter;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.model.CourseFilter.FilterType;
import com.synovex.digitalschool.model.FilterItem;
import com.synovex.digitalschool.model.ModuleItem;
import com.synovex.digitalschool.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One course list in three modes chosen by intent extras: my collected courses ("isFromCollect";
 * a long press cancels one), the courses of a navigation node ("isFromNavigation", "navId",
 * "navTitle"), or else the filter: grade, subject and teacher rows from grade/list, a chosen
 * option filtering the list. 10 a page with load more; a row opens the course.
 */
public class CourseFilterActivity extends BaseActivity implements XListView.IXListViewListener {

	LinearLayout gradeLayout;
	LinearLayout subjectLayout;
	LinearLayout teacherLayout;
	/**
	 * Chosen option id per filter row; each stays null until addFilterItems sets it, and is passed
	 * as is to screenCourses.
	 */
	String gradeId;
	String subjectId;
	String teacherId;
	/**
	 * 1-based page number. onLoadMore raises it before the request, and showCourses replaces the
	 * rows only while it is 1.
	 */
	int page = 1;
	XListView courseListView;
	List<ModuleItem> courses = new ArrayList<ModuleItem>();
	ModuleCourseAdapter courseAdapter;
	private boolean fromCollect;
	private boolean fromNavigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_filter);
		fromCollect = getIntent().getBooleanExtra("isFromCollect", false);
		fromNavigation = getIntent().getBooleanExtra("isFromNavigation", false);
		setupTitleBar(fromCollect ? getString(R.string.my_collect_course) : (fromNavigation ? getIntent()
				.getStringExtra("navTitle") : getString(R.string.course_filter)), true, false);
		gradeLayout = (LinearLayout) findViewById(R.id.grade_layout);
		subjectLayout = (LinearLayout) findViewById(R.id.subject_layout);
		teacherLayout = (LinearLayout) findViewById(R.id.teacher_layout);
		courseListView = (XListView) findViewById(R.id.course_lv);
		// Only load more is offered; onRefresh does nothing.
		courseListView.setPullRefreshEnable(false);
		courseListView.setPullLoadEnable(true);
		courseListView.setXListViewListener(this);
		courseAdapter = new ModuleCourseAdapter(this, courses);
		courseListView.setAdapter(courseAdapter);
		courseListView.setOnItemClickListener(new CourseFilterItemClickListener(this));
		showLoading();
		// Collect and navigation modes hide the filter rows and load courses at once. Filter mode
		// first loads the grade list through CourseFilterDataCallback.
		if (fromCollect || fromNavigation) {
			findViewById(R.id.filter_layout).setVisibility(View.GONE);
			if (fromCollect) {
				// Only collected courses can be cancelled, so only that mode gets the long press.
				courseListView.setOnItemLongClickListener(new CourseFilterItemLongClickListener(this));
			}
			loadFilteredCourses();
		} else {
			DsApi.loadGradeList(new CourseFilterDataCallback(this));
		}
	}

	/**
	 * One chip per option; the first is chosen at the start, since the chosen ids go into the
	 * filter's URL.
	 */
	void addFilterItems(List<FilterItem> items, LinearLayout layout, int index) {
		layout.removeAllViews();
		for (FilterItem item : items) {
			TextView view = (TextView) View.inflate(this, R.layout.item_course_filter, null);
			view.setText(item.getName());
			view.setOnClickListener(new FilterOptionClickListener(this, layout, index, item));
			layout.addView(view);
		}
		// An empty option list leaves the row blank and keeps that row's earlier id.
		if (!items.isEmpty()) {
			layout.getChildAt(0).setSelected(true);
			String id = items.get(0).getId();
			// index selects which id to set; any value other than GRADE or SUBJECT sets teacherId.
			if (index == FilterType.GRADE) {
				gradeId = id;
			} else if (index == FilterType.SUBJECT) {
				subjectId = id;
			} else {
				teacherId = id;
			}
		}
	}

	void loadFilteredCourses() {
		if (fromCollect) {
			DsApi.loadAttentions(page, new CourseCollectCallback(this));
		} else if (fromNavigation) {
			DsApi.loadNavData(page, getIntent().getStringExtra("navId"), 1, new CourseListRefreshCallback(this));
		} else {
			DsApi.screenCourses(page, gradeId, subjectId, teacherId, new CourseListCallback(this));
		}
	}

	/** Page 1 replaces the rows, a later page adds to them. */
	void showCourses(List<Course> data) {
		if (page == 1) {
			courses.clear();
		}
		// A null page still clears the rows on page 1 and closes the footer.
		if (data != null) {
			courses.addAll(data);
		}
		courseAdapter.notifyDataSetChanged();
		courseListView.stopLoadMore();
		dismissProgress();
	}

	void clearCourses() {
		courses.clear();
		courseAdapter.notifyDataSetChanged();
	}

	void onLoadFailed() {
		showHttpError();
	}

	void cancelCollect(int position) {
		// The row must hold a Course or the cast throws; position goes to the callback along with
		// the request.
		DsApi.cancelAttention(((Course) courses.get(position)).getId(), new CollectRemoveCallback(this, position));
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		page++;
		loadFilteredCourses();
	}
}
