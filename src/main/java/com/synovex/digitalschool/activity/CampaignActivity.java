/*
 * Lists campaigns in one of three modes chosen by intent extras: the user's collected campaigns, a
 * navigation entry's campaigns, or all campaigns. Each mode's loader fetches the current page and
 * hands the parsed list, or null on failure, to showCampaigns, which merges it into the shared
 * campaigns list that backs the adapter. onLoadMore raises page and reruns the same mode's loader.
 * In collect mode a long press asks for confirmation, and cancelCollect removes the row once the
 * server answers code 1.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.CampaignAdapter;
import com.synovex.digitalschool.api.ContentApi;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.util.ResponseCallback;
import com.synovex.digitalschool.model.Campaign;
import com.synovex.digitalschool.model.ResponseVo;
import com.synovex.digitalschool.util.DialogUtil;
import com.synovex.digitalschool.util.DialogUtil.ConfirmListener;
import com.synovex.digitalschool.widget.xlistview.XListView;
import com.synovex.digitalschool.widget.xlistview.XListView.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class CampaignActivity extends BaseActivity implements XListViewListener {

	XListView listView;
	CampaignAdapter adapter;
	/**
	 * Counted from 1; page 1 replaces the list content, later pages append to it.
	 */
	private int page = 1;
	List<Campaign> campaigns = new ArrayList<Campaign>();
	/**
	 * When both flags are set, fromCollect wins, both for the title and for the loader chosen.
	 */
	private boolean fromCollect = false;
	private boolean fromNavigation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campaign_home);

		fromCollect = getIntent().getBooleanExtra("isFromCollect", false);
		fromNavigation = getIntent().getBooleanExtra("isFromNavigation", false);
		// Collect mode gets my_collect_campaign, navigation mode campaign_list, and all other
		// cases campaign; the second argument is true only in the first two modes.
		setupTitleBar(fromCollect ? R.string.my_collect_campaign
				: (fromNavigation ? R.string.campaign_list : R.string.campaign), fromCollect || fromNavigation, false);

		listView = (XListView) findViewById(R.id.lv_campaign);
		// Only load-more paging is switched on; onRefresh has an empty body.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		listView.setOnItemClickListener(itemClickListener);
		if (fromCollect) {
			listView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions are counted from the first campaign row; a header row has no
					// campaign, and its long click is consumed without a dialog.
					position -= listView.getHeaderViewsCount();
					if (position < 0) {
						return true;
					}
					// The position is passed as the dialog object; confirm casts it back to
					// Integer and uses it as the index into campaigns.
					DialogUtil.showPositiveDialog(CampaignActivity.this, null,
							CampaignActivity.this.getString(R.string.delete_favorite_ask), R.string.confirm,
							R.string.cancel, new ConfirmListener() {

								@Override
								public void confirm(Object object) {
									cancelCollect((Integer) object);
								}
							}, position);
					return true;
				}
			});
			loadCollectCampaigns();
		} else if (fromNavigation) {
			loadNavigationCampaigns();
		} else {
			loadAllCampaigns();
		}
	}

	private void loadNavigationCampaigns() {
		showLoading();
		// Failures and non-1 codes still call showCampaigns(null), so the load-more footer stops
		// and the progress closes.
		DsApi.loadNavData(page, getIntent().getStringExtra("navId"), 2, new ResponseCallback() {

			@Override
			public void onResponse(ResponseVo response) {
				if (response.getCallbackException() != null) {
					showHttpError();
					CampaignActivity.this.showCampaigns(null);
					return;
				}
				if (response.getCode() == 1) {
					CampaignActivity.this.showCampaigns(JSON.parseArray(response.getData(), Campaign.class));
				} else {
					CampaignActivity.this.showToast(response.getMessage());
					CampaignActivity.this.showCampaigns(null);
				}
			}
		});
	}

	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A header row has no campaign. The campaign comes from the list by index; the row's
			// view tag holds the adapter's holder.
			if ((position -= listView.getHeaderViewsCount()) < 0) {
				return;
			}

			// With one header row, a tap at position 3 becomes index 2 in campaigns.
			Campaign campaign = campaigns.get(position);
			if (campaign != null) {
				Intent intent = new Intent(CampaignActivity.this, CampaignInfoActivity.class);
				intent.putExtra("campaign", campaign);
				startActivity(intent);
			}
		}
	};

	private void loadCollectCampaigns() {
		showLoading();
		// Same answer handling as the navigation loader: parse on code 1, otherwise toast and pass
		// null.
		ContentApi.loadAttentionPage(page, new ResponseCallback() {

			@Override
			public void onResponse(ResponseVo response) {
				if (response.getCallbackException() != null) {
					showHttpError();
					CampaignActivity.this.showCampaigns(null);
					return;
				}
				if (response.getCode() == 1) {
					CampaignActivity.this.showCampaigns(JSONObject.parseArray(response.getData(), Campaign.class));
				} else {
					CampaignActivity.this.showToast(response.getMessage());
					CampaignActivity.this.showCampaigns(null);
				}
			}
		});
	}

	/**
	 * pos is the index captured when the confirm dialog was shown; on code 1 that index is removed
	 * and the adapter redrawn, on any other code only the message is toasted.
	 */
	void cancelCollect(final int pos) {
		ContentApi.cancelCollectActivity(campaigns.get(pos).getId(), new ResponseCallback() {

			@Override
			public void onResponse(ResponseVo response) {
				if (response.getCallbackException() != null) {
					showHttpError();
					return;
				}
				showToast(response.getMessage());
				if (response.getCode() == 1) {
					campaigns.remove(pos);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The page is raised before loading, so an empty answer is judged as a later page and ends
		// paging in showCampaigns.
		++page;
		if (fromCollect) {
			loadCollectCampaigns();
		} else if (fromNavigation) {
			loadNavigationCampaigns();
		} else {
			loadAllCampaigns();
		}
	}

	private void loadAllCampaigns() {
		// Unlike the other two loaders, this one opens progress with showProgress(false) rather
		// than showLoading.
		showProgress(false);
		ContentApi.loadActivityPage(page, new ResponseCallback() {

			@Override
			public void onResponse(ResponseVo response) {
				if (response.getCallbackException() != null) {
					showHttpError();
					CampaignActivity.this.showCampaigns(null);
					return;
				}
				if (response.getCode() == 1) {
					CampaignActivity.this.showCampaigns(JSONObject.parseArray(response.getData(), Campaign.class));
				} else {
					CampaignActivity.this.showToast(response.getMessage());
					CampaignActivity.this.showCampaigns(null);
				}
			}
		});
	}

	/**
	 * An empty or null result on a later page only stops paging and leaves the list as it is. On
	 * page 1 the list is cleared first, so a failed first load shows an empty list. Paging ends
	 * when the whole list holds fewer than 10 items: page 1 with 7 campaigns ends it, page 1 with
	 * 10 leaves load-more on.
	 */
	void showCampaigns(List<Campaign> data) {
		if ((data == null || data.isEmpty()) && page != 1) {
			listView.stopLoadMore();
			listView.markNoMoreData();
			dismissProgress();
			return;
		}
		// Created on the first result and bound to the shared campaigns list, so later pages need
		// only notifyDataSetChanged.
		if (adapter == null) {
			adapter = new CampaignAdapter(this, campaigns);
			listView.setAdapter(adapter);
		}
		if (page == 1) {
			campaigns.clear();
		}
		if (data != null) {
			campaigns.addAll(data);
		}
		adapter.notifyDataSetChanged();
		listView.stopLoadMore();
		if (campaigns.size() < 10) {
			listView.markNoMoreData();
		}
		dismissProgress();
	}

}
