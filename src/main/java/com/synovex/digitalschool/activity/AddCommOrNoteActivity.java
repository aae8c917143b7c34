/*
 * Runs the compose screen for discussion posts, replies, notes and comments, drawn as a window
 * pinned to the bottom of the display at half its height. The publishType extra picks the title,
 * the close and add buttons share one click listener built on this activity, and a word-count
 * watcher tracks the input against a length limit from resources. The answer to a publish comes
 * back through publishCallback.
 */
package com.synovex.digitalschool.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.ResponseVo;
import com.synovex.digitalschool.util.ApiRequest;
import com.synovex.digitalschool.util.ResponseCallback;

public class AddCommOrNoteActivity extends BaseActivity {

	int moduleType = 1;
	int publishType;
	TextView titleView;
	EditText commentInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_comment_or_note);
		// Defaults to 1 when the extra is absent, the same value the field starts with.
		moduleType = getIntent().getIntExtra("moduleType", 1);
		// A caller that passes no publishType gets the DISCUSS title.
		publishType = getIntent().getIntExtra("publishType", PublishType.DISCUSS);

		titleView = (TextView) findViewById(R.id.add_title);
		// AddCommentCallback replaces the field's callback below: it toasts the title with
		// 成功 or 失败 and dismisses the progress dialog.
		publishCallback = new AddCommentCallback(this);
		// An unknown publishType matches no case, so the title keeps the layout's own text.
		switch (publishType) {
			case PublishType.DISCUSS:
				titleView.setText(R.string.add_discuss);
				break;
			case PublishType.REPLY_DISCUSS:
				titleView.setText(R.string.reply_discuss);
				break;
			case PublishType.WRITE_NOTE:
				titleView.setText(R.string.write_note);
				break;
			case PublishType.ADD_COMMENT:
				titleView.setText(R.string.add_comment);
				break;
			case PublishType.REPLY_COMMENT:
				titleView.setText(R.string.reply_comment);
				break;
			default:
				break;
		}
		findViewById(R.id.btn_close).setOnClickListener(clickListener);
		findViewById(R.id.btn_add).setOnClickListener(clickListener);

		TextView wordCountTView = (TextView) findViewById(R.id.tv_count_tip);
		// The watcher gets the counter view and this resource limit, so the shown count and the
		// limit always share one source.
		int maxLen = getResources().getInteger(R.integer.comment_or_note_max_length);
		commentInput = (EditText) findViewById(R.id.et_comment_or_note);
		commentInput.addTextChangedListener(new WordCountWatcher(this, wordCountTView, maxLen));

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;

		// Half the display height: a 1920-pixel display gives a 960-pixel window.
		lp.height = this.getWindowManager().getDefaultDisplay().getHeight() / 2;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * already exists when the buttons receive it.
	 */
	View.OnClickListener clickListener = new AddCommOrNoteClickListener(this);

	ApiRequest.ResponseCallback publishCallback = new ResponseCallback() {

		@Override
		public void onResponse(ResponseVo response) {
			dismissProgress();
			if (response.getCallbackException() != null) {
				showHttpError();
				return;
			}
			showToast(response.getMessage());
			if (response.getCode() == 1) {
				setResult(RESULT_OK);
				finish();
			}
		}
	};

	public static class PublishType {

		/**
		 * The default when the intent carries no publishType.
		 */
		public static final int DISCUSS = 0;

		/**
		 * 回复讨论区评论
		 */
		public static final int REPLY_DISCUSS = 1;

		/**
		 * 写笔记
		 */
		public static final int WRITE_NOTE = 2;

		/**
		 * 发表评论
		 */
		public static final int ADD_COMMENT = 3;

		/**
		 * 回复评论
		 */
		public static final int REPLY_COMMENT = 4;
	}
}
