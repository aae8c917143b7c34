/*
 * Sends chatActivity.request to the chat server off the UI thread and reports the reply's result
 * to messageHandler as a message code.
 */
package com.synovex.digitalschool.activity;

import android.os.Message;

import com.synovex.digitalschool.util.ChatApi;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Posts the request and reports to messageHandler: 5 when result is 1, 9 for any other result, and
 * 13 when the reply is not valid JSON or lacks result.
 */
class ChatSendThread extends Thread {
    final ChatTalkActivity chatActivity;

    ChatSendThread(ChatTalkActivity chatActivity) {
        super();
        this.chatActivity = chatActivity;
    }

    @Override
    public void run() {
        try {
            String myResult = ChatApi.sendChatRequest(chatActivity.request);
            JSONObject jsonObj = (JSONObject) new JSONTokener(myResult).nextValue();
            int returnId = jsonObj.getInt("result");
            if (returnId == 1) {
                // messageid is read and not kept. If it is missing, getInt throws JSONException
                // and the handler gets 13, not 5.
                jsonObj.getInt("messageid");
                Message myMsg = new Message();
                myMsg.what = 5;
                chatActivity.messageHandler.sendMessage(myMsg);
            } else {
                Message myMsg = new Message();
                myMsg.what = 9;
                chatActivity.messageHandler.sendMessage(myMsg);
            }
        } catch (JSONException e) {
            Message myMsg = new Message();
            myMsg.what = 13;
            chatActivity.messageHandler.sendMessage(myMsg);
        }
    }
}
