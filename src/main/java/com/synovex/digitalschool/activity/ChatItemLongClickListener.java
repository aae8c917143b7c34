/*
 * On a long press, shows a dialog of the options in R.array.choice and hands the pressed position
 * to ChatDialogClickListener, which acts on the option chosen.
 */
package com.synovex.digitalschool.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.R;

class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ChatActivity activity;

	ChatItemLongClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	// 长按列表项时弹出选项，可删除该项
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 获得position后实现删除
		DialogInterface.OnClickListener dialogOnclicListener = new ChatDialogClickListener(this, position);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("选项");
		// The dialog listener holds the position itself, since the choice arrives after this
		// method has returned.
		builder.setItems(R.array.choice, dialogOnclicListener);
		builder.create().show();

		// The long press is consumed, so releasing it does not also open the chat.
		return true;
	}
}
