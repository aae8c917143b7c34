/*
 * Fills MessageActivity's paged message list from an API response. Page 1 replaces the list and
 * later pages append to it, and the activity's shared messages list, adapter and load-more list
 * view are updated in place. An empty later page or a short list ends further loading.
 */
package com.synovex.digitalschool.activity;

import android.widget.Toast;

import com.synovex.digitalschool.adapter.MessageAdapter;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class MessageListCallback extends ApiRequest.ResponseCallback {

    final MessageActivity activity;

    MessageListCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object obj, int statusCode) {
        super.onSuccess(obj, statusCode);
        List newMessages = (List) obj;
        // Because && binds tighter than ||, this branch runs when the response brought items or
        // when it is page 1, even an empty page 1, so the list is cleared in that case.
        if (newMessages != null && !newMessages.isEmpty() || activity.page == 1) {
            // The adapter is created on the first successful response and bound to the same
            // messages list, so later pages need only notifyDataSetChanged.
            if (activity.adapter == null) {
                activity.adapter = new MessageAdapter(activity, activity.messages);
                activity.listView.setAdapter(activity.adapter);
            }
            if (activity.page == 1) {
                activity.messages.clear();
            }
            if (newMessages != null) {
                activity.messages.addAll(newMessages);
            }
            activity.adapter.notifyDataSetChanged();
            activity.listView.stopLoadMore();
            //说明到底了
            if (activity.messages.size() < 10) {
                activity.listView.markNoMoreData();
            }
            activity.dismissProgress();
        } else {
            // A later page with no items stops the spinner and marks the end without touching the
            // list.
            activity.listView.stopLoadMore();
            activity.listView.markNoMoreData();
            activity.dismissProgress();
        }
    }

    @Override
    public void onError(int statusCode) {
        super.onError(statusCode);
        Toast.makeText(activity, "获取消息列表失败", Toast.LENGTH_SHORT).show();
        activity.listView.stopLoadMore();
        activity.dismissProgress();
    }
}
