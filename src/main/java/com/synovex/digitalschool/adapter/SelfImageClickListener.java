/*
 * Set on image bubbles the user sent; its onClick has an empty body, so a tap does nothing.
 */
package com.synovex.digitalschool.adapter;

import android.view.View;

// 自己发图片消息，点击事件处理
class SelfImageClickListener implements android.view.View.OnClickListener {
    final ChatMessageAdapter adapter;

    SelfImageClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
    }
}
