/*
 * Shows navigation nodes in a grid. NavigationListCallback receives the result of DsApi.loadNavs,
 * and NavigationItemClickListener opens a tapped node. The click listener is set before loading,
 * and showLoading is called just before the request.
 */
package com.synovex.digitalschool.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.NavigationAdapter;
import com.synovex.digitalschool.api.DsApi;

/**
 * The navigation tab: a grid of nodes; a node opens its list (NavigationItemClickListener).
 */
public class NavigationActivity extends BaseActivity {

	NavigationAdapter adapter;
	GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation);
		setupTitleBar(R.string.navigation, false, false);
		gridView = (GridView) findViewById(R.id.gv_home);
		gridView.setOnItemClickListener(new NavigationItemClickListener(this));
		showLoading();
		DsApi.loadNavs(new NavigationListCallback(this));
	}
}
