/*
 * Routes two buttons of ChatWaitActivity: submit asks for service again and call phones the
 * service. Clicks on any other view id are ignored.
 */
package com.synovex.digitalschool.activity;

import android.view.View;

import com.synovex.digitalschool.R;

class ChatWaitClickListener implements View.OnClickListener {
    final ChatWaitActivity activity;

    ChatWaitClickListener(ChatWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                activity.requestService();
                break;
            case R.id.btn_call:
                activity.callService();
                break;
        }
    }
}
