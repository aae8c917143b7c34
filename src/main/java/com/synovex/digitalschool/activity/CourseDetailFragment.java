/*
 * Shows a course's title, praise count and introduction, plus either its author or its teacher,
 * from a Course passed in the fragment arguments. Create it with newInstance, because onCreateView
 * reads the "course" argument that newInstance stores. Analytics page tracking starts and ends in
 * step with resume and pause.
 */
package com.synovex.digitalschool.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.MediaUtil;
import com.synovex.digitalschool.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

public class CourseDetailFragment extends Fragment {
	/** 用来当赞的按钮的显示 */
	public TextView praiseText;

	public static CourseDetailFragment newInstance(Course course) {
		CourseDetailFragment courseInfoFragment = new CourseDetailFragment();
		Bundle courseBundle = new Bundle();
		courseBundle.putSerializable("course", course);
		courseInfoFragment.setArguments(courseBundle);
		return courseInfoFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.course_detail, null);
		TextView nameText = (TextView) rootView.findViewById(R.id.tv_course_name);

		// The count is kept in the hint as one prefix character followed by the number, because
		// PraiseCallback parses it back from there and adds one.
		praiseText = (TextView) rootView.findViewById(R.id.tv_course_praise);
		TextView introText = (TextView) rootView.findViewById(R.id.tv_course_intro);
		TextView teacherText = (TextView) rootView.findViewById(R.id.teacher_or_author);
		TextView introLabel = (TextView) rootView.findViewById(R.id.intro);
		RoundImageView avatar = (RoundImageView) rootView.findViewById(R.id.iv_user_avatar);
		TextView teacherName = (TextView) rootView.findViewById(R.id.tv_user_name);
		TextView teacherIntro = (TextView) rootView.findViewById(R.id.tv_user_content);
		// If the argument is null, the views keep their layout defaults.
		Course course = (Course) getArguments().getSerializable("course");
		if(course != null) {
			nameText.setText(course.getTitle());
			praiseText.setHint("赞" + course.getPraise());
			introText.setText(course.getIntro());
			User admin = course.getAdmin();
			// An admin on the course marks it as a work. The labels switch to the work wording,
			// the admin's name and avatar are shown, and the teacher intro is hidden. Otherwise
			// the teacher's name and intro are shown and the avatar is hidden.
			if (admin != null) {
				introLabel.setText("作品简介");
				teacherText.setText(R.string.author);
				teacherName.setText(admin.getUsername());
				MediaUtil.loadAvatar(avatar, admin.getImg());
				teacherIntro.setVisibility(View.GONE);
			}
			else {
				introLabel.setText("课程简介");
				teacherText.setText(R.string.teacher);
				teacherName.setText(course.getTeacher());
				teacherIntro.setText(course.getTeacherIntro());
				avatar.setVisibility(View.GONE);
			}
		}
		return rootView;
	}

	/**
	 * 当程序进入时，此方法后于onCreate方法，总是会被回调
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The page name is the simple class name, the same one passed to onPageEnd in onPause, so
		// each start is matched by an end.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	/**
	 * 当程序进入后台时此方法会被回调
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
