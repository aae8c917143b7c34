/*
 * Gson type token capturing List<Comment>, the parse type for loadDiscussions responses.
 */
package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.Comment;

import java.util.List;

class CommentDiscussionListType extends com.google.gson.reflect.TypeToken<List<Comment>> {

}
