/*
 * Gson type token capturing List<CourseLookHistory>, the parse type for loadWatchHistory
 * responses.
 */
package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.CourseLookHistory;

import java.util.List;

class CourseLookHistoryListType extends com.google.gson.reflect.TypeToken<List<CourseLookHistory>> {

}
