/*
 * Builds and sends every HTTP call the app makes to its school content server. Read calls follow
 * one pattern. Each creates an ApiRequest from a fixed URL plus positional values, then sets a
 * cache expiry of 2, a response type taken from one of this package's TypeToken subclasses, and
 * HIGH priority. Each is then added to the shared request queue held by DsApplication. Write calls
 * instead collect form fields in a LinkedHashMap, always including the current user id from
 * DsApplication, and pass a POST ApiRequest to MediaUtil.sendRequest. No method returns anything,
 * so results reach the caller only through the supplied ResponseCallback.
 */
package com.synovex.digitalschool.api;

import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.model.ModuleType;
import com.synovex.digitalschool.util.ApiRequest;
import com.synovex.digitalschool.util.ApiRequest.ResponseCallback;
import com.synovex.digitalschool.util.MediaUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every member is static and the class holds no instance state, so the methods can be called from
 * anywhere without setup beyond DsApplication.
 */
public class DsApi {
    /**
     * The URLs used by the queued read calls end in a slash, while the ones posted with form
     * fields do not.
     */
    final static  String navsUrl="http://info.campus.example/DSApp/nav/navs/";
	/** 加载节点数据 分页  参数：size page nodeLvl **/
	final static String  navDataUrl="http://info.campus.example/DSApp/nav/nav-data/";
	/** 推荐  **/
	final static String  courseMainUrl="http://info.campus.example/DSApp/course/main/";
	/** 栏目  **/
	final static String  titlesUrl="http://info.campus.example/DSApp/mmodule/titles/";
	/**    mmodule_id transType   **/
	final static String  pageUrl="http://info.campus.example/DSApp/mmodule/page/";
	/**  年级列表  **/
	final static  String  gradeListUrl="http://info.campus.example/DSApp/grade/list/";
	/**  课程搜索 fuzzy_word   **/
	final static  String  courseFuzzyUrl="http://info.campus.example/DSApp/course/fuzzy/";
	/**  课程过滤 grade_id  subject_id  **/
	final static  String  courseScreenUrl="http://info.campus.example/DSApp/course/screen/";
	/**  关注/取消关注 courseId  userId  **/
	final static  String  attentionUrl="http://info.campus.example/DSApp/course/attention";

	/**
	 * cancelAttention posts the same courseId and userId fields here as addAttention posts to
	 * attentionUrl.
	 */
	final static  String cancelAttentionUrl="http://info.campus.example/DSApp/course/cancel_attention";
	/**
	 * This is the paged list of the current user's followed courses, read by loadAttentions.
	 */
	final static  String  attentionsUrl="http://info.campus.example/DSApp/course/attentions/";
	/**  讨论 发表课程讨论 courseid , content , userId  **/
	final static String discussUrl="http://info.campus.example/DSApp/cdiscuss/discuss";
	/**   userId content,discussId   **/
	final static  String replyUrl="http://info.campus.example/DSApp/cdiscuss/reply";
	/**   courseid,content,userId   **/
	final static  String  cnoteWriteUrl="http://info.campus.example/DSApp/cnote/write";

	/**   课程播放记录保存接口  参数：courseid userId type **/
	final static  String  saveWatchUrl="http://info.campus.example/DSApp/course/save_watch";
	/**   观看历史记录查询接口  参数：userId **/
	final static  String  watchsUrl="http://info.campus.example/DSApp/course/watchs/";
	/**  讨论/问答列表  params: type courseid  **/
	final static  String  discussionsUrl="http://info.campus.example/DSApp/cdiscuss/discussions/";
	/** 回复列表  params: type courseid  **/
	final static  String  repliesUrl="http://info.campus.example/DSApp/cdiscuss/replys/";
	/** 笔记列表 params: courseid  **/
	final static  String  cnoteListUrl="http://info.campus.example/DSApp/cnote/list/";
	/**  笔记点赞  **/
	final static  String  cnotePraiseUrl="http://info.campus.example/DSApp/cnote/praise";
	/** 分集列表  **/
	final static  String  volumesUrl="http://info.campus.example/DSApp/course/volumes/";
	/** 讨论点赞   参数:courseid  type  **/
	final static  String  cdiscussPraiseUrl="http://info.campus.example/DSApp/cdiscuss/praise";
	
