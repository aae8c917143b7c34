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
 * Handles the reply to the join poll; only message 0 is acted on.
 */
class ChatWaitHandler extends Handler {
    final ChatWaitActivity activity;

    ChatWaitHandler(ChatWaitActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(Message msg) {
        Object returnObj;
        String returnStr;
        switch (msg.what) {
            case 0:
                returnObj = msg.obj;
                // msg.obj must be non-null here; ChatWaitPollThread posts 0 only with a non-null
                // reply.
                returnStr = returnObj.toString();
                try {
                    handleJoinResult(returnStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * On result 1, starts InitMessageService, opens the chat screen and closes this one. Otherwise
     * it shows msg, submsg and tel and reveals both buttons. If any of those keys is missing, this
     * throws before the labels change.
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
            activity.unusedText = new JSONObject(returnStr).getString("msg");
            activity.unusedValue = new JSONObject(returnStr).getString("submsg");
            activity.phoneNumber = new JSONObject(returnStr).getString("tel");
            activity.msgText.setText(activity.unusedText);
            activity.subMsgText.setText(activity.unusedValue);
            activity.telText.setText(activity.phoneNumber);
            activity.findViewById(R.id.btn_call).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
        }
    }
}
