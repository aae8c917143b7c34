/*
 * Gson type token capturing List<Course>; loadNavData uses it for non-activity modules.
 */
package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.Course;

import java.util.List;

class NavCourseListType extends com.google.gson.reflect.TypeToken<List<Course>> {

}