	/** 加载导航栏目 **/
	public static void loadNavs(ResponseCallback callback) {
			// No extra values are passed, so the whole navigation list comes from a single request
			// with no paging.
			ApiRequest jsonRequest=new ApiRequest(navsUrl, callback);
			jsonRequest.setCacheExpiry(2);// 设置缓存过期时间
			// Passing the captured List<Navigation> type lets the response be parsed into typed
			// elements instead of untyped maps.
			jsonRequest.setResponseType(new NavigationListType().getType());
			jsonRequest.setPriority(Priority.HIGH);
			DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	}


	/** 加载导航节点数据 分页 **/
	public static void loadNavData(int pageNum,String navId,int type,ResponseCallback callback){
		// The value 10 is the page size and pageNum the page, matching the size/page order in the
		// endpoint comment, with navId after them.
		ApiRequest jsonRequest=new ApiRequest(navDataUrl, callback,10,pageNum, navId);
		jsonRequest.setCacheExpiry(2);// 设置缓存过期时间
		// With type == ModuleType.ACTIVITY the items parse as List<Campaign>, and with any other
		// value as List<Course>. Here type only picks the parser and is not sent, whereas
		// loadPages also passes it to ApiRequest.
		jsonRequest.setResponseType(type == ModuleType.ACTIVITY ? new CampaignNavListType().getType() : new NavCourseListType().getType());
		jsonRequest.setPriority(Priority.HIGH);
		DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	}

	/** 加载大首页推荐课程**/
	public static void loadMainCourses(ResponseCallback callback) {
		ApiRequest jsonRequest =new ApiRequest( courseMainUrl, callback);
		jsonRequest.setCacheExpiry(2);// 设置缓存过期时间
		// The items parse as RecommendCourse rather than plain Course.
		jsonRequest.setResponseType(new RecommendCourseListType().getType());
		jsonRequest.setPriority(Priority.HIGH);
		DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	}
	
	/** 加载课程栏目标题**/
	public static void loadTitles(ResponseCallback callback) {
		ApiRequest jsonRequest =new ApiRequest(titlesUrl, callback);
		jsonRequest.setCacheExpiry(2);// 设置缓存过期时间
		jsonRequest.setResponseType(new ColumnListType().getType());
		jsonRequest.setPriority(Priority.HIGH);
		DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	}
	/** 加载课程栏目数据**/
	public static void loadPages(int  page,String id,int type,ResponseCallback callback) {
		// This sends page size 10, the page, the module id and type, and type also decides below
		// whether the items parse as Campaign or Course.
		ApiRequest jsonRequest =new ApiRequest(pageUrl, callback,10,page,id,type);
		jsonRequest.setCacheExpiry(2);// 设置缓存过期时间
		jsonRequest.setResponseType(type == ModuleType.ACTIVITY ? new PageCampaignListType().getType() : new PageCourseListType().getType());
		jsonRequest.setPriority(Priority.HIGH);
		DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	}
	/**获取年级筛选列表**/
	public static void loadGradeList(ResponseCallback callback) {
		ApiRequest jsonRequest =new ApiRequest( gradeListUrl, callback);
		jsonRequest.setCacheExpiry(2);// 设置缓存过期时间
		// The grade list parses as CourseFilter entries.
		jsonRequest.setResponseType(new CourseFilterListType().getType());
		jsonRequest.setPriority(Priority.HIGH);
		DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	}
	
	/** 课程搜索**/
	public static void searchCourses(int  page,String fuzzyWord,ResponseCallback callback) throws UnsupportedEncodingException{
	  // The declared UnsupportedEncodingException is a checked exception, so every caller must
	  // catch or rethrow it.
	  ApiRequest jsonRequest =new ApiRequest(courseFuzzyUrl, callback,10,page,fuzzyWord);
	  jsonRequest.setCacheExpiry(2);// 设置缓存过期时间
	  jsonRequest.setResponseType(new CourseListType().getType());
	  jsonRequest.setPriority(Priority.HIGH);
	  DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	 }
	
	/** 课程筛选**/
	public static void  screenCourses(int  page,String gradeId,String subjectId,String teacherId ,ResponseCallback callback){
	  // The filter ids follow page size 10 and the page in the order grade, subject, teacher, and
	  // each is passed to ApiRequest exactly as given.
	  ApiRequest jsonRequest =new ApiRequest( courseScreenUrl, callback,10,page,gradeId,subjectId,teacherId);
	  jsonRequest.setCacheExpiry(2);// 设置缓存过期时间
	  jsonRequest.setResponseType(new ScreenCourseListType().getType());
	  jsonRequest.setPriority(Priority.HIGH);
	  DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	 }
	
