/*
 * Builds the account requests of the app and hands them to the shared request queue, so each
 * method returns before the reply reaches the caller's ResponseCallback. Each call collects its
 * form fields in a LinkedHashMap, so they are sent in insertion order. Login and registration go
 * through sendUserRequest, which asks for a JSON reply decoded as User. The profile changes go
 * through MediaUtil.sendRequest and add the stored user id, so they need a logged-in user. The
 * message list and the avatar upload set up their own requests.
 */
package com.synovex.digitalschool.api;

import android.os.Handler;

import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.google.gson.reflect.TypeToken;
import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.model.SystemMessage;
import com.synovex.digitalschool.model.UpLoadFile;
import com.synovex.digitalschool.model.UpLoadFile.UpParameter;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.ApiRequest;
import com.synovex.digitalschool.util.ApiRequest.ResponseCallback;
import com.synovex.digitalschool.util.MediaUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户相关接口：登录、注册、修改资料、系统消息、上传头像
 */
public class UserApi {
	final static String loginUrl = "http://info.campus.example/DSApp/user/login";
	final static String registerUrl = "http://info.campus.example/DSApp/user/register";
	final static String updateNickUrl = "http://info.campus.example/DSApp/user/update_nick";
	final static String updatePassUrl = "http://info.campus.example/DSApp/user/update_pass";
	/** 系统消息 分页 参数：size page userId **/
	final static String messagesUrl = "http://info.campus.example/DSApp/user/messages/";
	final static String uploadImgUrl = "http://info.campus.example/DSApp/user/upload_img";

	/** 登录，成功时返回 User **/
	public static void login(String username, String password, ResponseCallback callback) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		// Both login and register decode the reply into User through the settings applied in
		// sendUserRequest.
		sendUserRequest(new ApiRequest(Method.POST, loginUrl, callback, params));
	}

	/** 注册，成功时返回 User；用户名已存在时 ret 为 7 **/
	public static void register(String id, String userName, String nickName, String password, int type,
			String question, String answer, ResponseCallback callback) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("username", userName);
		params.put("nickName", nickName);
		params.put("password", password);
		// The role travels as its decimal text, e.g. type 2 is sent as "2".
		params.put("type", type + "");
		params.put("question", question);
		params.put("answer", answer);
		sendUserRequest(new ApiRequest(Method.POST, registerUrl, callback, params));
	}

	/**
	 * Mode, target class and priority are set before add, because the queue may start the request
	 * as soon as it is added.
	 */
	private static void sendUserRequest(ApiRequest jsonRequest) {
		jsonRequest.setResponseMode(ApiRequest.RESPONSE_TYPE_JSON);
		jsonRequest.setResponseClass(User.class);
		jsonRequest.setPriority(Priority.HIGH);
		DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	}

	/** 修改昵称 **/
	public static void updateNickName(String nickName, ResponseCallback callback) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// The user id is read from the application when the request is built, so the request
		// carries whoever is logged in at that moment.
		params.put("userId", DsApplication.getInstance().getUserId());
		params.put("nickName", nickName);
		MediaUtil.sendRequest(new ApiRequest(Method.POST, updateNickUrl, callback, params));
	}

	/** 修改密码；原密码错误时 ret 为 1 **/
	public static void updatePassword(String oldPass, String newPass, ResponseCallback callback) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", DsApplication.getInstance().getUserId());
		params.put("oldPass", oldPass);
		params.put("newPass", newPass);
		MediaUtil.sendRequest(new ApiRequest(Method.POST, updatePassUrl, callback, params));
	}

	/** 系统消息 分页 **/
	public static void loadMessages(int pageNum, ResponseCallback callback) {
		// The constructor takes size, page and userId in the order the messages URL comment lists
		// them; e.g. loadMessages(3, cb) asks for page 3 with 10 messages per page.
		ApiRequest jsonRequest = new ApiRequest(messagesUrl, callback, 10, pageNum,
				DsApplication.getInstance().getUserId());
		// Only this request sets a cache expiry; the other requests here keep ApiRequest's
		// defaults.
		jsonRequest.setCacheExpiry(2);
		// The anonymous TypeToken subclass keeps the generic List<SystemMessage> type at run time,
		// which a class literal cannot express, so this request sets a Type instead of a response
		// class.
		jsonRequest.setResponseType(new TypeToken<List<SystemMessage>>() {}.getType());
		jsonRequest.setPriority(Priority.HIGH);
		DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	}

	/** 上传头像，结果经 MediaUtil.handleUploadResult 交给 handler **/
	public static void uploadAvatar(String path, Handler handler) {
		// The upload is multipart: a text part userId, then a file part img read from path, in
		// list order.
		List<UpParameter> pars = new ArrayList<UpParameter>();
		ContentApi.addPart(pars, UpLoadFile.ParType.Str, "userId", DsApplication.getInstance().getUserId());
		ContentApi.addPart(pars, UpLoadFile.ParType.File, "img", path);
		ContentApi.upload(uploadImgUrl, pars, handler);
	}
}
