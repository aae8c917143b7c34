/*
 * Opens the main screen and finishes the welcome screen, so pressing back from the main screen
 * does not return to it.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;

/**
 * 跳转到主页面
 */
class WelcomeNavigateTask implements Runnable {
    final WelcomeActivity activity;

    WelcomeNavigateTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
