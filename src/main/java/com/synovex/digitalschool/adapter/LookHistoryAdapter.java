/*
 * Lists study history entries, one row per entry showing the title of the watched course or work
 * and its watch time. Rows are reused through a holder kept in the view's tag.
 */
package com.synovex.digitalschool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.model.CourseLookHistory;

import java.util.List;

/**
 * 学习足迹适配器
 * 
 */
public class LookHistoryAdapter extends BaseAdapter {

	private Activity activity;

	private List<CourseLookHistory> histories;

	public LookHistoryAdapter(Activity activity, List<CourseLookHistory> histories) {
		this.activity = activity;
		this.histories = histories;
	}

	@Override
	public int getCount() {
		// Size is called directly, so the list must not be null.
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HistoryHolder holder;
		if (convertView == null) {
			holder = new HistoryHolder();
			convertView = View.inflate(activity, R.layout.item_look_history, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (HistoryHolder) convertView.getTag();
		}

		CourseLookHistory history = histories.get(position);
		// The course is used first; the work is used only when the course is null, and with both
		// null the title is cleared.
		Course course = history.getCourse() == null ? history.getWork() : history.getCourse();
		if (course != null) {

			holder.title.setText(course.getTitle());
		} else {
			// Clearing keeps a recycled row from showing the previous entry's title.
			holder.title.setText("");
		}
		// The watch time goes into the hint rather than the text, so it takes the hint's styling.
		holder.time.setHint(history.getWatchTime());

		return convertView;
	}

	static class HistoryHolder {
		TextView title;
		TextView time;
	}
}
