/*
 * Receives one page of module items for a column list and shows it. The first page creates a
 * ModuleCourseAdapter and an ItemClickListener on the list, and later pages append to the same
 * list. That list is kept as the XListView's tag, which is how a later response tells it is not
 * the first. Whatever the outcome, it hides the activity's progress and ends the list's load-more
 * state.
 */
package com.synovex.digitalschool.adapter;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.synovex.digitalschool.model.ModuleItem;
import com.synovex.digitalschool.util.ApiRequest;
import com.synovex.digitalschool.widget.xlistview.XListView;

import java.util.List;

class ColumnDataCallback extends ApiRequest.ResponseCallback {
    final ColumnPagerAdapter adapter;
    private final XListView listView;
    private final int moduleType;
    private final String columnId;

    ColumnDataCallback(ColumnPagerAdapter adapter, XListView list,
            int type, String columnId) {
        this.adapter = adapter;
        this.listView = list;
        this.moduleType = type;
        this.columnId = columnId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result, int method) {

        super.onSuccess(result, method);

        List<ModuleItem> items = (List<ModuleItem>) result;
        // An empty or null page, or one holding a null entry, changes nothing, so the list keeps
        // what it had; progress and load-more are still cleared below.
        if (null != items && !items.isEmpty() && !items.contains(null)) {
            // A later page adds its rows to the list's earlier ones (kept in its tag).
            if (listView.getTag() != null) {
                ((List<ModuleItem>) listView.getTag()).addAll(items);
                ((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            } else {
            // This first page's list object becomes the shared backing list: the adapter and the
            // click listener hold this same reference, so appends through the tag reach both.
            listView.setTag(items);
            ModuleCourseAdapter courseAdapter = new ModuleCourseAdapter(adapter.activity, items);
            listView.setAdapter(courseAdapter);
            listView.setOnItemClickListener(new ItemClickListener(this, moduleType, items,
                    listView, columnId));
            }
        }

        // Runs after every successful response, even an ignored page, so the spinner and the
        // load-more footer are always cleared.
        adapter.activity.hideProgress();
        listView.stopLoadMore();
    }

    @Override
    public void onError(int method) {
        // Clears the same UI state as success, so a failed page does not leave the list loading.
        super.onError(method);
        adapter.activity.hideProgress();
        listView.stopLoadMore();
    }
}
