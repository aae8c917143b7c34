/*
 * Replaces CourseChapterFragment's chapter list with the loaded courses, refreshes its grid
 * adapter and hides the progress layout. An error only hides the progress and keeps the previous
 * chapters.
 */
package com.synovex.digitalschool.activity;

import android.view.View;

import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class CourseChapterCallback extends ApiRequest.ResponseCallback {
    final CourseChapterFragment fragment;

    CourseChapterCallback(CourseChapterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data, int token) {
        super.onSuccess(data, token);
        fragment.chapters.clear();
        // A null result throws here, after the list has already been cleared.
        fragment.chapters.addAll((List<Course>) data);
        fragment.adapter.notifyDataSetChanged();
        fragment.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(int token) {
        super.onError(token);
        fragment.progressLayout.setVisibility(View.GONE);
    }
}
