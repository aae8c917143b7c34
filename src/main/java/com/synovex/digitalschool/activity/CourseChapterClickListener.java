/*
 * Opens a new CourseInfoActivity for a tapped chapter in CourseChapterFragment, unless the tapped
 * chapter is the course the fragment was opened for.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.model.Course;

class CourseChapterClickListener implements AdapterView.OnItemClickListener {
    final CourseChapterFragment fragment;

    CourseChapterClickListener(CourseChapterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Course course = fragment.chapters.get(position);
        // selectedId is set in loadChapters before any chapter loads; a matching id means the tap
        // is ignored.
        if (!fragment.adapter.selectedId.equals(course.getId())) {
            //同一章节不进入课程资料页面
            if (fragment.activity instanceof CourseInfoActivity) {
                CourseInfoActivity infoActivity = (CourseInfoActivity) fragment.activity;
                // Marks the hosting course screen as having opened a chapter before the new screen
                // starts.
                infoActivity.chapterOpened = true;
            }
            Intent intent = new Intent(fragment.activity, CourseInfoActivity.class);
            intent.putExtra("course", course);
            intent.putExtra("isFromChapter", true);
            fragment.startActivity(intent);
        }

    }
}
