/*
 * Feeds a looping banner of recommended courses. With more than one course it reports a hundred
 * times the count and maps each pager position back with a modulo, so the user can swipe far in
 * either direction. Each page is a Picasso-loaded ImageView that opens its item through
 * RecommendClickListener.
 */
package com.synovex.digitalschool.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.RecommendCourse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter{

	private List<RecommendCourse> courses;
	
	Context context;
	
	public RecommendPagerAdapter(Context context, List<RecommendCourse> courses) {
		this.context = context;
		this.courses = courses;
	}
	
	@Override
	public int getCount() {
		// E.g. 3 courses give 300 pages, with position 7 showing course 1; a single course gives 1
		// page and does not loop. The list must not be null here.
		return courses.size() > 1 ? courses.size() * 100 : courses.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new course list is
		// redrawn.
		return POSITION_NONE;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		ImageView imageView = null;
		
		if (courses!= null && !courses.isEmpty()) {
			
			position = position%courses.size();
			// Turns a negative remainder into a valid index, e.g. -1 becomes 2 with 3 courses.
			position = position < 0 ? position+=courses.size() : position;
			imageView = (ImageView) View.inflate(context, R.layout.item_img_pager, null);
			
			RecommendCourse recommendCourse = courses.get(position);
			
			Picasso.with(context)
			.load("http://info.campus.example" + recommendCourse.getImg())
			.placeholder(R.drawable.default_course_img)
			.error(R.drawable.default_course_img)
			.into(imageView);

			// addView throws for a view that already has a parent, so any existing parent gives it
			// up first.
			ViewGroup parent = (ViewGroup) imageView.getParent();
			if (parent != null) {
				parent.removeView(imageView);
			}

			container.addView(imageView);

			imageView.setOnClickListener(new RecommendClickListener(this, recommendCourse));
		}
		// Null when there are no courses, in which case nothing was added to the container.
		return imageView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	
	
}
