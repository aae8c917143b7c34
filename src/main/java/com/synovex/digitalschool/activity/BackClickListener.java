/*
 * Closes the owning screen when a view is clicked, by finishing the activity given at
 * construction.
 */
package com.synovex.digitalschool.activity;

import android.view.View;

/**
 * 返回事件
 */
class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
