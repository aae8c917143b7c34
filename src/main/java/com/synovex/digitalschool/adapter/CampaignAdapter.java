/*
 * Feeds a list view with campaign rows, each showing a network image with the default course image
 * as fallback. Rows are inflated once and reused through a ViewHolder kept in the view's tag.
 */
package com.synovex.digitalschool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.Campaign;
import com.synovex.digitalschool.util.MediaUtil;

import java.util.List;

/**
 * 话题适配器
 * 
 */
public class CampaignAdapter extends BaseAdapter {

	private Activity activity;

	private List<Campaign> campaigns;

	public CampaignAdapter(Activity activity, List<Campaign> campaigns) {
		this.activity = activity;
		this.campaigns = campaigns;
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return campaigns == null ? 0 : campaigns.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers index the campaign list themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_campaign, null);
			holder.image = (NetworkImageView) convertView.findViewById(R.id.item_campaign_img);
			holder.state = (TextView) convertView.findViewById(R.id.btn_state);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so findViewById runs only once per row
			// view.
			holder = (ViewHolder) convertView.getTag();
		}

		Campaign campaign = campaigns.get(position);
		
		//加载话题图片
		MediaUtil.loadNetworkImage(holder.image, campaign.getImg(), R.drawable.default_course_img);

		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip the lookup.
	 */
	static class ViewHolder {
		NetworkImageView image;
		TextView state;
	}
}
