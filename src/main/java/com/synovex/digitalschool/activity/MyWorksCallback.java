/*
 * Reply handler for the user's works list in WorkActivity. A reply goes to showCourses; an error
 * stops the list's load-more state and hides the loading view.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class MyWorksCallback extends ApiRequest.ResponseCallback {
    final WorkActivity activity;

    MyWorksCallback(WorkActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object response, int code) {
        super.onSuccess(response, code);
        // Same handling as the first load: the list goes to showCourses unchanged, and cleanup
        // here runs only on error.
        activity.showCourses((List) response);
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        // Ends the footer's loading state so a later load more can start.
        activity.listView.stopLoadMore();
        activity.dismissProgress();
    }
}
