package com.synovex.digitalschool.activity;

import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.util.AudioFileUtils;

import java.io.IOException;

/**
 * Press-to-talk. Pressing starts recording and shows a popup; releasing stops it and either
 * rejects or sends the clip. Every event is consumed.
 */
class VoiceTouchListener implements View.OnTouchListener {
    final ChatTalkActivity chatActivity;

    VoiceTouchListener(ChatTalkActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!chatActivity.isSdCardMounted()) {
                    Toast mToast = Toast.makeText(chatActivity, "录音前请插入SD卡", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.BOTTOM, 0, 150);
                    mToast.show();
                    // The press is consumed without creating a recorder, so the matching release
                    // has no recorder from this press to stop and sends nothing.
                    return true;
                }
                // recordStartTime holds the press time; on release it is subtracted from
                // recordEndTime to get the clip length.
                chatActivity.recordStartTime = System.currentTimeMillis();
                chatActivity.recordButton.setText("松开结束");
                v.setBackgroundResource(R.drawable.chat_voice_btn_pressed);
                ViewGroup layoutRoot = (ViewGroup) chatActivity.findViewById(R.id.chat_root);
                View contentView = LayoutInflater.from(chatActivity).inflate(R.layout.audio_recorder_ring, null);
                // Fixed 350x350 pixel popup.
                chatActivity.popupWindow = new PopupWindow(contentView, 350, 350);
                contentView.findViewById(R.id.recorder_ring).setVisibility(View.VISIBLE);
                chatActivity.volumeImage = (ImageView) contentView.findViewById(R.id.foreground_image);
                contentView.setBackgroundResource(R.drawable.pls_talk);
                chatActivity.popupWindow.showAtLocation(layoutRoot, Gravity.CENTER, 0, 0);
                chatActivity.popupWindow.setFocusable(true);

                // Source, format, encoder and output file must be set in this order before
                // prepare(), or MediaRecorder throws IllegalStateException.
                chatActivity.recorder = new MediaRecorder();// new出MediaRecorder对象
                chatActivity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // 设置MediaRecorder录音格式
                chatActivity.recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                chatActivity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                chatActivity.recorder.setOutputFile(AudioFileUtils.getAudioFilePath());
                try {
                    chatActivity.recorder.prepare();// 准备录制
                    chatActivity.recorder.start();// 开始录制
                    // Volume sampling starts only after recording has started; if prepare or start
                    // fails it never runs.
                    new Thread(chatActivity.amplitudeSampler).start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                chatActivity.recordEndTime = System.currentTimeMillis();
                // Press duration in ms. For example, a press at 1000 and a release at 1800 give
                // 800. A cancelled press counts as 0, so its clip is dropped.
                long time = event.getAction() == MotionEvent.ACTION_UP
                        ? chatActivity.recordEndTime - chatActivity.recordStartTime : 0;

                // stop() throws if start() never succeeded or the press was too short to record;
                // nothing was recorded then, so the clip is dropped. The recorder is released
                // either way.
                if (chatActivity.recorder != null) {
                    try {
                        chatActivity.recorder.stop();// 停止录制
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        time = 0;
                    }
                    chatActivity.recorder.reset(); // 重设
                    chatActivity.recorder.release(); // 释放资源
                    chatActivity.recorder = null;
                } else {
                    // The press was refused (no SD card): recordStartTime is an earlier press's, and
                    // there is nothing to send.
                    break;
                }
                // Clips no longer than recordMinDuration ms are dropped without being sent.
                if (time <= chatActivity.recordMinDuration) {
                    Toast mToast = Toast.makeText(chatActivity, "录音时间太短，不能发送", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.BOTTOM, 0, 150);
                    mToast.show();
                } else {
                    chatActivity.stopRecording();
                    chatActivity.imagePath = AudioFileUtils.audioDir + AudioFileUtils.lastFileName;
                    chatActivity.uploadedFileName = AudioFileUtils.lastFileName;
                    // Sends type 4 with the path and name of the last file AudioFileUtils
                    // produced.
                    chatActivity.uploadMedia(ChatTalkActivity.TYPE_VOICE);
                    if (chatActivity.popupWindow != null) {
                        chatActivity.popupWindow.dismiss();
                    }
                }
                chatActivity.recordButton.setText("按住说话");
                v.setBackgroundResource(R.drawable.chat_voice_btn);
                // Dismissed here as well so the popup also closes on the too-short path.
                if (chatActivity.popupWindow != null) {
                    chatActivity.popupWindow.dismiss();
                    chatActivity.popupWindow.setFocusable(false);
                }
                break;
        }
        return true;
    }
}
