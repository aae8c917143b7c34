package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.Course;

import java.util.List;

class PageCourseListType extends com.a.a.c.a<List<Course>> {

}
