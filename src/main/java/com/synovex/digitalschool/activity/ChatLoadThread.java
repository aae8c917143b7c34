/*
 * Background thread that fetches chat data from the activity's requestUrl and syncs its chat and
 * message arrays into the activity's DAOs. It then stores maxid under MaxMessageId and posts
 * message 16 to the activity's handler. A null reply ends the thread without posting anything, and
 * so does any exception, including a missing key.
 */
package com.synovex.digitalschool.activity;

import android.os.Message;

import com.synovex.digitalschool.storage.PreferenceStore;
import com.synovex.digitalschool.util.ChatApi;

import org.json.JSONArray;
import org.json.JSONObject;

class ChatLoadThread extends Thread {
    final ChatTalkActivity chatActivity;

    ChatLoadThread(ChatTalkActivity chatActivity) {
        super();
        this.chatActivity = chatActivity;
    }

    @Override
    public void run() {
        try {
            String myResult = ChatApi.getChatData(chatActivity.requestUrl);
            if (myResult != null) {
                JSONArray myArray = new JSONObject(myResult).getJSONArray("chat");
                chatActivity.chatDao.syncChats(myArray);
                myArray = new JSONObject(myResult).getJSONArray("message");
                chatActivity.messageDao.syncMessages(myArray);
                int maxId = new JSONObject(myResult).getInt("maxid");
                new JSONObject(myResult).getBoolean("isstopmsg");
                // Stored only after both syncs succeed, so a failed sync leaves the previous
                // maximum in place.
                PreferenceStore.put("MaxMessageId", maxId);
                Message myMsg = new Message();
                myMsg.what = 16;
                chatActivity.messageHandler.sendMessage(myMsg);
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
