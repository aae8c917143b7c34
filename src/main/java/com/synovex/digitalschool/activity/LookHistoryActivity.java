/*
 * Pages through the user's watch history with DsApi.loadWatchHistory and appends each page to the
 * list the adapter shows. page starts at 1 for the first load, and onLoadMore raises it before
 * asking again. The loaded rows stay in histories, which onItemClick indexes by position. A page
 * shorter than 10, or a null result, stops further loading.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.LookHistoryAdapter;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.CourseLookHistory;
import com.synovex.digitalschool.util.ApiRequest;
import com.synovex.digitalschool.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * My watch history (course/watchs), 10 a page, and load more asks for the next page; a row opens
 * its course, or its work as module type 3.
 */
public class LookHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	int page = 1;
	XListView listView;
	List<CourseLookHistory> histories = new ArrayList<CourseLookHistory>();
	LookHistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_history);
		setupTitleBar(R.string.look_history, true, false);
		listView = (XListView) findViewById(R.id.lv_history);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new LookHistoryAdapter(this, histories);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		showLoading();
		loadHistory();
	}

	private void loadHistory() {
		DsApi.loadWatchHistory(page, new ApiRequest.ResponseCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data, int flag) {
				// The adapter holds this same list object, so appending and notifying is enough to
				// show the new rows.
				List<CourseLookHistory> more = (List<CourseLookHistory>) data;
				if (more != null) {
					histories.addAll(more);
				}
				adapter.notifyDataSetChanged();
				// a page of fewer than 10 is the last one
				if (more == null || more.size() < 10) {
					// E.g. page 3 returning 4 rows: the rows are appended and load more is
					// switched off.
					listView.markNoMoreData();
				}
				dismissProgress();
			}

			@Override
			public void onError(int errorCode) {
				showHttpError();
			}
		});
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Raised before the request, so the first load more asks for page 2.
		page++;
		loadHistory();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CourseLookHistory history = histories.get(position);
		Intent intent = new Intent(this, CourseInfoActivity.class);
		// A row with a course opens that course; otherwise its work opens in the same screen under
		// the same "course" key, told apart by moduleType 3.
		if (history.getCourse() != null) {
			intent.putExtra("course", history.getCourse());
		} else {
			intent.putExtra("course", history.getWork()).putExtra("moduleType", 3);
		}
		startActivity(intent);
	}
}
