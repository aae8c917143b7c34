/*
 * Builds requests for campaigns, works and campaign discussions. Reads go through get, which adds
 * an ApiRequest to the application's Volley queue with a response type to parse into, high
 * priority and a cache expiry. Writes go through post, which adds the current userId to the form
 * and sends it. Work uploads are sent as multipart on a separate thread and report back to a
 * Handler.
 */
package com.synovex.digitalschool.api;

import android.os.Handler;

import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.model.UpLoadFile;
import com.synovex.digitalschool.model.UpLoadFile.UpParameter;
import com.synovex.digitalschool.util.ApiRequest;
import com.synovex.digitalschool.util.ApiRequest.ResponseCallback;
import com.synovex.digitalschool.util.MediaUtil;

import org.json.JSONException;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动、作品与活动评论接口
 */
public class ContentApi {
	/** 活动列表 分页 参数：size page **/
	final static String activityPageUrl = "http://info.campus.example/DSApp/activity/page/";
	/** 已收藏活动 分页 参数：size page userId **/
	final static String activityAttentionsUrl = "http://info.campus.example/DSApp/activity/attentions/";
	final static String activityAttentionUrl = "http://info.campus.example/DSApp/activity/attention";
	final static String activityCancelAttentionUrl = "http://info.campus.example/DSApp/activity/cancel_attention";
	/** 活动作品 分页 参数：size page activityId type(1 获奖 0 全部) **/
	final static String workPageUrl = "http://info.campus.example/DSApp/work/page/";
	/** 我的作品 分页 参数：size page userId **/
	final static String myWorksUrl = "http://info.campus.example/DSApp/work/my/";
	final static String workUploadUrl = "http://info.campus.example/DSApp/work/upload";
	/** 活动评论 分页 参数：size page activityId **/
	final static String discussionsUrl = "http://info.campus.example/DSApp/adiscuss/discussions/";
	/** 评论回复 分页 参数：size page discussId **/
	final static String repliesUrl = "http://info.campus.example/DSApp/adiscuss/replys/";
	final static String discussUrl = "http://info.campus.example/DSApp/adiscuss/discuss";
	final static String replyUrl = "http://info.campus.example/DSApp/adiscuss/reply";
	final static String praiseUrl = "http://info.campus.example/DSApp/adiscuss/praise";

	private static void get(String url, Type type, ResponseCallback callback, Object... params) {
		// The extra values are positional, so their order must match the order the url's comment
		// lists, e.g. size 10 then page.
		ApiRequest jsonRequest = new ApiRequest(url, callback, params);
		jsonRequest.setCacheExpiry(2);
		jsonRequest.setResponseType(type);
		jsonRequest.setPriority(Priority.HIGH);
		DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	}

	private static void post(String url, Map<String, String> params, ResponseCallback callback) {
		// The caller's map is changed in place, and any userId already in it is overwritten.
		params.put("userId", DsApplication.getInstance().getUserId());
		MediaUtil.sendRequest(new ApiRequest(Method.POST, url, callback, params));
	}

	private static Map<String, String> param(String key, String value) {
		// A LinkedHashMap keeps the form fields in the order they are put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(key, value);
		return params;
	}

	public static void loadActivityPage(int page, ResponseCallback callback) {
		get(activityPageUrl, new PageCampaignListType().getType(), callback, 10, page);
	}

	public static void loadAttentionPage(int page, ResponseCallback callback) {
		get(activityAttentionsUrl, new PageCampaignListType().getType(), callback, 10, page,
				DsApplication.getInstance().getUserId());
	}

	/** 收藏活动；已收藏时 ret 为 4 **/
	public static void collectActivity(String campaignId, ResponseCallback callback) {
		post(activityAttentionUrl, param("activityId", campaignId), callback);
	}

	public static void cancelCollectActivity(String campaignId, ResponseCallback callback) {
		post(activityCancelAttentionUrl, param("activityId", campaignId), callback);
	}

	public static void loadWorkPage(int page, int size, String campaignId, int type, ResponseCallback callback) {
		get(workPageUrl, new PageCourseListType().getType(), callback, size, page, campaignId, type);
	}

	public static void loadMyWorks(int page, ResponseCallback callback) {
		get(myWorksUrl, new PageCourseListType().getType(), callback, 10, page,
				DsApplication.getInstance().getUserId());
	}

	public static void loadDiscussPage(int page, int size, String campaignId, ResponseCallback callback) {
		get(discussionsUrl, new CommentDiscussionListType().getType(), callback, size, page, campaignId);
	}

	public static void loadReplies(int page, String commentId, ResponseCallback callback) {
		get(repliesUrl, new CommentReplyListType().getType(), callback, 10, page, commentId);
	}

	public static void commentDiscuss(String campaignId, String content, ResponseCallback callback) {
		Map<String, String> params = param("activityId", campaignId);
		params.put("content", content);
		post(discussUrl, params, callback);
	}

	public static void replyComment(String commentId, String content, ResponseCallback callback) {
		Map<String, String> params = param("discussId", commentId);
		params.put("content", content);
		post(replyUrl, params, callback);
	}

	/** 评论点赞；已赞时 ret 为 5 **/
	public static void praiseDiscuss(String commentId, ResponseCallback callback) {
		post(praiseUrl, param("discussId", commentId), callback);
	}

	/** 上传作品（图片，视频可为 null），结果经 MediaUtil.handleUploadResult 交给 handler **/
	public static void uploadWork(String campaignId, String name, String intro,
			List<File> imgs, File video, Handler handler) {
		List<UpParameter> pars = new ArrayList<UpParameter>();
		addPart(pars, UpLoadFile.ParType.Str, "activityId", campaignId);
		addPart(pars, UpLoadFile.ParType.Str, "userId", DsApplication.getInstance().getUserId());
		addPart(pars, UpLoadFile.ParType.Str, "name", name);
		addPart(pars, UpLoadFile.ParType.Str, "intro", intro);
		// imgs must not be null. An empty list sends no image parts, and each image becomes its
		// own part named "img".
		for (File img : imgs) {
			addPart(pars, UpLoadFile.ParType.File, "img", img.getPath());
		}
		// A null video adds no video part.
		if (video != null) {
			addPart(pars, UpLoadFile.ParType.File, "video", video.getPath());
		}
		upload(workUploadUrl, pars, handler);
	}

	/** 在工作线程上以 multipart 上传，结果经 MediaUtil.handleUploadResult 交给 handler **/
	static void upload(final String url, final List<UpParameter> pars, final Handler handler) {
		// Runs off the calling thread because uploadFile returns only when the upload ends; the
		// Handler is the only way the outcome comes back.
		new Thread() {
			@Override
			public void run() {
				String result = new UpLoadFile().uploadFile(url, pars, "img");
				List<String> results = new ArrayList<String>();
				// A null result becomes an empty list, which still goes to handleUploadResult.
				if (result != null) {
					results.add(result);
				}
				try {
					MediaUtil.handleUploadResult(results, handler);
				} catch (JSONException e) {
					// If handleUploadResult throws JSONException, the handler gets an empty
					// message whose what is -2.
					handler.sendEmptyMessage(-2);
				}
			}
		}.start();
	}

	static void addPart(List<UpParameter> pars, UpLoadFile.ParType type, String name, String data) {
		// Each call appends a new part, so parts keep the order of the calls and names may repeat.
		UpParameter parameter = new UpParameter();
		parameter.type = type;
		parameter.name = name;
		parameter.data = data;
		pars.add(parameter);
	}
}
