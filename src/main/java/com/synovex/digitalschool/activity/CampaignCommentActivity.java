/*
 * Shows all discussion comments of the campaign whose id comes in the campaignId extra, ten per
 * page with load-more paging. The title bar's right image and the row taps go to listener classes
 * that receive this activity. When a screen started with request code 3 ends with RESULT_OK, the
 * list scrolls to the top and reloads from page 1, replacing its content.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.activity.AddCommOrNoteActivity.PublishType;
import com.synovex.digitalschool.adapter.CommentAdapter;
import com.synovex.digitalschool.api.ContentApi;
import com.synovex.digitalschool.util.ResponseCallback;
import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.model.ModuleType;
import com.synovex.digitalschool.model.ResponseVo;
import com.synovex.digitalschool.widget.xlistview.XListView;
import com.synovex.digitalschool.widget.xlistview.XListView.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class CampaignCommentActivity extends BaseActivity implements XListViewListener{

	XListView listView;
	CommentAdapter adapter;
	String campaignId;
	int page = 1;
	List<Comment> comments = new ArrayList<Comment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.work_listview);
		campaignId = getIntent().getStringExtra("campaignId");
		
		setupTitleBar(R.string.all_comment, true, false);
		ImageView rightBtn = (ImageView)findViewById(R.id.right_img);
		// A layout without right_img gets no compose button, and the rest of the screen still
		// loads.
		if (rightBtn != null) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// write comment
					Intent intent = new Intent(CampaignCommentActivity.this, AddCommOrNoteActivity.class);
					intent.putExtra("publishType", PublishType.ADD_COMMENT);
					intent.putExtra("moduleType", ModuleType.ACTIVITY);
					CampaignCommentActivity.this.startActivityForResult(intent, 3);
				}
			});
			// CampaignCommentClickListener replaces the listener above: it also sends guests to login and
			// passes the campaign id.
			rightBtn.setOnClickListener(new CampaignCommentClickListener(this));
		}
		
		listView = (XListView)findViewById(R.id.work_lv);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (--position < 0) {
					return;
				}
				Comment comment = (Comment)view.getTag();
				if (comment != null) {
					if("1".equals(comment.getUserId())){
						return;
					}
					Intent intent = new Intent(CampaignCommentActivity.this, AddCommOrNoteActivity.class);
					intent.putExtra("id", comment.getId());
					intent.putExtra("publishType", PublishType.REPLY_DISCUSS);
					intent.putExtra("moduleType", ModuleType.ACTIVITY);
					CampaignCommentActivity.this.startActivityForResult(intent, 3);
				}
			}
		});
		// CampaignCommentItemClickListener replaces the listener above: a tap opens the comment's replies
		// (replying goes by the row's reply button).
		listView.setOnItemClickListener(new CampaignCommentItemClickListener(this));
		
		loadComments();
	}
	
	private void loadComments() {
		showLoading();
		// The page size of 10 matches the fewer-than-10 check below that ends paging.
		ContentApi.loadDiscussPage(page, 10, campaignId, new ResponseCallback() {
			
			@Override
			public void onResponse(ResponseVo response) {
				// data stays null on a network error or a non-1 code, and is then treated like an
				// empty page.
				List<Comment> data = null;
				if (response.getCallbackException() != null) {
					showHttpError();
				} else if (response.getCode() == 1) {
					data = JSONObject.parseArray(response.getData(), Comment.class);
				} else {
					CampaignCommentActivity.this.showToast(response.getMessage());
				}
				// On a later page an empty or failed answer only ends paging; on page 1 the code
				// falls through, so the adapter is still created and the list cleared.
				if ((data == null || data.isEmpty()) && page != 1) {
					listView.stopLoadMore();
					listView.markNoMoreData();
					dismissProgress();
					return;
				}
				if (adapter == null) {
					adapter = new CommentAdapter(CampaignCommentActivity.this, comments, false);
					listView.setAdapter(adapter);
				}
				if (page == 1) {
					comments.clear();
				}
				if (data != null) {
					comments.addAll(data);
				}
				adapter.notifyDataSetChanged();
				listView.stopLoadMore();
				// The check is on the whole list: pages of 10 and 10 then 4 give 24, so paging
				// stays on until a later load comes back empty and the branch above ends it.
				if (comments.size() < 10) {
					listView.markNoMoreData();
				}
				dismissProgress();
			}
		});
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, so an empty answer counts as a later page.
		++page;
		loadComments();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is the one the compose screen is started with above.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			page = 1;
			// Scrolls to the top before the reload, whose page 1 clears and refills the list.
			listView.setSelection(0);
			loadComments();
		}
	}
}
