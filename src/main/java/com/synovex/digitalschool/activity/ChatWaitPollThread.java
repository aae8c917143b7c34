package com.synovex.digitalschool.activity;

import android.os.Message;

import com.synovex.digitalschool.util.ChatApi;

/**
 * Waits 2 s, fetches once and posts the reply as message 0; a null reply or any failure posts
 * message 1, so the screen offers the retry.
 */
class ChatWaitPollThread extends Thread {
    final ChatWaitActivity activity;

    ChatWaitPollThread(ChatWaitActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        try {
            sleep(2000);
            String myResult = ChatApi.getChatData(activity.requestUrl);
            if (myResult != null) {
                Message myMsg = new Message();
                myMsg.obj = myResult;
                myMsg.what = 0;
                activity.handler.sendMessage(myMsg);
            } else {
                activity.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(1);
        }
    }

}
