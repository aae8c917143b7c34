/*
 * Handles the result of a comment-praise request. On success it adds one to the comment's praise
 * count, rebinds the list and shows a toast; on error it shows a toast.
 */
package com.synovex.digitalschool.adapter;

import android.widget.Toast;

import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.util.ApiRequest;

class PraiseCallback extends ApiRequest.ResponseCallback {
    final CommentAdapter adapter;

    private final Comment comment;

    PraiseCallback(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onSuccess(Object result, int actionId) {
        super.onSuccess(result, actionId);
        int praiseCount = comment.getPraise();
        // Only the local model changes; notifyDataSetChanged makes the row show the new count
        // without reloading from the server.
        praiseCount++;
        comment.setPraise(praiseCount);
        adapter.notifyDataSetChanged();
        Toast.makeText(adapter.activity, "赞评论成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int errCode) {
        super.onError(errCode);
        // Error code 5 gets its own message, and every other code gets the generic failure text.
        String msg = errCode == 5 ? "已赞过了" : "赞评论失败了";
        Toast.makeText(adapter.activity, msg, Toast.LENGTH_SHORT).show();
    }
}
