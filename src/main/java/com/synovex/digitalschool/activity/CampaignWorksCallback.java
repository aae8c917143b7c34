/*
 * Delivers the outcome of a work list request to WorkActivity. Success hands the list to
 * showCourses; an error shows a toast, closes the load-more footer and dismisses the progress.
 */
package com.synovex.digitalschool.activity;

import android.widget.Toast;

import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class CampaignWorksCallback extends ApiRequest.ResponseCallback {
    final WorkActivity activity;

    CampaignWorksCallback(WorkActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object response, int code) {
        super.onSuccess(response, code);
        // The cast is unchecked: a response that is not a list throws ClassCastException here,
        // while null passes on to showCourses.
        activity.showCourses((List) response);
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        // Unlike the other list callbacks, an error also shows a toast before refresh and progress
        // are ended.
        Toast.makeText(activity, "获取作品失败", Toast.LENGTH_SHORT).show();
        activity.listView.stopLoadMore();
        activity.dismissProgress();
    }
}
