/*
 * Shows the chapters of a course's volume in a grid. newInstance stores the course in the
 * arguments, and onCreateView wires a ChapterAdapter and a CourseChapterClickListener, then starts
 * the load. CourseChapterCallback fills the shared chapters list when the reply arrives. The
 * adapter's selectedId holds the current course, so tapping that chapter does nothing.
 */
package com.synovex.digitalschool.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.ChapterAdapter;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.Course;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程章节
 */
public class CourseChapterFragment extends Fragment {
    /**
     * Set in onAttach, so it exists before onCreateView builds the adapter, and the click listener
     * later uses it to start screens.
     */
    Activity activity;
    private GridView gridView;
    /**
     * Shared with CourseChapterCallback and the adapter; the callback replaces its contents in
     * place, so the adapter keeps the same list object.
     */
    List<Course> chapters = new ArrayList<Course>();
    ChapterAdapter adapter;
    View progressLayout;

    public static CourseChapterFragment newInstance(Course course) {
        CourseChapterFragment fragment = new CourseChapterFragment();
        Bundle args = new Bundle();
        args.putSerializable("course", course);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_chapter, null);
        gridView = (GridView) view.findViewById(R.id.gv_chapter);
        progressLayout = view.findViewById(R.id.pro_layout);
        gridView.setOnItemClickListener(new CourseChapterClickListener(this));
        adapter = new ChapterAdapter(activity, chapters);
        gridView.setAdapter(adapter);
        loadChapters();
        return view;
    }

    private void loadChapters() {
        // Works only if the fragment was created by newInstance; without arguments or a course
        // argument this line throws.
        Course course = (Course) getArguments().getSerializable("course");
        adapter.selectedId = course.getId();
        progressLayout.setVisibility(View.VISIBLE);
        DsApi.loadVolumes(course.getGradeId(), course.getSubjectId(), course.getVolume(), new CourseChapterCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

}
