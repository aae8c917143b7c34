/*
 * Fetches the chat activity's requestUrl once, off the UI thread, as a fire-and-forget call.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.util.ChatApi;

/**
 * Fetches requestUrl on a background thread; the response and any failure are both discarded.
 */
class ChatCloseThread extends Thread {
    final ChatTalkActivity chatActivity;

    ChatCloseThread(ChatTalkActivity chatActivity) {
        super();
        this.chatActivity = chatActivity;
    }

    public void run() {
        try {
            // requestUrl is read when run starts, so a value changed after construction but before
            // start is the one used.
            ChatApi.getChatData(chatActivity.requestUrl);
        } catch (Exception e) {
            // do nothing
        }
    }
}
