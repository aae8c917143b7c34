/*
 * Shows module items as course rows with an image, title and intro. ColumnDataCallback builds it
 * over the same list that later pages are appended to, so notifyDataSetChanged shows new pages.
 */
package com.synovex.digitalschool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.ModuleItem;
import com.synovex.digitalschool.util.MediaUtil;

import java.util.List;

/**
 * 课程列表适配器
 * 
 */
public class ModuleCourseAdapter extends BaseAdapter {

	private Activity activity;

	private List<ModuleItem> items;

	public ModuleCourseAdapter(Activity activity, List<ModuleItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return items == null ? 0 : items.size();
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

		CourseHolder holder;
		if (convertView == null) {
			holder = new CourseHolder();
			convertView = View.inflate(activity, R.layout.item_course, null);
			holder.image = (NetworkImageView) convertView.findViewById(R.id.item_course_img);
			holder.name = (TextView) convertView.findViewById(R.id.item_course_name);
			holder.intro = (TextView) convertView.findViewById(R.id.item_course_intro);
			convertView.setTag(holder);
		} else {
			holder = (CourseHolder) convertView.getTag();
		}

		ModuleItem item = items.get(position);
		// Null items are skipped; ColumnDataCallback does not hand over pages that contain null.
		if (item != null) {
			// 加载图片
			MediaUtil.loadCourseImage(holder.image, item.getImg());
	
			holder.name.setText(item.getTitle());
			// The intro goes into the hint, taking the hint's styling.
			holder.intro.setHint(item.getIntro());
		}
		
		return convertView;
	}

	static class CourseHolder {
		NetworkImageView image;
		TextView name;
		TextView intro;
	}
}
