/*
 * Gson type token that decodes a JSON array as List<Course>.
 */
package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.Course;

import java.util.List;

class CourseListType extends com.google.gson.reflect.TypeToken<List<Course>> {

}
