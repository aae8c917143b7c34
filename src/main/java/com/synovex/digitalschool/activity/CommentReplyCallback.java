/*
 * Fills CommentReplyActivity's reply list from one page of Comment results. The adapter is created
 * on the first non-empty page; page 1 replaces the list and later pages append. Every path ends by
 * dismissing the progress indicator.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.activity.AddCommOrNoteActivity.PublishType;
import com.synovex.digitalschool.adapter.CourseCommentAdapter;
import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.model.ModuleType;
import com.synovex.digitalschool.util.ApiRequest;

import java.util.List;

class CommentReplyCallback extends ApiRequest.ResponseCallback {
    final CommentReplyActivity activity;

    CommentReplyCallback(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, int token) {
        super.onSuccess(data, token);
        List<Comment> list = (List<Comment>) data;
        // A null or empty page stops both list indicators and leaves the shown replies unchanged.
        if (list == null || list.isEmpty()) {
            activity.replyList.stopRefresh();
            activity.replyList.stopLoadMore();
            activity.dismissProgress();
            return;
        }
        // The publish type follows the module: activity modules reply to comments, and all others
        // reply to discussions.
        if (activity.replyAdapter == null) {
            activity.replyAdapter = new CourseCommentAdapter(activity, activity.comments,
                    activity.moduleType == ModuleType.ACTIVITY ? PublishType.REPLY_COMMENT : PublishType.REPLY_DISCUSS, activity.moduleType);
            activity.replyList.setAdapter(activity.replyAdapter);
        }
        if (activity.pageIndex == 1) {
            activity.comments.clear();
        }
        activity.comments.addAll(list);
        activity.replyAdapter.notifyDataSetChanged();
        activity.replyList.stopRefresh();
        // The test counts the whole list, not this page. For example, 7 replies on page 1 end
        // load-more, but 10 and then 3 give 13 and leave it open.
        if (activity.comments.size() < 10) {
            activity.replyList.stopLoadMore();
        }
        activity.dismissProgress();
    }

    @Override
    public void onError(int token) {
        super.onError(token);
        activity.dismissProgress();
    }
}
