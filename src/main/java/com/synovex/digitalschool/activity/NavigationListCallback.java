/*
 * Receives the navigation list for NavigationActivity. On each success it builds a fresh
 * NavigationAdapter around the returned list and binds it to the grid, replacing any earlier
 * adapter that NavigationItemClickListener reads items from. On error only the progress dialog is
 * closed, and no message is shown.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.adapter.NavigationAdapter;
import com.synovex.digitalschool.model.Navigation;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class NavigationListCallback extends ApiRequest.ResponseCallback {

    final NavigationActivity activity;

    NavigationListCallback(NavigationActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object obj, int statusCode) {
        super.onSuccess(obj, statusCode);
        activity.adapter = new NavigationAdapter(activity, (List<Navigation>) obj);
        activity.gridView.setAdapter(activity.adapter);
        activity.dismissProgress();
    }

    @Override
    public void onError(int statusCode) {
        super.onError(statusCode);
        activity.dismissProgress();
    }
}
