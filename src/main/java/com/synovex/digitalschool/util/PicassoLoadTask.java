/*
 * Loads a local image file into an ImageView with Picasso, cropped to a square of the given size.
 */
package com.synovex.digitalschool.util;

import android.content.Context;
import android.widget.ImageView;

import com.synovex.digitalschool.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Picasso加载类
 *
 */
public class PicassoLoadTask extends BaseImageTask<String, String, String> {
    private ImageView imageView;
    private int size;
    private Context context;

    public PicassoLoadTask(Context context, ImageView imageView, int size) {
        this.imageView = imageView;
        this.context = context;
        this.size = size;
    }

    @Override
    protected String doInBackground(String... params) {
        return params[0].toString();
    }

    @Override
    protected void onPostExecute(String path) {
        // Picasso decodes the file off the main thread and shows default_img until the image is
        // ready. resize followed by centerCrop fills the square and cuts off the overflow.
        Picasso.with(context)
                .load(new File(path))
                .placeholder(R.drawable.default_img)
                .resize(size, size)
                .centerCrop()
                .into(imageView);
    }

}
