/*
 * Set on the other member's text bubbles. onLongClick returns true and does nothing else, so the
 * long press is consumed and no later long-click handling runs.
 */
package com.synovex.digitalschool.adapter;

import android.view.View;

// 对方发文本消息，长按事件处理
class PeerTextLongClickListener implements android.view.View.OnLongClickListener {

    final ChatMessageAdapter adapter;

    PeerTextLongClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
