package com.synovex.digitalschool.activity;

import android.view.View;

import com.synovex.digitalschool.adapter.CourseCommentAdapter;
import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class CourseCommentCallback extends ApiRequest.ResponseCallback {
    final CourseCommentFragment fragment;

    CourseCommentCallback(CourseCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data, int token) {
        super.onSuccess(data, token);
        List<Comment> list = (List<Comment>) data;
        // An empty page stops both indicators, ends load-more and keeps what is listed.
        if (list == null || list.isEmpty()) {
            fragment.listView.stopRefresh();
            fragment.listView.stopLoadMore();
            fragment.listView.markNoMoreData();
            fragment.progressLayout.setVisibility(View.GONE);
        } else {
            // The adapter is created lazily on the first non-empty reply after a reset.
            if (fragment.adapter == null) {
                fragment.adapter = new CourseCommentAdapter(fragment.activity,
                        fragment.comments, fragment.publishType, fragment.moduleType);
                fragment.listView.setAdapter(fragment.adapter);
            }
            // Page 1 replaces the list; later pages append.
            if (fragment.page == 1) {
                fragment.comments.clear();
            }
            fragment.comments.addAll(list);
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.stopRefresh();
            // Load-more ends when this page brought fewer than 10 comments, for example 7 on page 1
            // or 3 on page 2.
            if (list.size() < 10) {
                fragment.listView.markNoMoreData();
            }
            fragment.progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int token) {
        super.onError(token);
        // A failed load-more stops and goes back a page, so the next one asks for it again.
        fragment.listView.stopLoadMore();
        if (fragment.page > 1) {
            fragment.page--;
        }
        fragment.progressLayout.setVisibility(View.GONE);
    }
}
