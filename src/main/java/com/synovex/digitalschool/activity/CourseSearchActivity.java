/*
 * Searches courses by the typed keyword and pages the results into one adapter. onClick encodes
 * the text, moves it to the front of the comma-joined history in PreferenceStore, resets page to 1
 * and calls search. onLoadMore raises page and searches again with the same stored keyword. The
 * anonymous callback clears rows only for page 1, so page must be set before each call.
 */
package com.synovex.digitalschool.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.ModuleCourseAdapter;
import com.synovex.digitalschool.adapter.SearchHistoryAdapter;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.model.ModuleItem;
import com.synovex.digitalschool.storage.PreferenceStore;
import com.synovex.digitalschool.util.ApiRequest;
import com.synovex.digitalschool.widget.xlistview.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Course search by keyword (course/fuzzy), 10 a page with load more. The searched keywords are
 * kept, URL-encoded and newest first, as the history grid above the results; tapping one puts it
 * back into the box.
 */
public class CourseSearchActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	static final String KEY_SEARCH_HISTORY = "KEY_SEARCH_HISTORY";

	EditText searchText;
	GridView historyView;
	XListView resultView;
	List<ModuleItem> results = new ArrayList<ModuleItem>();
	ModuleCourseAdapter resultAdapter;
	int page = 1;
	/** The encoded keyword of the current search; load more asks for its next page. */
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_search);
		setupTitleBar(R.string.search, true, false);
		searchText = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.search_text).setOnClickListener(this);
		historyView = (GridView) findViewById(R.id.gv_history);
		historyView.setOnItemClickListener(new SearchSuggestionClickListener(this, searchText));
		resultView = (XListView) findViewById(R.id.lv_search_result);
		resultView.setPullRefreshEnable(false);
		resultView.setPullLoadEnable(true);
		resultView.setXListViewListener(this);
		resultAdapter = new ModuleCourseAdapter(this, results);
		resultView.setAdapter(resultAdapter);
		resultView.setOnItemClickListener(new CourseSearchItemClickListener(this));
		showHistory();
	}

	private void showHistory() {
		String history = PreferenceStore.getString2(KEY_SEARCH_HISTORY);
		// An empty stored history gives no entries; splitting "" alone would give one blank entry.
		historyView.setAdapter(new SearchHistoryAdapter(this,
				TextUtils.isEmpty(history) ? new String[0] : history.split(",")));
	}

	/** The search button: a new search from page 1, its keyword put first in the history. */
	@Override
	public void onClick(View v) {
		String text = searchText.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			showToast(getString(R.string.search_hint));
			return;
		}
		try {
			// Encoding also turns a comma in the keyword into %2C, so each keyword comes back
			// whole when the comma-joined history is split.
			keyword = URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return;
		}
		// A mutable copy of the stored list. When nothing is stored, the split yields one empty
		// entry, which the remove of "" drops.
		List<String> history = new ArrayList<String>(Arrays.asList(PreferenceStore.getString2(KEY_SEARCH_HISTORY).split(",")));
		// Example: history "a,b" and keyword "b" leave "a" after the removes and give "b,a" after
		// the add.
		history.remove(keyword);
		history.remove("");
		history.add(0, keyword);
		PreferenceStore.put(KEY_SEARCH_HISTORY, TextUtils.join(",", history));
		showHistory();
		page = 1;
		showLoading();
		search();
	}

	private void search() {
		// searchCourses declares UnsupportedEncodingException; if it is thrown, the progress shown
		// by onClick is dismissed.
		try {
			DsApi.searchCourses(page, keyword, new ApiRequest.ResponseCallback() {

				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(Object data, int flag) {
					// page is read when the reply arrives, not when the request was sent.
					if (page == 1) {
						results.clear();
					}
					if (data != null) {
						results.addAll((List<Course>) data);
					}
					resultAdapter.notifyDataSetChanged();
					resultView.stopLoadMore();
					dismissProgress();
				}

				@Override
				public void onError(int errorCode) {
					// The rows and page stay as they are, so the next load more asks for the page
					// after the failed one.
					resultView.stopLoadMore();
					showHttpError();
				}
			});
		} catch (UnsupportedEncodingException e) {
			dismissProgress();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Before the first search there is no keyword, so load more only closes the footer.
		if (keyword == null) {
			resultView.stopLoadMore();
			return;
		}
		page++;
		search();
	}
}
