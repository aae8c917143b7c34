/*
 * Drives paging for one column's list: each pull to the bottom raises this listener's own page
 * count and asks the pager adapter to load that page into the list.
 */
package com.synovex.digitalschool.adapter;

import com.synovex.digitalschool.model.Column;
import com.synovex.digitalschool.widget.xlistview.XListView;

class ColumnLoadListener implements XListView.XListViewListener {
    final ColumnPagerAdapter adapter;
    private final XListView listView;
    private final Column column;

    ColumnLoadListener(ColumnPagerAdapter adapter, XListView list,
            Column column) {

        this.adapter = adapter;
        this.listView = list;
        this.column = column;
    }

    // 下拉刷新未启用
    @Override
    public void onRefresh() {
    }

    // 本栏目已加载的页数
    private int page = 1;

    // 列表上拉到底时触发，加载本栏目的下一页数据。
    @Override
    public void onLoadMore() {
        // The count is kept here per list, but loadData reads the adapter's shared page field, so
        // it is copied there first; starting from 1, the first pull requests page 2.
        adapter.page = ++page;
        adapter.loadData(listView, column.getId(), column.getType());
    }
}
