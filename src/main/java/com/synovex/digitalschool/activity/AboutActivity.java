/*
 * Shows the about screen under the about_us title and fills the version text view with the
 * application's version name.
 */
package com.synovex.digitalschool.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;

public class AboutActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);
		setupTitleBar(R.string.about_us, true, false);
		TextView tvVersion = (TextView)findViewById(R.id.tv_version);
		String version = DsApplication.getInstance().getVersionName();
		// A version name of 2.3.1 is shown as Android v2.3.1.
		tvVersion.setText("Android v" + version);
	}
}
