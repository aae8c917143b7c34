/*
 * Handles the two buttons of the publish screen: close finishes the activity, and add sends the
 * typed text as a discussion, reply, note or comment. The kind comes from activity.publishType and
 * the target ID from the intent extra "id", the same extra for every kind, and each request
 * reports to activity.publishCallback.
 */
package com.synovex.digitalschool.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.activity.AddCommOrNoteActivity.PublishType;
import com.synovex.digitalschool.api.ContentApi;
import com.synovex.digitalschool.api.DsApi;

class AddCommOrNoteClickListener implements View.OnClickListener {

	final AddCommOrNoteActivity activity;

	AddCommOrNoteClickListener(AddCommOrNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			activity.finish();
			break;
		case R.id.btn_add:
			final String inputText = activity.commentInput.getText().toString();
			// Only empty input (length 0) is stopped here, with a toast and before the loading
			// indicator appears; text made of spaces still goes out.
			if (TextUtils.isEmpty(inputText)) {
				Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
			} else {
				activity.showLoading();
				final String id = activity.getIntent().getStringExtra("id");
				// The three DsApi calls also pass moduleType; the two ContentApi calls take only
				// the ID and the text.
				switch (activity.publishType) {
				case PublishType.DISCUSS:
					DsApi.postDiscuss(id, inputText, activity.moduleType,
							activity.publishCallback);
					break;
				case PublishType.REPLY_DISCUSS:
					DsApi.postReply(id, inputText, activity.moduleType,
							activity.publishCallback);
					break;
				case PublishType.WRITE_NOTE:
					DsApi.writeNote(id, inputText, activity.moduleType,
							activity.publishCallback);
					break;
				case PublishType.ADD_COMMENT:
					ContentApi.commentDiscuss(id, inputText,
							activity.publishCallback);
					break;
				case PublishType.REPLY_COMMENT:
					ContentApi.replyComment(id, inputText,
							activity.publishCallback);
					break;
				}
			}
			break;
		}
	}
}
