/*
 * Shows stored search keywords in a list, decoding each one from URL form for display. Rows are
 * recycled through a holder in the view tag. The array is held by reference, and its length gives
 * the row count.
 */
package com.synovex.digitalschool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovex.digitalschool.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SearchHistoryAdapter extends BaseAdapter {

    private Activity activity;
    private String[] keywords;

    public SearchHistoryAdapter(Activity activity, String[] keywords) {
        this.activity = activity;
        this.keywords = keywords;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_search_history, null);
            vh.text = (TextView) convertView.findViewById(R.id.tv_history);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        try {
            // Keywords are stored URL-encoded and decoded on each bind. For example, "math+exam"
            // is shown as "math exam".
            vh.text.setText(URLDecoder.decode(keywords[position], "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return keywords.length;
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
        TextView text;
    }
}
