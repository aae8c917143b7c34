/*
 * Runs a live chat screen. It reads the user's id, names and avatar from DsApplication, builds a
 * chat-list request and starts ChatLoadThread; text goes out through ChatSendThread and pictures
 * through ChatMediaUploadThread. Each worker thread receives this activity and reads its shared
 * fields (requestUrl, request, imagePath, chatId), so every caller sets those fields before
 * starting its thread. "chat_refresh" broadcasts become messages for messageHandler, and
 * InitMessageService runs only while the screen is started.
 */
package com.synovex.digitalschool.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.ChatMessageAdapter;
import com.synovex.digitalschool.api.ChatDao;
import com.synovex.digitalschool.api.ChatMessageDao;
import com.synovex.digitalschool.download.AudioRecorderHelper;
import com.synovex.digitalschool.model.ChatMessage;
import com.synovex.digitalschool.model.RequestVo;
import com.synovex.digitalschool.model.UpLoadFile;
import com.synovex.digitalschool.model.UpLoadFile.ParType;
import com.synovex.digitalschool.model.UpLoadFile.UpParameter;
import com.synovex.digitalschool.service.InitMessageService;
import com.synovex.digitalschool.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatTalkActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * These codes share one integer space. REQUEST_PICK_PICTURE and REQUEST_CAMERA are
	 * startActivityForResult codes, the TYPE_ values describe uploaded content and the MSG_ values
	 * are message codes; uploadFile tests only TYPE_VOICE.
	 */
	protected static final int TYPE_TEXT = 0;
	protected static final int REQUEST_PICK_PICTURE = 1;
	protected static final int REQUEST_CAMERA = 2;
	protected static final int TYPE_VOICE = 4;
	protected static final int MSG_REFRESH_LIST = 5;
	protected static final int MSG_SEND_FAILED = 6;
	protected static final int MSG_SEND_OK = 8;
	protected static final int MSG_UPLOAD_START = 9;
	protected static final int MSG_UPLOAD_DONE = 10;
	protected static final int MSG_LOAD_CHAT = 12;
	protected static final int MSG_CLOSE_CHAT = 13;
	protected static final int MSG_RECORD_LEVEL = 15;
	protected static final int MSG_RECORD_END = 16;
	private ListView chatList;
	public EditText messageInput;
	Button sendButton;
	Button addButton;
	Button recordButton;
	private ImageView pictureButton;
	private ImageView cameraButton;
	String imagePath;
	RequestVo request;
	Runnable amplitudeSampler = new VoiceLevelRunnable(this);
	/**
	 * Shared with the worker threads. initChatData and closeChat both overwrite it, so it holds
	 * whichever URL was set last.
	 */
	String requestUrl;
	String chatId;
	/**
	 * Holds the name returned by ImageUtil.compressToDir. imagePath is rebuilt from
	 * ImageUtil.CHAT_DIR plus this name, so the upload sends the compressed copy rather than the
	 * picked file.
	 */
	String uploadedFileName;
	boolean sending = false;
	PopupWindow popupWindow = null;
	private ChatMessageAdapter chatAdapter;
	private List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
	ChatDao chatDao;
	ChatMessageDao messageDao;
	
	private String userId;
	private String userName;
	private String nickName;
	private String userHead;

	private ChatRefreshReceiver chatRefreshReceiver;
	protected long recordMinDuration = 1000;
	protected long recordMaxDuration=60*1000;
	protected long recordStartTime,recordEndTime;
	ImageView volumeImage;
	private AudioRecorderHelper audioFile;
	protected ViewPager viewPager;
	protected LinearLayout indicatorLayout;
	MediaRecorder recorder;
	private int maxAmplitude=100;
	private int recordState = 1;
	
	/**
	 * ChatTalkHandler receives this activity, and ChatRefreshReceiver posts to it with what = 0.
	 * The annotation only silences the lint warning about handlers that may outlive their
	 * activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new ChatTalkHandler(this);

	TextWatcher inputWatcher = new ChatTalkTextWatcher(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chattalk);
		// The identity fields must be read before initChatData, which encodes them into the
		// chat-list URL.
		this.userId = DsApplication.getInstance().getUserId();
		this.userName = DsApplication.getInstance().getUser().getUsername();
		this.nickName = DsApplication.getInstance().getUser().getNickName();
		this.userHead = DsApplication.getInstance().getUser().getImg();
		initChatData();
		setupTitleBar(R.string.onlinemember, true, false);
		setupStrictPolicy();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// One receiver for the screen's life: registered on the first resume, unregistered in onDestroy.
		if (chatRefreshReceiver == null) {
			chatRefreshReceiver=new ChatRefreshReceiver();
			IntentFilter filter = new IntentFilter();  //注册一个广播       
		    filter.addAction("chat_refresh");  
		    registerReceiver(chatRefreshReceiver, filter); 		
		}
	    // onStop stops the polling (e.g. while the album or camera is open); back here it runs again.
	    startService(new Intent(this, InitMessageService.class));
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that was registered on the first resume, then stops
		// InitMessageService again; stopping a service that is not running has no effect.
		unregisterReceiver(chatRefreshReceiver);
		super.onDestroy();
		stopService(new Intent(this, InitMessageService.class));
	}
	
	@Override
	public void onStop() {
		super.onStop();
		stopService(new Intent(this, InitMessageService.class));
	}
	private void closeChat() {
		// Builds the close request with userId appended unencoded; ChatCloseThread then reads
		// requestUrl from this activity.
		requestUrl = "http://api.example:8081";
		requestUrl +="/api/service.ashx?method=closechat&userid=" + userId;
		new ChatCloseThread(this).start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_send:
			sendMessage();
			break;
		case R.id.chat_picture_btn:
			// Opens the gallery picker over external images; onActivityResult later turns the
			// chosen content URI into a file path.
			Intent intent1 = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(intent1, REQUEST_PICK_PICTURE);
			break;
		case R.id.chat_camera_btn:
			Intent intent2 = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full-size photo to superspace.jpg in the external storage
			// root. The REQUEST_CAMERA branch of onActivityResult reads that same fixed path, so
			// the two must stay in step.
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "superspace.jpg")));
			startActivityForResult(intent2, REQUEST_CAMERA);
			break;
		}
		
	}

	protected void setupStrictPolicy() {
		// Installs a thread policy that permits every operation, so StrictMode reports no disk or
		// network work done on the calling thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().build());
	}

	private void initViews() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		chatList = (ListView) findViewById(R.id.list_chat);
		sendButton = (Button) findViewById(R.id.btn_send);
		addButton = (Button) findViewById(R.id.btn_add);
		recordButton = (Button) findViewById(R.id.btn_record);
		sendButton.setOnClickListener(this);
		messageInput = (EditText) findViewById(R.id.et_sendmessage);
		messageInput.addTextChangedListener(inputWatcher);

		pictureButton = (ImageView) findViewById(R.id.chat_picture_btn);
		cameraButton = (ImageView) findViewById(R.id.chat_camera_btn);

		pictureButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		
		setupRecordTouch();
	}

	
	/**
	 * Reloads every stored message through a fresh ChatDao and replaces the adapter instead of
	 * updating the old one. Selecting count - 1 then scrolls to the newest message.
	 */
	protected void loadChatList() {
		chatMessages = new ChatDao(this).getAllMessages();
		chatAdapter = new ChatMessageAdapter(this, chatMessages, userId, userHead);
		chatList.setAdapter(chatAdapter);
		chatList.setSelection(chatList.getCount() - 1);
	}

	private void initChatData() {
		this.chatDao = new ChatDao(this);
		this.messageDao = new ChatMessageDao(this);
		requestUrl = "http://api.example:8081";
		// Each identity value goes through Uri.encode, so spaces and non-ASCII names stay valid in
		// the query.
		requestUrl += "/api/service.ashx?method=chatlist";
		requestUrl += "&userid=" + Uri.encode(userId);
		requestUrl += "&username=" + Uri.encode(userName);
		requestUrl += "&nickname=" + Uri.encode(nickName);
		// Uri.encode returns null for null input, which concatenation would turn into the text
		// "null", so a missing avatar is sent as an empty value.
		if (userHead == null) {
			userHead = "";
		}
		requestUrl += "&userhead=" + Uri.encode(userHead);
		requestUrl += "&platform=android";
		new ChatLoadThread(this).start();
	}

	protected void refreshChatList(String status) {
		// Reloads exactly as loadChatList does, and also puts the send button back into its ready
		// state after sendMessage disabled it.
		setSendingState(true);
		chatMessages = new ChatDao(this).getAllMessages();
		chatAdapter = new ChatMessageAdapter(this, chatMessages, userId, userHead);
		chatList.setAdapter(chatAdapter);
		chatList.setSelection(chatList.getCount() - 1);
	}

	private void setupRecordTouch() {
		recordButton.setOnTouchListener(new VoiceTouchListener(this));
	}
	
	public  boolean isSdCardMounted() {
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}
	
	final void updateVolumeLevel(){
		if (recorder != null) {			
			// getMaxAmplitude gives the peak since its previous call (0 to 32767), and this scales
			// it to 0..9. For example, 16384 * 10 / 32768 = 5, which is shown as image level 4.
			// Level 0 matches no case and leaves the image unchanged, while 8 and 9 share the top
			// image level 7.
			int level =recorder.getMaxAmplitude() * 10 / 32768;
			// Reposted 300 ms ahead, before the image is updated, so sampling continues only as
			// long as recorder stays non-null.
			messageHandler.postDelayed(amplitudeSampler, 300);	
			switch(level){
			case 1:
				volumeImage.setImageLevel(0);
				break;
			case 2:
				volumeImage.setImageLevel(1);
				break;
			case 3:
				volumeImage.setImageLevel(2);
				break;
			case 4:
				volumeImage.setImageLevel(3);
				break;
			case 5:
				volumeImage.setImageLevel(4);
				break;
			case 6:
				volumeImage.setImageLevel(5);
				break;
			case 7:
				volumeImage.setImageLevel(6);
				break;
			case 8:
				volumeImage.setImageLevel(7);
				break;
			case 9:
				volumeImage.setImageLevel(7);
				break;
			case 10:
				volumeImage.setImageLevel(7);
				break;
			}			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled picker or camera returns here without calling super.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == REQUEST_PICK_PICTURE) {
			// The picture button stays disabled and the loading indicator stays shown. Only the
			// failure paths below restore them.
			setPictureEnabled(false);
			showLoading();
			try {
				Uri nUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Queries the DATA column, which holds the file path behind the picked content
				// URI. A null path means no readable file, so the code shows a toast and restores
				// the state.
				Cursor cursor = getContentResolver().query(nUri, proj, null, null, null);
				cursor.moveToFirst();
				imagePath = cursor.getString(cursor.getColumnIndex(proj[0]));
				if (imagePath == null) {
					cursor.close();
					Toast.makeText(getApplicationContext(), "您选择的图片不存在，请重新选择", 5).show();
					setPictureEnabled(true);
					dismissProgress();
					return;
				} else {
					cursor.close();
				}
				// Compresses a copy into ImageUtil.CHAT_DIR, points imagePath at that copy and
				// uploads it with type 2.
				this.uploadedFileName = ImageUtil.compressToDir(imagePath, ImageUtil.CHAT_DIR);
				imagePath = ImageUtil.CHAT_DIR + uploadedFileName;
				uploadMedia(2);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
				setPictureEnabled(true);
				dismissProgress();
			}
		} else if (requestCode == REQUEST_CAMERA) {
			try {
				// Reads the fixed file that the camera intent was told to write. Unlike the
				// gallery branch, this branch changes no button or progress state.
				imagePath = Environment.getExternalStorageDirectory()+ "/superspace.jpg";
				this.uploadedFileName = ImageUtil.compressToDir(imagePath,ImageUtil.CHAT_DIR);
				imagePath = ImageUtil.CHAT_DIR + uploadedFileName;
				uploadMedia(2);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
			}
		}
		// Camera results requested with EXTRA_OUTPUT can arrive without a data Intent, so super is
		// only called when one exists.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void sendMessage() {
		String contents = this.messageInput.getText().toString();
		if (contents == null || contents.length() <= 0) {
			return;
		}
		// Disables the send button while the request is out; refreshChatList enables it again.
		setSendingState(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chatid", this.chatId);
		params.put("userid", userId);
		params.put("username", userName);
		if (userHead == null) {
			userHead = "";
		}
		params.put("userhead", userHead);
		params.put("contents", contents);
		// ChatSendThread reads this RequestVo, which carries the parameters above and this
		// activity as context.
		this.request = new RequestVo();
		this.request.requestUrl = "http://api.example:8081" + "/api/service.ashx?method=talk";
		this.request.requestDataMap = params;
		this.request.context = this;
		
		this.chatDao = new ChatDao(this);
		this.messageDao = new ChatMessageDao(this);
		
		new ChatSendThread(this).start();
	}

	/**
	 * Like sendMessage, this replaces both DAOs and then starts ChatMediaUploadThread with the
	 * content type. The file sent is whatever imagePath holds at that moment.
	 */
	void uploadMedia(int type) {
		
		this.chatDao = new ChatDao(this);
		this.messageDao = new ChatMessageDao(this);
		
		new ChatMediaUploadThread(this, type).start();
		
	}
	
	/**
	 * Builds a multipart request to talkimg with five string fields and a file field, start_pic,
	 * read from imagePath. The third argument is "mp3" for TYPE_VOICE (4) and "img" otherwise, so
	 * picture uploads with type 2 use "img". The method returns whatever UpLoadFile.uploadFile
	 * returns.
	 */
	String uploadFile(int type) {
		UpLoadFile upLoadFile = new UpLoadFile();
		String actionUrl = "http://api.example:8081";
		actionUrl += "/api/service.ashx?method=talkimg";

		List<UpParameter> parameters = new ArrayList<UpParameter>();

		UpParameter parameter = new UpParameter();
		parameter.name = "userid";
		parameter.data = userId;
		parameter.type = ParType.Str;
		parameters.add(parameter);

		parameter = new UpParameter();
		parameter.name = "username";
		parameter.data = userName;
		parameter.type = ParType.Str;
		parameters.add(parameter);

		parameter = new UpParameter();
		parameter.name = "userhead";
		if (userHead == null) {
			userHead = "";
		}
		parameter.data = userHead;
		parameter.type = ParType.Str;
		parameters.add(parameter);

		parameter = new UpParameter();
		parameter.name = "chatid";
		parameter.data = this.chatId;
		parameter.type = ParType.Str;
		parameters.add(parameter);

		parameter = new UpParameter();
		parameter.name = "type";
		parameter.data = String.valueOf(type);
		parameter.type = ParType.Str;
		parameters.add(parameter);

		parameter = new UpParameter();
		parameter.name = "start_pic";
		parameter.type = ParType.File;
		parameter.data = imagePath;
		parameters.add(parameter);

		return upLoadFile.uploadFile(actionUrl, parameters,  type == TYPE_VOICE ? "mp3" : "img");
	}
	
	/**
	 * false switches the button to its sending text and background and disables it; true restores
	 * the send text, background and enabled state.
	 */
	void setSendingState(boolean againSend) {
		if (!againSend) {
			sendButton.setText(R.string.sending_message);
			sendButton.setBackgroundResource(R.drawable.chat_sending);
			sendButton.setEnabled(false);
		} else {
			sendButton.setText(R.string.send_message);
			sendButton.setBackgroundResource(R.drawable.chat_send_btn);
			sendButton.setEnabled(true);
		}
	}
	
	void setPictureEnabled(boolean enabled) {
		if(enabled){
			pictureButton.setEnabled(true);
		}else{
			pictureButton.setEnabled(false);
		}
	}
	/** Recording has ended: the volume level sampling stops. */
	void stopRecording() {
		messageHandler.removeCallbacks(amplitudeSampler);
	}

	final void setCameraEnabled(boolean enabled) {
		if(enabled){
			cameraButton.setEnabled(true);
		}else{
			cameraButton.setEnabled(false);
		}
	}
	/**
	 * Listens for "chat_refresh". onReceive runs on the main thread and only forwards an empty
	 * message with what = 0 to messageHandler.
	 */
	private class ChatRefreshReceiver extends BroadcastReceiver {
		public ChatRefreshReceiver() {
			super();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("chat_refresh")) {
				Message msg = new Message();
				msg.what = 0;
				messageHandler.sendMessage(msg);				
			}
		}
	}

}
