/*
 * Gson type token capturing List<Comment>, the parse type for loadNotes responses.
 */
package com.synovex.digitalschool.api;

import com.synovex.digitalschool.model.Comment;

import java.util.List;

class CommentNoteListType extends com.google.gson.reflect.TypeToken<List<Comment>> {

}
