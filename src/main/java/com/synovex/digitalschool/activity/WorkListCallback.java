/*
 * Hands a loaded list of works to the works screen's showCourses, and on failure stops the list's
 * load-more state and hides the progress indicator.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class WorkListCallback extends ApiRequest.ResponseCallback {
    final WorkActivity activity;

    WorkListCallback(WorkActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object response, int code) {
        super.onSuccess(response, code);
        activity.showCourses((List) response);
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        activity.listView.stopLoadMore();
        activity.dismissProgress();
    }
}
