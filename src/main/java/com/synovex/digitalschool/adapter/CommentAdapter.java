/*
 * Shows comments with the author's avatar and name, the content, the time, a praise count and a
 * reply action. A flag picks which of two avatar views is used. Taps on praise or reply go to
 * listeners built for that row's comment; a praise success changes the comment and calls
 * notifyDataSetChanged to rebind the row.
 */
package com.synovex.digitalschool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.api.ContentApi;
import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.MediaUtil;
import com.synovex.digitalschool.widget.RoundImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    Activity activity;
   
    private List<Comment> comments;
    /** 是否显示详细信息中的头像 */
    private boolean showInfoAvatar;

    public CommentAdapter(Activity activity, List<Comment> comments, boolean showInfoAvatar) {
        this.activity = activity;
        this.comments = comments;
        this.showInfoAvatar = showInfoAvatar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // Child views are looked up once per inflated row and kept in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_campaign_comment, null);
            vh.avatar = (RoundImageView) convertView.findViewById(R.id.comment_user_avatar);
            vh.infoAvatar =  (RoundImageView) convertView.findViewById(R.id.comment_user_avatar_from_info);
            vh.userName = (TextView) convertView.findViewById(R.id.comment_user_name);
            vh.praiseText = (TextView) convertView.findViewById(R.id.tv_praise);
            vh.content = (TextView) convertView.findViewById(R.id.comment_content);
            vh.time = (TextView) convertView.findViewById(R.id.comment_time);
            vh.replyCount = (TextView) convertView.findViewById(R.id.comment_reply_count);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Comment comment = comments.get(position);

        User u = comment.getUser();

        // 如果当前显示在详细信息里，需要显示另一种头像
        if (showInfoAvatar){
            vh.avatar.setVisibility(View.GONE);
            vh.infoAvatar.setVisibility(View.VISIBLE);
            // A missing user passes a null image path, so the view falls back to
            // R.drawable.default_avatar.
            MediaUtil.loadImageIntoView(vh.infoAvatar, u != null ? u.getImg() : null, R.drawable.default_avatar);
        }else {
            vh.infoAvatar.setVisibility(View.GONE);
            vh.avatar.setVisibility(View.VISIBLE);
            MediaUtil.loadAvatar(vh.avatar, u != null ? u.getImg() : null);
        }

        if(u!=null){
            vh.userName.setText(u.getUsername());
        } else {
            // Clearing the name stops a recycled row from showing the previous comment's author.
            vh.userName.setText("");
        }

        // 回复
        vh.replyCount.setOnClickListener(new ReplyClickListener(this, comment));
        // 赞同
        vh.praiseText.setText(comment.getPraise() + "赞同");
        vh.praiseText.setOnClickListener(new PraiseClickListener(this, comment));

        vh.content.setText(comment.getContent());
        vh.time.setText(comment.getCreateTime());

        return convertView;
    }

    /**
     * Called by PraiseClickListener once login is confirmed. PraiseCallback then raises the local
     * count by one on success or shows a toast on failure.
     */
    final void praiseComment(Comment comment) {
        ContentApi.praiseDiscuss(comment.getId(), new PraiseCallback(this, comment));
    }

    @Override
    public int getCount() {
        return comments.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds both avatar views because the layout contains both; showInfoAvatar decides which one
     * is visible.
     */
    static class ViewHolder {
        RoundImageView infoAvatar;
        RoundImageView avatar;
        TextView userName;
        TextView content;
        TextView time;
        TextView replyCount;
        TextView praiseText;
    }
}