		/***
		 * 关注课程
		 */
	
		public static void addAttention(String courseId,ResponseCallback callback) {
			// LinkedHashMap keeps insertion order, so the fields reach ApiRequest as courseId then
			// userId.
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("courseId", courseId);
			// The user id is read from DsApplication at call time, so it is whatever value the
			// application holds at that moment.
			params.put("userId", DsApplication.getInstance().getUserId());
			ApiRequest jsonRequest= new ApiRequest(Method.POST,attentionUrl, callback, params);
			// Writes go through MediaUtil.sendRequest instead of the queue directly, and set no
			// cache expiry, response type or priority here.
			MediaUtil.sendRequest(jsonRequest);
		}

		/***
		 * 取消关注
		 */
		
		public static void cancelAttention(String courseId,ResponseCallback callback) {
	        // The fields are the same as in addAttention; only the endpoint differs.
	        Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("courseId", courseId);
			params.put("userId", DsApplication.getInstance().getUserId());
			ApiRequest jsonRequest= new ApiRequest(Method.POST,cancelAttentionUrl, callback, params);
			MediaUtil.sendRequest(jsonRequest);
	    
	     }

		/** 加载已关注课程 分页 **/
	    public static void loadAttentions(int  pageNum,ResponseCallback callback){
	     // The user id comes from DsApplication rather than a parameter, so only the current
	     // user's followed courses can be listed.
	     ApiRequest jsonRequest=new ApiRequest(attentionsUrl, callback,10,pageNum,DsApplication.getInstance().getUserId());
	     jsonRequest.setCacheExpiry(2);
	     jsonRequest.setResponseType(new CourseCollectListType().getType());
	     jsonRequest.setPriority(Priority.HIGH);
	     DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	     }
	    
	    
	    
	    /** 课程讨论 **/
	    public static void postDiscuss(String courseId, String content, int type,
				ResponseCallback callback) {
	    	Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("courseId", courseId);
			params.put("userId", DsApplication.getInstance().getUserId());
			params.put("content", content);
			// Concatenating with an empty string sends type as its decimal text, so 1 becomes "1".
			params.put("type", type+"");
			ApiRequest jsonRequest = new ApiRequest(Method.POST,  discussUrl,
					callback, params);
			MediaUtil.sendRequest(jsonRequest);
		}
	    
	 
	    /** 课程回复 **/
	    public static void postReply(String discussId, String content, int type,
				ResponseCallback callback) {
	    	Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("userId", DsApplication.getInstance().getUserId());
			// Replies are keyed by discussId rather than courseId, so each reply attaches to one
			// discussion.
			params.put("discussId", discussId);
			params.put("content", content);
			params.put("type", type+"");
			ApiRequest jsonRequest = new ApiRequest(Method.POST,  replyUrl,
					callback, params);
			MediaUtil.sendRequest(jsonRequest);
		}

	/**
	 * 写笔记
	 */

	public static void writeNote(String courseId, String content, int type,
								 ResponseCallback callback) {
		// The field set is the same as in postDiscuss, but userId is inserted first and the
		// request goes to the note endpoint.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", DsApplication.getInstance().getUserId());
		params.put("courseId", courseId);
		params.put("content", content);
		params.put("type", type+"");
		ApiRequest jsonRequest = new ApiRequest(Method.POST,  cnoteWriteUrl,
				callback, params);
		MediaUtil.sendRequest(jsonRequest);
	}
	
		/***
		 * 观看进度保存接口
		 * 
		 * @param courseId 课程Id
		 * 
		 */
	
		public static void saveWatch(String  courseId,int type,ResponseCallback callback) {
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("courseId", courseId);
			params.put("userId", DsApplication.getInstance().getUserId());
			params.put("type", type+"");
			ApiRequest jsonRequest= new ApiRequest(Method.POST,saveWatchUrl, callback, params);
			MediaUtil.sendRequest(jsonRequest);
			jsonRequest.setPriority(Priority.LOW);
		}
	
