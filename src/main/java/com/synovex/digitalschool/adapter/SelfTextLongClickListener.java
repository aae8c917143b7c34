/*
 * onLongClick returns true, which consumes the long press on the user's own text so no default
 * long-click action follows.
 */
package com.synovex.digitalschool.adapter;

import android.view.View;

// 自己发文本消息，长按无响应
class SelfTextLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;

    SelfTextLongClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
