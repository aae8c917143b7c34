/*
 * Binds navigation entries, each with a title and an image, to grid cells, loading images into
 * Volley NetworkImageViews. Cells are recycled through a holder stored in the view tag.
 */
package com.synovex.digitalschool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.Navigation;
import com.synovex.digitalschool.util.MediaUtil;

import java.util.List;

public class NavigationAdapter extends BaseAdapter {

    private Activity activity;
    private List<Navigation> navigations;

    public NavigationAdapter(Activity activity, List<Navigation> navigations) {
        this.activity = activity;
        this.navigations = navigations;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Inflation and view lookups happen only for new cells; recycled cells reuse the holder.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_navigation_gv, null);
            vh.image = (NetworkImageView) convertView.findViewById(R.id.nav_img);
            vh.text = (TextView) convertView.findViewById(R.id.nav_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Navigation nav = navigations.get(position);
        vh.text.setText(nav.getTitle());
        // Called on every bind, so a recycled cell is given the new entry's image rather than
        // keeping the old one.
        MediaUtil.loadCourseImage(vh.image, nav.getImg());
        return convertView;
    }

    @Override
    public int getCount() {
        return navigations.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the Navigation itself, so click handlers can get the entry from the adapter.
        return navigations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    static class ViewHolder {
        NetworkImageView image;
        TextView text;
    }


}
