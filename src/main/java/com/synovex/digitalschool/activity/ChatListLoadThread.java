/*
 * Syncs chat data from the server off the UI thread. The chat and message arrays go to the
 * activity's DAOs, maxid goes to PreferenceStore, and what 0 goes to the activity's handler so the
 * list reloads.
 */
package com.synovex.digitalschool.activity;

import android.os.Message;

import com.synovex.digitalschool.storage.PreferenceStore;
import com.synovex.digitalschool.util.ChatApi;

import org.json.JSONArray;
import org.json.JSONObject;

class ChatListLoadThread extends Thread {
    final ChatActivity activity;

    ChatListLoadThread(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String jsonString = ChatApi.getChatData(activity.requestUrl);
            // A null fetch sends no message, so the handler never reloads.
            if (jsonString != null) {
                // Chats are saved before messages, and maxid is stored last. Any exception ends
                // the thread silently, with no message sent.
                JSONArray array = new JSONObject(jsonString).getJSONArray("chat");
                activity.chatDao.syncChats(array);
                // The reply is parsed anew for each key. If message or maxid is missing, the chats
                // already saved stay and nothing is sent.
                array = new JSONObject(jsonString).getJSONArray("message");
                activity.messageDao.syncMessages(array);
                PreferenceStore.put("MaxMessageId", new JSONObject(jsonString).getInt("maxid"));
                Message msg = new Message();
                msg.what = 0;
                // This runs off the UI thread, so the result goes through the handler.
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
        }
    }
}
