/*
 * Exercises ChatTalkActivity against the StandInServer. setUp logs a student in and calls
 * SubmitService, so an open chat with the agent's greeting exists. open() builds the screen and
 * waits for the three seeded rows. startPolling then runs the InitMessageService the screen
 * started, and that is what brings sent and received messages into the list. What was sent is
 * checked in the server's chatMessages by chattype: 1 for text, 2 for pictures and 4 for voice, as
 * the tests use them. rows() renders each list row as sender:content for comparison.
 */
package com.synovex.digitalschool.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.FakeMediaStore;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.ChatTalkActivity;
import com.synovex.digitalschool.api.ChatDao;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.server.StandInServer;
import com.synovex.digitalschool.service.InitMessageService;
import com.synovex.digitalschool.util.AudioFileUtils;
import com.synovex.digitalschool.util.ChatApi;
import com.synovex.digitalschool.util.ImageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The talk screen (ChatTalkActivity) with an open chat: load, send text, pictures, voice, play, receive. */
@RunWith(RobolectricTestRunner.class)
public class ChatTalkTest {

	/**
	 * The greeting row as rows() renders it: the agent's name, a colon, then the text.
	 */
	private static final String GREETING = "客服小李:您好，我是客服小李，请问有什么可以帮您？";

	private StandInServer server;
	private User user;
	/**
	 * Set only by startPolling and cleared by the voice test once it destroys it. So tearDown acts
	 * only when a service is still running.
	 */
	private ServiceController<InitMessageService> poll;

	@Before
	public void setUp() {
		server = TestSupport.server();
		user = TestSupport.loginStudent();
		// what ChatWaitActivity asked for: an open chat with the agent's greeting
		String reply = ChatApi.getChatData("http://api.example:8081/api/service.ashx?method=SubmitService&userid=" + user.getId());
		// The reply must contain result 1. The whole reply serves as the failure message.
		assertTrue(reply, reply.contains("\"result\":1"));
	}

	@After
	public void tearDown() {
		if (poll != null) {
			poll.destroy();
		}
	}

	/** The talk screen once the conversation (two seeded messages and the greeting) shows. */
	private ChatTalkActivity open() {
		ChatTalkActivity a = Robolectric.buildActivity(ChatTalkActivity.class).setup().get();
		// Three rows: two seeded messages and the greeting.
		assertTrue(TestSupport.idleUntil(() -> count(a) == 3));
		assertEquals(Arrays.asList("me:你好，怎么下载课程？", "客服小李:在课程页点下载按钮即可", GREETING), rows(a));
		return a;
	}

	/** Runs the polling service the screen starts. */
	private void startPolling(Activity a) {
		// getNextStartedService removes the intent it returns, so each started service can be
		// taken only once.
		Intent started = shadowOf(a).getNextStartedService();
		assertEquals(InitMessageService.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) delivers the screen's own intent with flags 0 and start id 1.
		poll = Robolectric.buildService(InitMessageService.class, started).create().startCommand(0, 1);
	}

