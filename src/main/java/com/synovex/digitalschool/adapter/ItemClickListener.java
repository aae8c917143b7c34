/*
 * Opens the detail screen for a tapped row in a column list, chosen by the column's module type.
 * Types 1 and 3 treat the row as a Course and start CourseInfoActivity with it. Type 2 treats it
 * as a Campaign, records the list, column and type on the activity, and starts
 * CampaignInfoActivity for a result. Any other type does nothing.
 */
package com.synovex.digitalschool.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.activity.CampaignInfoActivity;
import com.synovex.digitalschool.activity.CourseInfoActivity;
import com.synovex.digitalschool.model.Campaign;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.widget.xlistview.XListView;

import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ColumnDataCallback callback;
    private final int moduleType;
    /**
     * The same list object the rows are drawn from, so appended pages can be looked up too.
     */
    private final List items;
    private final XListView listView;
    private final String columnId;

    ItemClickListener(ColumnDataCallback callback, int moduleType,
            List items, XListView listView, String columnId) {
        this.callback = callback;
        this.moduleType = moduleType;
        this.items = items;
        this.listView = listView;
        this.columnId = columnId;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        switch (moduleType) {

        case 1:
        case 3:

            // The cast throws if the row at that position is not a Course; the module type travels
            // along as an extra.
            callback.adapter.activity.startActivity(new Intent(callback.adapter.activity,
                    CourseInfoActivity.class).putExtra("course", (Course) items.get(position))
                    .putExtra("moduleType", moduleType));
            break;

        case 2:

            // Leaves this list, column and type on the activity, where they stay after this
            // listener returns and while the campaign screen is open.
            callback.adapter.activity.courseList = listView;
            callback.adapter.activity.columnId = columnId;
            callback.adapter.activity.moduleType = moduleType;
            // Request code 1 marks this launch when the result comes back to the activity.
            callback.adapter.activity.startActivityForResult(new Intent(callback.adapter.activity,
                    CampaignInfoActivity.class).putExtra("campaign",
                    ((Campaign) items.get(position))),
                    1);
            break;

        default:
            break;
        }
    }
}
