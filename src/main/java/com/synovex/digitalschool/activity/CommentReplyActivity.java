/*
 * Shows one comment with a paged list of its replies. The comment and a module type (default 1)
 * come from the Intent, and the comment's author, text and time fill a header view above the
 * XListView. loadComments fetches page pageIndex through ContentApi for ACTIVITY modules and
 * through DsApi otherwise, and CommentReplyCallback receives the result. Only pull-up loading is
 * enabled, so paging runs through onLoadMore.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.CourseCommentAdapter;
import com.synovex.digitalschool.api.ContentApi;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.model.ModuleType;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.ApiRequest;
import com.synovex.digitalschool.util.MediaUtil;
import com.synovex.digitalschool.widget.RoundImageView;
import com.synovex.digitalschool.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyActivity extends BaseActivity implements
		XListView.IXListViewListener {
	XListView replyList;
	CourseCommentAdapter replyAdapter;
	Comment comment;
	/**
	 * Starts at 1, grows by one with each onLoadMore and returns to 1 after an OK result for
	 * request code 3.
	 */
	int pageIndex = 1;
	List<Comment> comments = new ArrayList<Comment>();
	
	ApiRequest.ResponseCallback loadCallback = new CommentReplyCallback(this);
	int moduleType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_replay);
		this.comment = (Comment) this.getIntent().getSerializableExtra(
				"comment");
		this.moduleType =  this.getIntent().getIntExtra("moduleType",1);
		

		setupTitleBar(R.string.comment_reply, true, false);
		ImageView rightImg = (ImageView) findViewById(R.id.right_img);
		if (rightImg != null) {
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setOnClickListener(new CommentReplyClickListener(this));
		}

		View base = View.inflate(this, R.layout.base_item_user,null);
		RoundImageView userAvatar = (RoundImageView) base
				.findViewById(R.id.iv_user_avatar);
		TextView userName = (TextView) base.findViewById(R.id.tv_user_name);
		User user ;
		// Activity comments carry their author as user, other modules as admin; either one may be
		// null.
		if(this.moduleType==ModuleType.ACTIVITY){
			 user = comment.getUser();
		}else{
			user = comment.getAdmin();
		}
		// A missing user passes a null image URL, with default_avatar_big given as the fallback.
		MediaUtil.loadImageIntoView(userAvatar, user == null ? null : user.getImg(), R.drawable.default_avatar_big);
		if(user!=null){
			userName.setText(user.getNickOrUserName());
		}
		((TextView) base.findViewById(R.id.tv_user_content)).setText(comment.getContent());
		TextView tvTime = (TextView) base.findViewById(R.id.tv_time);
		tvTime.setText(comment.getCreateTime());
		tvTime.setVisibility(View.VISIBLE);
		replyList = (XListView) findViewById(R.id.comment_reply_list);
		replyList.addHeaderView(base);
		// This second header sits between the comment and its replies.
		replyList.addHeaderView(View.inflate(this, R.layout.comment_reply_view, null));
		replyList.setPullLoadEnable(true);
		replyList.setXListViewListener(this);
		// Pull-to-refresh is turned off, which is why onRefresh has an empty body.
		replyList.setPullRefreshEnable(false);
		loadComments();

	}

	private void loadComments() {
		showLoading();
		if(this.moduleType== ModuleType.ACTIVITY){
			// ContentApi takes no module type, while DsApi is told which module the comment
			// belongs to.
			ContentApi.loadReplies(pageIndex, comment.getId(), loadCallback);
		}else{
			DsApi.loadReplies(pageIndex, comment.getId(), this.moduleType,loadCallback);
		}
		
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		loadComments();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from page 1 and scrolls to the top only after an OK result for request code 3;
		// other results leave the list as it is.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			pageIndex = 1;
			replyList.setSelection(0);
			loadComments();
		}
	}
}
