/*
 * Reacts to messages posted to the chat screen: what 0 first opens the chat talk screen when
 * activity.fromIndex is set, then reloads chats; what 1 only reloads; other values are ignored.
 */
package com.synovex.digitalschool.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 接收下载完成消息
 */
class ChatHandler extends Handler {
    final ChatActivity activity;

    ChatHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.fromIndex)
                    activity.startActivity(new Intent(activity, ChatTalkActivity.class));
                activity.loadChats();
                break;

            case 1:
                activity.loadChats();
                break;
        }
    }
}
