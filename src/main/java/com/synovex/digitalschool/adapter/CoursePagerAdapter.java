/*
 * Supplies the four tabs of a course page (details, discussion, notes and chapters), built once in
 * the constructor and handed out by position. Because getItemPosition reports every page as
 * changed, notifyDataSetChanged makes the pager instantiate pages again, and during that pass
 * instantiateItem replaces whatever fragment the manager holds for a position with the one in the
 * array. The refreshing flag links these two calls and clears once the fourth page has been
 * handled.
 */
package com.synovex.digitalschool.adapter;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.synovex.digitalschool.activity.AddCommOrNoteActivity.PublishType;
import com.synovex.digitalschool.activity.CourseChapterFragment;
import com.synovex.digitalschool.activity.CourseCommentFragment;
import com.synovex.digitalschool.activity.CourseDetailFragment;
import com.synovex.digitalschool.model.Course;

import java.util.List;

public class CoursePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	private android.support.v4.app.FragmentManager fragmentManager;
	private List<String> titles;
	private boolean refreshing = false;
	/**
	 * Index order must match the titles list; getItem uses position modulo 4.
	 */
	public Fragment[] fragments = new Fragment[4];

	public CoursePagerAdapter(android.support.v4.app.FragmentManager fm, List<String> titles, Course course, int moduleType) {
		super(fm);
		fragmentManager = fm;
		this.titles = titles;
		fragments[0] = CourseDetailFragment.newInstance(course);
		fragments[1] = CourseCommentFragment.newInstance(course.getId(), PublishType.DISCUSS, moduleType);
		fragments[2] = CourseCommentFragment.newInstance(course.getId(), PublishType.WRITE_NOTE, moduleType);
		fragments[3] = CourseChapterFragment.newInstance(course);
	}

	@Override
	public void notifyDataSetChanged() {
		// Flag read by instantiateItem. It stays set until the last position is instantiated.
		refreshing = true;
		super.notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (refreshing) {
			String tag = null;
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// super.instantiateItem returns the fragment the manager already holds for this
			// position, or a new one from getItem.
			if (fragment != null) {
				tag = fragment.getTag();
				android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.remove(fragment);
				// The array's fragment is added under the old tag, so FragmentPagerAdapter finds
				// it by the same name next time.
				fragment = fragments[position % fragments.length];
				transaction.add(container.getId(), fragment, tag);
				transaction.attach(fragment);
				transaction.commit();
				if (position == fragments.length - 1) {
					refreshing = false;
				}
				return fragment;
			}
		}
		return super.instantiateItem(container, position);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position % fragments.length];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// every page is treated as changed, so it is rebuilt on refresh
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.size();
	}

}
