/*
 * Routes clicks on MyActivity's profile screen to other screens. Most targets need a logged-in
 * user and send anyone else to the login screen through MediaUtil; settings and the hotline button
 * work without login. The profile editor is started for a result with request code 1, and
 * MyInfoActivity sets RESULT_OK when something changed.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.service.InitMessageService;
import com.synovex.digitalschool.util.MediaUtil;

class MyClickListener implements View.OnClickListener {

    final MyActivity activity;

    MyClickListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar and name fall through to the edit-button case, so all three open the same
            // editor.
            case R.id.my_avatar:
            case R.id.my_name:
                //login status
            case R.id.btn_edit:
                if (!DsApplication.getInstance().isLoggedIn()) {
                    MediaUtil.startLoginActivity(activity);
                } else {
                    Intent intent = new Intent(activity, MyInfoActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_to_setting:
                Intent intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.my_work_layout:
                if (!DsApplication.getInstance().isLoggedIn()) {
                    MediaUtil.startLoginActivity(activity);
                } else {
                    // This is the same WorkActivity that navigation opens; the isFromMyWork extra
                    // marks that it came from this screen.
                    intent = new Intent(activity, WorkActivity.class).putExtra("isFromMyWork", true);
                    activity.startActivity(intent);
                }
                break;
            case R.id.my_message_layout:
                if (!DsApplication.getInstance().isLoggedIn()) {
                    MediaUtil.startLoginActivity(activity);
                } else {
                    intent = new Intent(activity, MessageActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_offline_cache:
                if (!DsApplication.getInstance().isLoggedIn()) {
                    MediaUtil.startLoginActivity(activity);
                } else {
                    intent = new Intent(activity, DownloadActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.my_collect_course:
                if (!DsApplication.getInstance().isLoggedIn()) {
                    MediaUtil.startLoginActivity(activity);
                } else {
                    // Collected courses and campaigns reuse CourseFilterActivity and
                    // CampaignActivity, and the isFromCollect extra sets this entry apart from the
                    // navigation one.
                    intent = new Intent(activity, CourseFilterActivity.class).putExtra("isFromCollect", true);
                    activity.startActivity(intent);
                }
                break;
            case R.id.my_collect_campaign:
                if (!DsApplication.getInstance().isLoggedIn()) {
                    MediaUtil.startLoginActivity(activity);
                } else {
                    intent = new Intent(activity, CampaignActivity.class).putExtra("isFromCollect", true);
                    activity.startActivity(intent);
                }
                break;
            case R.id.my_chat_record:
                if (!DsApplication.getInstance().isLoggedIn()) {
                    MediaUtil.startLoginActivity(activity);
                } else {
                    // InitMessageService is started before the chat screen opens.
                    intent = new Intent(activity, InitMessageService.class);
                    activity.startService(intent);
                    intent = new Intent(activity, ChatActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_ghost_call:
                // The number is the text between the first "(" and the last character of the
                // resource, which is dropped as the closing bracket. For "Hotline(100)" the index
                // is 7 and substring(8, 11) gives "100". Without a "(" nothing is dialed.
                String content = activity.getString(R.string.ghost_call_phone);
                int index = content.indexOf("(");
                if (index != -1)
                MediaUtil.dialPhone(activity, content.substring(index + 1, content.length()-1));
                break;
        }
    }
}
