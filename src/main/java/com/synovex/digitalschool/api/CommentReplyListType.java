/*
 * Gson type token capturing List<Comment>, the parse type for loadReplies responses.
 */
package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.Comment;

import java.util.List;

class CommentReplyListType extends com.google.gson.reflect.TypeToken<List<Comment>> {

}
