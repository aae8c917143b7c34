/*
 * Gson type token capturing List<CourseFilter>, the parse type for loadGradeList responses.
 */
package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.CourseFilter;

import java.util.List;

class CourseFilterListType extends com.google.gson.reflect.TypeToken<List<CourseFilter>> {

}
