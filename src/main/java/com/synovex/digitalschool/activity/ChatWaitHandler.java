package com.synovex.digitalschool.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.service.InitMessageService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to the join poll: message 0 is the reply, message 1 a failed request.
 */
class ChatWaitHandler extends Handler {
    final ChatWaitActivity activity;

    ChatWaitHandler(ChatWaitActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(Message msg) {
        // The user has left the screen: the reply opens nothing.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
                // msg.obj must be non-null here; ChatWaitPollThread posts 0 only with a non-null
                // reply.
                try {
                    handleJoinResult(msg.obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendEmptyMessage(1);
                }
                break;
            // 1: the request failed; the retry button shows.
            case 1:
                activity.msgText.setText(R.string.networkerror);
                activity.subMsgText.setText("");
                activity.findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * On result 1, starts InitMessageService, opens the chat screen and closes this one. Otherwise
     * it shows msg, submsg and tel and reveals both buttons. If any of those keys is missing, this
     * throws before the labels change (and the caller posts message 1).
     */
    private void handleJoinResult(String returnStr) throws JSONException {
        int returnId = new JSONObject(returnStr).getInt("result");
        if (returnId == 1) {
            activity.msgText.setText("接入成功");
            activity.subMsgText.setText("");
            activity.startService(new Intent(activity, InitMessageService.class));
            activity.startActivity(new Intent(activity, ChatTalkActivity.class).putExtra("isFromIndex", true));
            activity.finish();
        } else {
            activity.replyMsg = new JSONObject(returnStr).getString("msg");
            activity.replySubMsg = new JSONObject(returnStr).getString("submsg");
            activity.phoneNumber = new JSONObject(returnStr).getString("tel");
            activity.msgText.setText(activity.replyMsg);
            activity.subMsgText.setText(activity.replySubMsg);
            activity.telText.setText(activity.phoneNumber);
            activity.findViewById(R.id.btn_call).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
        }
    }
}
