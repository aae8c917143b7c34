/*
 * Lists paged comments for a course in an XListView, loading discussions or notes depending on the
 * publish type. onCreateView reads the arguments, resets the page to 1 and the adapter to null,
 * and loads. onLoadMore and refresh move the page. CourseCommentCallback shares the page,
 * comments, adapter and view fields: it builds the adapter lazily, replaces the list on page 1,
 * appends otherwise and undoes a failed page step.
 */
package com.synovex.digitalschool.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.activity.AddCommOrNoteActivity.PublishType;
import com.synovex.digitalschool.adapter.CourseCommentAdapter;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.util.ApiRequest;
import com.synovex.digitalschool.widget.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程点评
 */
public class CourseCommentFragment extends Fragment implements XListView.IXListViewListener {

    Activity activity;
    private String courseId;
    /**
     * Read from the arguments in onCreateView; publishType defaults to discussion and moduleType
     * to 1.
     */
    int publishType, moduleType;
    XListView listView;
    View progressLayout;
    CourseCommentAdapter adapter;
    /**
     * Current page, starting at 1. onLoadMore raises it before the request, and the callback
     * lowers it again if that request fails.
     */
    int page = 1;

    List<Comment> comments = new ArrayList<Comment>();

    public static CourseCommentFragment newInstance(String courseId, int publishType, int moduleType) {
        CourseCommentFragment fragment = new CourseCommentFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putInt("publishType", publishType);
        args.putInt("moduleType", moduleType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Created with the fragment and reused for every request, so all pages report to the same
     * callback.
     */
    ApiRequest.ResponseCallback callback = new CourseCommentCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.courseId = getArguments().getString("courseId");
        this.publishType = getArguments().getInt("publishType", PublishType.DISCUSS);
        this.moduleType = getArguments().getInt("moduleType", 1);
        page = 1;
        // Dropping the adapter makes the callback build a new one and attach it to the new list
        // view. A kept adapter would never be set on the rebuilt view.
        adapter = null;
        View view = inflater.inflate(R.layout.course_comment, null);
        listView = (XListView) view.findViewById(R.id.course_comment_lv);
        progressLayout = view.findViewById(R.id.pro_layout);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // Pull-to-refresh is off, so onRefresh is never needed; reloading goes through refresh().
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(new CommentItemClickListener(this));
        loadComments();
        return view;
    }

    private void loadComments() {
        // Only DISCUSS loads discussions, filtered by module type; any other publish type loads
        // notes.
        if (this.publishType == PublishType.DISCUSS) {
            DsApi.loadDiscussions(page, this.courseId, moduleType, callback);
        } else {
            DsApi.loadNotes(page, this.courseId, callback);
        }
    }

    /**
     * Does nothing before the view exists; otherwise it restarts from page 1, which the callback
     * treats as a full replace, with load-more on again.
     */
    public void refresh() {
        if (this.listView != null) {
            page = 1;
            adapter = null;
            listView.setPullLoadEnable(true);
            loadComments();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        page++;
        loadComments();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
