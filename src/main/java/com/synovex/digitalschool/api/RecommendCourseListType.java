/*
 * Gson type token capturing List<RecommendCourse>, the parse type for loadMainCourses responses.
 */
package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.RecommendCourse;

import java.util.List;

class RecommendCourseListType extends com.google.gson.reflect.TypeToken<List<RecommendCourse>> {

}
