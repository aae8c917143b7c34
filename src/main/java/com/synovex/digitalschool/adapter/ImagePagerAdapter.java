/*
 * Pages through images whose paths are joined to a fixed server address and loaded with Picasso,
 * showing the default course image while loading and on error. Each page is a new ImageView added
 * to the pager container and removed again when destroyed.
 */
package com.synovex.digitalschool.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synovex.digitalschool.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 图片适配器
 * 
 */
public class ImagePagerAdapter extends PagerAdapter {

	private List<String> urls;
	private Context context;

	public ImagePagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// A null list means no pages.
		return urls == null ? 0 : urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		ImageView imageView = (ImageView) View.inflate(context, R.layout.item_img_pager, null);

		Picasso.with(context)
				.load("http://info.campus.example"
						+ (urls != null && !urls.isEmpty() ? urls.get(position) : null))
				.placeholder(R.drawable.default_course_img)
				.error(R.drawable.default_course_img)
				.into(imageView);

		// Added at index 0; the view itself is returned as the page key, which isViewFromObject
		// compares by identity.
		container.addView(imageView, 0);

		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