	private static int count(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list_chat);
		// Returns 0 while no adapter is set, so idleUntil can poll this before the first load.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static View row(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.list_chat);
		return list.getAdapter().getView(i, null, list);
	}

	/** Each row as "me:" or "<agent name>:" and its text, or 图片 / 语音. */
	private static List<String> rows(Activity a) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < count(a); i++) {
			View row = row(a, i);
			CharSequence name = ((TextView) row.findViewById(R.id.tv_nickname)).getText();
			TextView text = (TextView) row.findViewById(R.id.tv_chatcontent);
			// A row with tv_chatcontent is text. A row without it counts as voice when either
			// voice image exists, and as a picture otherwise.
			String what = text != null ? text.getText().toString()
					: row.findViewById(R.id.me_voice_img) != null || row.findViewById(R.id.he_voice_img) != null ? "语音" : "图片";
			// Own messages carry an empty nickname and render as "me".
			out.add((name.length() == 0 ? "me" : name) + ":" + what);
		}
		return out;
	}

	/** The stand-in server's messages of a chat type. */
	private List<JsonObject> messages(int chatType) {
		List<JsonObject> out = new ArrayList<>();
		// Reads every stored message across all chats and keeps those whose chattype matches.
		JsonArray all = server.list("chatMessages");
		for (int i = 0; i < all.size(); i++) {
			JsonObject m = all.get(i).getAsJsonObject();
			if (m.get("chattype").getAsInt() == chatType) {
				out.add(m);
			}
		}
		return out;
	}

	@Test
	public void conversationLoadsAndASentTextShowsAfterTheRefresh() {
		ChatTalkActivity a = open();
		assertEquals(2, new ChatDao(a).loadChats(user.getId()).size());

		EditText input = (EditText) a.findViewById(R.id.et_sendmessage);
		Button send = (Button) a.findViewById(R.id.btn_send);
		input.setText("怎么看回放？");
		assertEquals(View.VISIBLE, send.getVisibility());
		send.performClick();
		// The button is disabled while the send is in flight. The input is empty and the button
		// enabled again once it ends.
		assertFalse(send.isEnabled());
		assertTrue(TestSupport.idleUntil(() -> send.isEnabled() && input.length() == 0));
		assertEquals("怎么看回放？", messages(1).get(messages(1).size() - 1).get("contents").getAsString());
		// Still three rows: the sent text shows only once polling brings it back, as row index 3.
		assertEquals(3, count(a));

		startPolling(a);
		assertTrue(TestSupport.idleUntil(() -> count(a) == 4));
		assertEquals("me:怎么看回放？", rows(a).get(3));
	}

	@Test
	public void agentsMessageArrivesWhileTheScreenIsOpen() {
		// A nickname with & checks that it travels as one query value and is not cut at the
		// ampersand.
		user.setNickName("小明&小红");
		ChatTalkActivity a = open();
		startPolling(a);
		server.agentSays(user.getId(), "请问还有其他问题吗？");
		assertTrue(TestSupport.idleUntil(() -> count(a) == 4));
		assertEquals("客服小李:请问还有其他问题吗？", rows(a).get(3));
		// the screen's and the polling's chatlist both carry the whole nickname
		List<String> asked = new ArrayList<>(server.log);
		asked.removeIf(l -> !l.contains("=chatlist"));
		// At least two chatlist requests are expected: the screen's and the polling service's.
		assertTrue(asked.size() >= 2);
		for (String l : asked) {
			// The first four characters of each log line are dropped before it is parsed as a URL.
			// Uri decodes the nickname parameter, which must come back whole.
			assertEquals(l, "小明&小红", Uri.parse("http://" + l.substring(4)).getQueryParameter("nickname"));
		}
	}

	@Test
	public void backFromTheAlbumTheScreenKeepsOneRefreshReceiver() {
		ActivityController<ChatTalkActivity> c = Robolectric.buildActivity(ChatTalkActivity.class).setup();
		// Pause, stop, restart and resume match leaving for the album and coming back. Registering
		// again on resume would make the count below 2.
		c.pause().stop().restart().resume();
		Intent refresh = new Intent("chat_refresh");
		assertEquals(1, shadowOf(c.get().getApplication()).getReceiversForIntent(refresh).size());
		c.pause().stop().destroy();
		// After destroy, no receiver for chat_refresh remains.
		assertEquals(0, shadowOf(c.get().getApplication()).getReceiversForIntent(refresh).size());
	}

	@Test
	public void aPickedPictureWithoutAFileGivesThePictureButtonBack() throws Exception {
		ChatTalkActivity a = open();
		View button = a.findViewById(R.id.chat_picture_btn);
		FakeMediaStore.install();
		// one the store holds without a path (not on the device), one no longer in the store
		ContentValues online = new ContentValues();
		online.put(MediaStore.Images.Media.BUCKET_ID, 7);
		// Inserted with only a bucket id, so the stored row has no file path.
		Uri noPath = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, online);
		// Id 99 was never inserted, so a query finds no row for it.
		Uri gone = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99");
		String[] said = { "您选择的图片不存在，请重新选择", "图片读取失败，请重新选择" };
		Uri[] photos = { noPath, gone };
		for (int i = 0; i < 2; i++) {
			button.performClick();
			// Each pass clicks the button, then answers the pick it started with RESULT_OK and the
			// photo's uri.
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photos[i]));
			assertEquals(said[i], ShadowToast.getTextOfLatestToast());
			assertTrue(button.isEnabled());
			// Both failures leave the button enabled and the latest dialog closed.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// Neither failed pick uploaded a picture.
		assertEquals(0, messages(2).size());
	}

	/** A fresh install: the app's folder on external storage is not there yet when the app starts. */
	public static class FreshInstall extends DsApplication {
		@Override
		public void onCreate() {
			delete(new File(ImageUtil.ROOT_DIR));
			super.onCreate();
		}

		/**
		 * Depth-first: children go before their directory, because File.delete fails on a
		 * directory that is not empty. listFiles is null for a plain file or a missing path, so
		 * the recursion stops there.
		 */
		private static void delete(File file) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
			file.delete();
		}
	}

	@Test
	@Config(application = FreshInstall.class)
	public void picturesFromAlbumAndCameraAreUploadedAndShownAfterTheRefresh() throws Exception {
		ChatTalkActivity a = open();
		// The bytes of a PNG from the app's resources serve as the photo for both album and
		// camera.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/chatto_bg.png"));

		// album: the media store gives the picked photo's path
		FakeMediaStore.install();
		Uri photo = FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new File(a.getCacheDir(), "photo.png"), png, 7, "Camera", 1);
		a.findViewById(R.id.chat_picture_btn).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		// Waits both for the upload and for the picture button to be enabled again.
		assertTrue(TestSupport.idleUntil(() -> messages(2).size() == 1 && a.findViewById(R.id.chat_picture_btn).isEnabled()));

		// camera: it writes the photo into the file the screen named
		a.findViewById(R.id.chat_camera_btn).performClick();
		Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The test plays the camera's part: it writes the bytes at the EXTRA_OUTPUT uri's path,
		// then returns RESULT_OK with null data.
		Files.write(Paths.get(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), png);
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(TestSupport.idleUntil(() -> messages(2).size() == 2));
		for (JsonObject m : messages(2)) {
			// Each message's contents is a path for which the server holds a non-empty file.
			assertTrue(server.file(m.get("contents").getAsString()).length > 0);
		}

		startPolling(a);
		// Five rows: the three seeded ones plus both pictures.
		assertTrue(TestSupport.idleUntil(() -> count(a) == 5));
		assertEquals(Arrays.asList("me:图片", "me:图片"), rows(a).subList(3, 5));
	}

	@Test
	public void aHeldVoiceClipIsSentAndBothSidesClipsPlay() throws Exception {
		// Mounted storage, so the press on the record button is accepted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChatTalkActivity a = open();
		Button record = (Button) a.findViewById(R.id.btn_record);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("松开结束", record.getText().toString());
		// what the recorder would have written (Robolectric's MediaRecorder writes no file)
		byte[] clip = "#!AMR\nclip".getBytes();
		// Written at audioDir plus lastFileName, the clip's name once the press has begun
		// recording.
		Files.write(Paths.get(AudioFileUtils.audioDir + AudioFileUtils.lastFileName), clip);
		Thread.sleep(1100); // held longer than a second (the screen times the press by the wall clock)
		record.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("按住说话", record.getText().toString());
		assertTrue(TestSupport.idleUntil(() -> messages(4).size() == 1));
		String mine = messages(4).get(0).get("contents").getAsString();
		// The server's copy of the uploaded clip must match it byte for byte.
		assertArrayEquals(clip, server.file(mine));

		// no SD card: the press is refused, and its release does not send the last clip again
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Only the toast is checked here. The count of 2 below, after the agent's clip, shows the
		// release sent nothing.
		assertEquals("录音前请插入SD卡", ShadowToast.getTextOfLatestToast());

		// the agent answers with a clip; both show after the refresh
		server.putFile("/upload/chat/agent.amr", clip);
		// agentSends must return a positive value. It adds a type 4 message with the uploaded path
		// to the student's chat.
		assertTrue(server.agentSends(messages(4).get(0).get("chatid").getAsInt(), 4, "/upload/chat/agent.amr") > 0);
		startPolling(a);
		assertTrue(TestSupport.idleUntil(() -> count(a) == 5));
		// Destroyed and set to null here, so tearDown does not destroy it again.
		poll.destroy();
		poll = null;
		assertEquals(Arrays.asList("me:语音", "客服小李:语音"), rows(a).subList(3, 5));
		assertEquals(2, messages(4).size());

		// both stream from the media host
		List<MediaPlayer> players = new ArrayList<>();
		// The listener records players in creation order: index 0 is the own clip and index 1 the
		// agent's.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		for (String path : new String[] { mine, "/upload/chat/agent.amr" }) {
			// Both clips are registered at the media host's URL as 1000 ms media with no
			// preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example:8081" + path),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		View own = row(a, 3).findViewById(R.id.chat_voice_play);
		own.performClick();
		assertTrue(players.get(0).isPlaying());
		// A second tap on the own clip comes before the agent's clip is tapped.
		own.performClick();
		row(a, 4).findViewById(R.id.chat_voice_playother).performClick();
		assertTrue(players.get(1).isPlaying());
	}

	@Test
	public void aClipThatFailsToLoadLeavesNoPlayerAndATapStopsThePlayingClip() {
		ChatTalkActivity a = open();
		List<JsonObject> texts = messages(1);
		// The chatid of the newest text message is the chat both clips are added to.
		int chat = texts.get(texts.size() - 1).get("chatid").getAsInt();
		server.agentSends(chat, 4, "/upload/chat/lost.amr");
		server.agentSends(chat, 4, "/upload/chat/agent.amr");
		startPolling(a);
		assertTrue(TestSupport.idleUntil(() -> count(a) == 5));
		// Registered before any tap, so loading the lost clip's URL throws an IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://media.example:8081/upload/chat/lost.amr"),
				new IOException("network down"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example:8081/upload/chat/agent.amr"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		View lost = row(a, 3).findViewById(R.id.chat_voice_playother);
		View clip = row(a, 4).findViewById(R.id.chat_voice_playother);
		lost.performClick();
		// The failed row's voice icon is left without the playing animation.
		assertFalse(animates(lost));

		clip.performClick();
		// The agent's clip is checked at index 1, after the failed tap.
		assertTrue(players.get(1).isPlaying());
		clip.performClick(); // stops it
		// After the second tap the icon no longer animates.
		assertFalse(animates(clip));
	}

	/** Whether the row's voice icon shows the playing animation. */
	private static boolean animates(View play) {
		// Playing shows as an AnimationDrawable background on he_voice_img.
		return play.findViewById(R.id.he_voice_img).getBackground() instanceof AnimationDrawable;
	}
}
