/*
 * Shows one campaign passed as a serializable campaign extra: an image pager with dot indicators,
 * counts, dates, intro, tips, and previews of up to three works and three comments. The collect
 * count, the upload button and the work and comment links all get CampaignInfoClickListener, while
 * the field clickListener holds the handling for upload, collect, works and comments. Previews
 * load in sequence: loadWorks opens the progress and, on success, calls loadComments, which
 * dismisses it. Collecting runs through one of two methods: collectAndOpenCollected opens the
 * collected list on success, collectCampaign hands the answer to CollectCampaignCallback.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.CommentAdapter;
import com.synovex.digitalschool.adapter.ImagePagerAdapter;
import com.synovex.digitalschool.adapter.CourseAdapter;
import com.synovex.digitalschool.api.ContentApi;
import com.synovex.digitalschool.util.ResponseCallback;
import com.synovex.digitalschool.model.Campaign;
import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.model.ResponseVo;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.DialogUtil;
import com.synovex.digitalschool.util.DialogUtil.ConfirmListener;
import com.synovex.digitalschool.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class CampaignInfoActivity extends BaseActivity {

	Campaign campaign;
	View selectedDot;// 当前选中的指示点
	TextView collectCountView;
	MyListView workListView;
	MyListView commentListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campaign_info);
		setupTitleBar(R.string.campaign_info, true, false);
		// The extra must be present; the lines below read from campaign at once.
		campaign = (Campaign) getIntent().getSerializableExtra("campaign");
		// CampaignInfoClickListener sends guests to login before collect and upload; the upload then goes
		// on through the field's listener.
		OnClickListener clickListener = new CampaignInfoClickListener(this);
		// Builds the pager and its dots before the count and text views are filled.
		setupImagePager();
		collectCountView = (TextView) findViewById(R.id.count_collect);
		// Adding an empty string turns the number into text, since setText with an int would be
		// taken as a resource id.
		collectCountView.setText(campaign.getCollectNum() + "");
		collectCountView.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.count_join)).setText(campaign.getJoinNum() + "");
		((TextView) findViewById(R.id.duration_time)).setText(campaign.getStartTime() + " —— " + campaign.getEndTime());
		((TextView) findViewById(R.id.campaign_intro)).setText(campaign.getIntro());
		((TextView) findViewById(R.id.campaign_tips)).setText(campaign.getTips());
		((TextView) findViewById(R.id.campaign_phone)).setText(getString(R.string.question_call_phone, "400-555-0100"));
		((TextView) findViewById(R.id.show_comment_count)).setText(getString(R.string.show_comment_count));

		// The award and all-works links share one listener, which tells them apart by view id.
		findViewById(R.id.look_award_work).setOnClickListener(clickListener);
		findViewById(R.id.look_all_work).setOnClickListener(clickListener);
		findViewById(R.id.btn_upload).setOnClickListener(clickListener);
		findViewById(R.id.look_comment).setOnClickListener(clickListener);
		workListView = (MyListView) findViewById(R.id.temp_work_lv);
		commentListView = (MyListView) findViewById(R.id.temp_comment_lv);
		// loadWorks chains to loadComments on success only, so the comment preview appears
		// only after the works preview has loaded.
		loadWorks();
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_upload:
					// Teachers confirm a dialog first; both paths then open UploadWorkActivity
					// with the campaign id and wtype.
					if (User.isTeacher(CampaignInfoActivity.this)) {
						DialogUtil.showSureDialog(CampaignInfoActivity.this, null,
								CampaignInfoActivity.this.getString(R.string.question_campaign_detail),
								R.string.confirm, new ConfirmListener() {

									@Override
									public void confirm(Object object) {
										Intent intent = new Intent(CampaignInfoActivity.this, UploadWorkActivity.class);
										intent.putExtra("campaignId", campaign.getId());
										intent.putExtra("wtype", campaign.getWtype());
										CampaignInfoActivity.this.startActivity(intent);
									}
								});
					} else {
						Intent intent = new Intent(CampaignInfoActivity.this, UploadWorkActivity.class);
						intent.putExtra("campaignId", campaign.getId());
						intent.putExtra("wtype", campaign.getWtype());
						CampaignInfoActivity.this.startActivity(intent);
					}
					break;
				// Collecting from the count opens the user's collected campaigns on success.
				case R.id.count_collect:
					collectAndOpenCollected();
					break;
				case R.id.look_award_work:
				case R.id.look_all_work:
					Intent intent2 = new Intent(CampaignInfoActivity.this, WorkActivity.class);
					// workType 1 lists the award works, 0 all works.
					intent2.putExtra("workType", v.getId() == R.id.look_award_work ? 1 : 0);
					intent2.putExtra("campaignId", campaign.getId());
					CampaignInfoActivity.this.startActivity(intent2);
					break;
				case R.id.look_comment:
					Intent intent = new Intent(CampaignInfoActivity.this, CampaignCommentActivity.class);
					intent.putExtra("campaignId", campaign.getId());
					CampaignInfoActivity.this.startActivity(intent);
					break;
			}
		}
	};

	private void loadWorks() {
		showLoading();
		// Requests the first page with a size of 3 for a short preview; the full list opens in
		// WorkActivity.
		ContentApi.loadWorkPage(1, 3, campaign.getId(), 1, new ResponseCallback() {

			@Override
			public void onResponse(ResponseVo response) {
				// A network error returns before loadComments, so the comment preview is never
				// requested.
				if (response.getCallbackException() != null) {
					showHttpError();
					return;
				}
				if (response.getCode() == 1) {
					final List<Course> works = JSONObject.parseArray(response.getData(), Course.class);
					CourseAdapter adapter = new CourseAdapter(CampaignInfoActivity.this, works);
					workListView.setAdapter(adapter);
					workListView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							// The preview list has no header, so the position is used as the index
							// directly.
							Course work = works.get(position);
							if (work != null) {

								Intent intent = new Intent(CampaignInfoActivity.this, PlayerActivity.class);
								intent.putExtra("rUrl", work.getUrl());
								CampaignInfoActivity.this.startActivity(intent);
							}
						}
					});
					// The works preview section is shown only after a code-1 answer.
					findViewById(R.id.temp_work_layout).setVisibility(View.VISIBLE);
					// Chained here so the comment preview loads only after the works preview has
					// succeeded.
					loadComments();
				} else {
					showToast(response.getMessage());
					dismissProgress();
				}
			}
		});
	}

	final void loadComments() {
		// Loads the first three discussion comments as a preview, then dismisses the progress.
		ContentApi.loadDiscussPage(1, 3, campaign.getId(), new ResponseCallback() {

			@Override
			public void onResponse(ResponseVo response) {
				if (response.getCallbackException() != null) {
					showHttpError();
					return;
				}
				if (response.getCode() == 1) {
					final List<Comment> comments = JSONObject.parseArray(response.getData(), Comment.class);
					CommentAdapter adapter = new CommentAdapter(CampaignInfoActivity.this, comments, true);
					commentListView.setAdapter(adapter);
					commentListView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Any row opens the full comment list for the campaign; which comment
							// was tapped is not passed on.
							Comment comment = comments.get(position);
							if (comment != null) {
								Intent intent = new Intent(CampaignInfoActivity.this, CampaignCommentActivity.class);
								intent.putExtra("campaignId", campaign.getId());
								CampaignInfoActivity.this.startActivity(intent);
							}
						}
					});
					findViewById(R.id.temp_comment_layout).setVisibility(View.VISIBLE);
					dismissProgress();
				} else {
					showToast(response.getMessage());
					dismissProgress();
				}
			}
		});
	}

	/**
	 * Collects the campaign and, on code 1, opens CampaignActivity in collect mode; any other code
	 * only toasts the message.
	 */
	final void collectAndOpenCollected() {
		ContentApi.collectActivity(campaign.getId(), new ResponseCallback() {

			@Override
			public void onResponse(ResponseVo response) {
				if (response.getCallbackException() != null) {
					showHttpError();
					return;
				}

				// Placed after the error check, so a network error returns before this line.
				dismissProgress();
				if (response.getCode() == 1) {
					Intent intent = new Intent(CampaignInfoActivity.this, CampaignActivity.class);
					intent.putExtra("isFromCollect", true);
					CampaignInfoActivity.this.startActivity(intent);
				} else {
					showToast(response.getMessage());
				}
			}
		});
	}

	/**
	 * Collects the campaign with CollectCampaignCallback, which raises the shown count and
	 * tells apart an already collected campaign (ret 4).
	 */
	final void collectCampaign() {
		ContentApi.collectActivity(campaign.getId(), new CollectCampaignCallback(this));
	}

	private void setupImagePager() {
		final LinearLayout cpLayout = (LinearLayout) findViewById(R.id.campaign_cp_layout);
		List<String> imgs = campaign.getImgs();
		// With no image list, the single img value becomes a one-item list, so the pager always
		// has at least one page.
		if (imgs == null || imgs.isEmpty()) {
			imgs = new ArrayList<String>();
			imgs.add(campaign.getImg());
		}
		// One dot per image, at the same index as its page: three images give dots 0, 1 and 2.
		for (int i = 0; i < imgs.size(); i++) {
			View dot = View.inflate(this, R.layout.item_campaign_circle_point, null);
			cpLayout.addView(dot, i);
		}

		ViewPager viewPager = (ViewPager) findViewById(R.id.campaign_info_img_pager);
		ImagePagerAdapter pageAdapter = new ImagePagerAdapter(this, imgs);
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0);
		// Marks the first dot to match the pager's first page; there is always a child here
		// because the list has at least one image.
		selectedDot = cpLayout.getChildAt(0);
		selectedDot.setSelected(true);
		// Returning false leaves the touch unconsumed, so the pager still handles swipes.
		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// Clears the old dot before marking the one at the new page's index, so one dot
				// stays selected.
				if (selectedDot != null) {
					selectedDot.setSelected(false);
				}
				selectedDot = cpLayout.getChildAt(pos);
				selectedDot.setSelected(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
