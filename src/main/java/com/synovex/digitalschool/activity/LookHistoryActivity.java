package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.LookHistoryAdapter;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.CourseLookHistory;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * My watch history (course/watchs); a row opens its course, or its work as module type 3.
 */
public class LookHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ListView listView;
	List<CourseLookHistory> histories = new ArrayList<CourseLookHistory>();
	LookHistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_history);
		setupTitleBar(R.string.look_history, true, false);
		listView = (ListView) findViewById(R.id.lv_history);
		adapter = new LookHistoryAdapter(this, histories);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		showLoading();
		DsApi.loadWatchHistory(1, new ApiRequest.ResponseCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data, int flag) {
				if (data != null) {
					histories.addAll((List<CourseLookHistory>) data);
				}
				adapter.notifyDataSetChanged();
				dismissProgress();
			}

			@Override
			public void onError(int errorCode) {
				showHttpError();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CourseLookHistory history = histories.get(position);
		Intent intent = new Intent(this, CourseInfoActivity.class);
		if (history.getCourse() != null) {
			intent.putExtra("course", history.getCourse());
		} else {
			intent.putExtra("course", history.getWork()).putExtra("moduleType", 3);
		}
		startActivity(intent);
	}
}
