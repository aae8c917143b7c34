/*
 * Uploads a chat attachment off the UI thread with chatActivity.uploadFile, parses the JSON reply
 * and tells messageHandler the outcome by message code. On success it also rewrites
 * uploadedFileName to its stored form.
 */
package com.synovex.digitalschool.activity;

import android.os.Message;

import com.synovex.digitalschool.config.AppConfig;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Uploads the picture or recorded clip. It reports 6 on result 1, 10 with the server's msg text otherwise,
 * and 13 on any exception.
 */
class ChatMediaUploadThread extends Thread {
    /**
     * Handed unchanged to uploadFile, which uses it to pick the file to send.
     */
    private final int messageType;
    final ChatTalkActivity chatActivity;

    ChatMediaUploadThread(ChatTalkActivity chatActivity, int messageType) {
        super();
        this.chatActivity = chatActivity;
        this.messageType = messageType;
    }

    public void run() {
        try {
            // A null reply, or one that is not a JSON object, throws here, and the catch sends 13.
            String myResult = chatActivity.uploadFile(messageType);
            JSONObject jsonObj = (JSONObject) new JSONTokener(myResult).nextValue();
            int uploadResult = jsonObj.getInt("result");
            if (uploadResult == 1) {
                // The stored name gets the CHAT_DIR prefix only after a successful upload.
                chatActivity.uploadedFileName = AppConfig.CHAT_DIR + chatActivity.uploadedFileName;
                // mid is read and not kept. If it is missing, the handler gets 13, yet
                // uploadedFileName has already been prefixed.
                jsonObj.getInt("mid");
                Message myMsg = new Message();
                myMsg.what = 6;
                chatActivity.messageHandler.sendMessage(myMsg);
            } else {
                Message myMsg = new Message();
                myMsg.what = 10;
                // If msg is missing, this throws into the catch, so the handler gets 13 instead of
                // 10.
                myMsg.obj = jsonObj.getString("msg");
                chatActivity.messageHandler.sendMessage(myMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message myMsg = new Message();
            myMsg.what = 13;
            chatActivity.messageHandler.sendMessage(myMsg);
        }
    }
}
