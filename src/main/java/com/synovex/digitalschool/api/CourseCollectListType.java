/*
 * Gson type token capturing List<CourseCollect>, the parse type for loadAttentions responses.
 */
package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.CourseCollect;

import java.util.List;

class CourseCollectListType extends com.google.gson.reflect.TypeToken<List<CourseCollect>> {

}