	 /**加载观看记录**/
	    public static void  loadWatchHistory(int  pageNum,ResponseCallback callback){
		     // Unlike the other paged reads, this passes userId before the page number and sends
		     // no page size of 10.
		     ApiRequest jsonRequest=new ApiRequest(watchsUrl, callback,DsApplication.getInstance().getUserId(),pageNum);
		     jsonRequest.setCacheExpiry(2);
		     jsonRequest.setResponseType(new CourseLookHistoryListType().getType());
		     jsonRequest.setPriority(Priority.HIGH);
		     DsApplication.getInstance().getRequestQueue().add(jsonRequest);
	 }
	    
	    /**获取讨论和问答 **/
	    public static void loadDiscussions(int pageNum,String courseId,int type,ResponseCallback callback) {
			// The values are page size 10, the page, the course id and type. Type goes to the
			// server but never changes the parse type, which is always List<Comment>.
			ApiRequest jsonRequest=new ApiRequest(discussionsUrl, callback, 10, pageNum, courseId,type);
			jsonRequest.setCacheExpiry(2);// 设置缓存过期时间
			jsonRequest.setResponseType(new CommentDiscussionListType().getType());
			jsonRequest.setPriority(Priority.HIGH);
			DsApplication.getInstance().getRequestQueue().add(jsonRequest);
		}
	    
	   /** 获取回复 **/ 
	    public static void loadReplies(int pageNum,String discussId,int type,ResponseCallback callback) {
	    	// This has the same shape as loadDiscussions, but it is keyed by the discussion id
	    	// instead of the course id.
	    	ApiRequest jsonRequest=new ApiRequest(repliesUrl, callback, 10, pageNum, discussId,type);
			jsonRequest.setCacheExpiry(2);// 设置缓存过期时间
			// CommentDiscussionListType, CommentReplyListType and CommentNoteListType all capture
			// List<Comment>, so the three lists parse identically.
			jsonRequest.setResponseType(new CommentReplyListType().getType());
			jsonRequest.setPriority(Priority.HIGH);
			DsApplication.getInstance().getRequestQueue().add(jsonRequest);
		}
	    
	  /** 获取笔记**/
	    public static void loadNotes(int pageNum,String courseId,ResponseCallback callback) {
	    	// No type value is sent, so notes are paged by course id alone.
	    	ApiRequest jsonRequest=new ApiRequest(cnoteListUrl, callback, 10, pageNum, courseId);
			jsonRequest.setCacheExpiry(2);// 设置缓存过期时间
			jsonRequest.setResponseType(new CommentNoteListType().getType());
			jsonRequest.setPriority(Priority.HIGH);
			DsApplication.getInstance().getRequestQueue().add(jsonRequest);
		}

	    /**笔记点赞/取消点赞**/
	    public static void  praiseNote(String id,int type,ResponseCallback callback){
	    	Map<String, String> params = new LinkedHashMap<String, String>();
			// The id here identifies the note itself, not its course.
			params.put("id", id);
			params.put("userId", DsApplication.getInstance().getUserId());
			params.put("type", type+"");
			ApiRequest jsonRequest = new ApiRequest(Method.POST,  cnotePraiseUrl,
					callback, params);
			MediaUtil.sendRequest(jsonRequest);
	 }
	    

	/**获取分集**/
	    public static void loadVolumes(String gradeId,String subjectId,int volume,ResponseCallback callback) {
	    	// There is no paging: grade, subject and volume number are the only values, so no page
	    	// size or page number is sent.
	    	ApiRequest jsonRequest=new ApiRequest(volumesUrl, callback, gradeId,subjectId,volume);
			jsonRequest.setCacheExpiry(2);// 设置缓存过期时间
			jsonRequest.setResponseType(new CourseVolumeListType().getType());
			jsonRequest.setPriority(Priority.HIGH);
			DsApplication.getInstance().getRequestQueue().add(jsonRequest);
		}
	    
	  /**讨论点赞**/
	    public static void  praiseDiscuss(String courseId,int type,ResponseCallback callback){
	    	Map<String, String> params = new LinkedHashMap<String, String>();
			// Discussion praise is keyed by courseId, unlike praiseNote, which sends the item's
			// own id.
			params.put("courseId", courseId);
			params.put("userId", DsApplication.getInstance().getUserId());
			params.put("type", type+"");
			ApiRequest jsonRequest = new ApiRequest(Method.POST,  cdiscussPraiseUrl,
					callback, params);
			MediaUtil.sendRequest(jsonRequest);
	 }

}
