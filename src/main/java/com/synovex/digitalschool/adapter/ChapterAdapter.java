/*
 * Feeds a list of chapter buttons, each labelled with its 1-based position rather than a title.
 * Rows are recycled through a ViewHolder; selectedId, a public field set from outside, marks the
 * matching course's label as selected, and a change to it shows only once rows are rebound.
 */
package com.synovex.digitalschool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.Course;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {
    private List<Course> courses;

    public String selectedId;

    private Activity activity;

    public ChapterAdapter(Activity context, List<Course> result) {
        this.activity = context;
        this.courses = result;

    }

    static class ViewHolder {
        TextView titleView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_course_chapter, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_chapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Course course = courses.get(position);

        // Each course must have a non-null id; a null selectedId leaves every row unselected.
        if (course.getId().equals(selectedId)) {
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setSelected(false);
        }
        // Position 0 shows "1", position 4 shows "5".
        holder.titleView.setText(String.valueOf(position + 1));

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers must look items up in their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return courses.size();
    }
}
