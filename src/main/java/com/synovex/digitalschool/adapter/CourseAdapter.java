/*
 * Binds courses to cards with a cover image, a title with an optional tag from the course's
 * dictionary, the admin's avatar and name, and view and comment counts. Covers are loaded with
 * Picasso at the fixed size given by dimension resources. Rows are recycled through a holder in
 * the view tag.
 */
package com.synovex.digitalschool.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.model.WorkAvard;
import com.synovex.digitalschool.util.MediaUtil;
import com.synovex.digitalschool.widget.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CourseAdapter extends BaseAdapter {

    private Activity activity;
    private List<Course> courses;

    public CourseAdapter(Activity activity, List<Course> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_work, null);
            vh.cover = (ImageView) convertView.findViewById(R.id.iv_work);
            vh.title = (TextView) convertView.findViewById(R.id.works_name);
            vh.commentCount = (TextView) convertView.findViewById(R.id.works_comment_count);
            vh.viewCount = (TextView) convertView.findViewById(R.id.works_look_count);
            vh.avatar = (RoundImageView) convertView.findViewById(R.id.iv_user_avatar);
            vh.userName = (TextView) convertView.findViewById(R.id.work_user_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Course course = courses.get(position);
        // Both dimensions are read from resources on every bind and given to Picasso's resize, so
        // every cover is scaled to the same card size whatever size the source image has.
        int width = activity.getResources().getDimensionPixelSize(R.dimen.home_course_img_width);
        int height = activity.getResources().getDimensionPixelSize(R.dimen.home_course_img_height);
        // The course image path is added straight after the media host. The default course image
        // is shown while loading and again if loading fails.
        Picasso.with(activity)
                .load("http://media.example" + course.getImg())
                .placeholder(R.drawable.default_course_img)
                .resize(width, height)
                .error(R.drawable.default_course_img)
               .into(vh.cover);

        // setText replaces the title before any append, so a recycled row does not build up tags
        // from earlier binds.
        vh.title.setText(course.getTitle());
        WorkAvard dictionary = course.getDictionary();
        if (dictionary != null){
            String keyValue = dictionary.getKeyValue();
            if (!TextUtils.isEmpty(keyValue)){
                // For example, the title "Algebra" with the key value "Gold" becomes
                // "Algebra【Gold】". An empty or null key value adds nothing.
                vh.title.append("【" +keyValue +"】");
            }
        }
        User user = course.getAdmin();
        // A course with no admin passes a null path, so the default avatar is shown and the name
        // below is cleared.
        MediaUtil.loadImageIntoView(vh.avatar, user != null ? user.getImg() : null, R.drawable.default_avatar);
        if (user != null){
            vh.userName.setText(user.getUsername());
        } else {
            vh.userName.setText("");
        }
        vh.viewCount.setText(course.getWatchNum());
        vh.commentCount.setText(course.getDiscussCount());

        return convertView;
    }

    @Override
    public int getCount() {
        return courses.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    static class ViewHolder {
        RoundImageView avatar;
        ImageView cover;
        TextView userName;
        TextView title;
        TextView commentCount;
        TextView viewCount;
    }

}
