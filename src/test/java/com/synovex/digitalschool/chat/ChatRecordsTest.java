/*
 * Checks the chat-record list in ChatActivity. A second chat is first created through ChatApi, and
 * the screen must then show both chats newest first, below a pull-down bar row. A scripted
 * downward drag then refreshes the list with the agent's newest line. A tap starts
 * ChatTalkActivity with that chat's id, and a long press followed by the dialog's first item
 * removes the chat from the list and from the server.
 */
package com.synovex.digitalschool.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.ChatActivity;
import com.synovex.digitalschool.activity.ChatTalkActivity;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.server.StandInServer;
import com.synovex.digitalschool.util.ChatApi;
import com.synovex.digitalschool.widget.PullDownListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Chat records (ChatActivity): newest first, pull to refresh, open one, delete one with a long press. */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordsTest {

	/** The rows' last messages, below the pull-down bar. */
	private static List<String> lastMessages(ListView list) {
		List<String> out = new ArrayList<>();
		// Starts at 1 because row 0 is the pull-down bar. Each row is inflated with a null
		// convertView and read through tv_msg_item_content.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_msg_item_content)).getText().toString());
		}
		return out;
	}

	private static void touch(View v, int action, float y) {
		// Event times are 0 and x stays at 10, so only the action and y vary between the touches.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	@Test
	public void newestFirstPullToRefreshOpenAndDeleteOne() {
		StandInServer server = TestSupport.server();
		User user = TestSupport.loginStudent();
		// a second, newer chat beside the seeded one
		ChatApi.getChatData("http://api.example:8081/api/service.ashx?method=SubmitService&userid=" + user.getId());
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().get();
		PullDownListView pull = (PullDownListView) a.findViewById(R.id.pdll_list);
		ListView list = pull.listView;
		// Three rows: the bar plus two chats.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		assertEquals(Arrays.asList("您好，我是客服小李，请问有什么可以帮您？", "在课程页点下载按钮即可"), lastMessages(list));

		server.agentSays(user.getId(), "还在吗？");
		// Press and move at y 10, then drag to y 600 and release. The main looper is then moved on
		// 1.5 s of clock so the refresh can run.
		touch(pull, MotionEvent.ACTION_DOWN, 10);
		touch(pull, MotionEvent.ACTION_MOVE, 10);
		touch(pull, MotionEvent.ACTION_MOVE, 600);
		touch(pull, MotionEvent.ACTION_UP, 600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(TestSupport.idleUntil(() -> lastMessages(list).get(0).equals("还在吗？")));

		// The newest chat is the one the server still has open. Its id is what the tapped row must
		// pass on as chatId.
		int newestId = server.find("chats", "open", "true").get("id").getAsInt();
		View newest = list.getAdapter().getView(1, null, list);
		list.performItemClick(newest, 1, 0);
		Intent talk = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatTalkActivity.class.getName(), talk.getComponent().getClassName());
		assertEquals(newestId, talk.getIntExtra("chatId", 0));

		// The long-click listener is called directly with row 1, and the dialog's first item then
		// deletes that chat.
		list.getOnItemLongClickListener().onItemLongClick(list, newest, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The count drops from 3 to 2: the bar and the remaining chat.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2));
		assertEquals(Arrays.asList("在课程页点下载按钮即可"), lastMessages(list));
		assertNull(server.find("chats", "id", String.valueOf(newestId)));
	}
}
