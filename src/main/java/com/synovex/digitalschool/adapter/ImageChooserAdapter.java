/*
 * Shows a grid of image or video entries to choose from, each with a square thumbnail whose side
 * is half the screen width. In image mode, thumbnails load through PicassoLoadTask and a checked
 * text view shows whether the entry is selected. In video mode, thumbnails come from
 * MemoryCachedImageTask and the name view is hidden. Selection is recomputed on every bind from
 * the given url list, which overwrites each entry's status.
 */
package com.synovex.digitalschool.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.activity.VideoChooseActivity;
import com.synovex.digitalschool.model.ImageStateEntry;
import com.synovex.digitalschool.util.BaseImageTask;
import com.synovex.digitalschool.util.MemoryCachedImageTask;
import com.synovex.digitalschool.util.PicassoLoadTask;

import java.util.List;

public class ImageChooserAdapter extends ArrayAdapter {
    private List<ImageStateEntry> entries;
    private Context context;
    private List<String> selectedUrls;
    private boolean videoMode;

    LayoutInflater inflater;

    /**
     * Returns the ImageStateEntry at that index; an index out of range throws.
     */
    public Object getItem(int i) {
        return getEntry(i);
    }

    public ImageChooserAdapter(Context c, int res, List<ImageStateEntry> es, List<String> selectedUrls,
    		boolean videoMode) {
        super(c, res, es);

        entries = es;
        context = c;
        this.selectedUrls = selectedUrls;
        this.videoMode = videoMode;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Counts the list given at construction, read directly, so changes to it appear after
     * notifyDataSetChanged.
     */
    public int getCount() {
        return entries.size();
    }

    public ImageStateEntry getEntry(int i) {
        return entries.get(i);
    }

    public long getItemId(int i) {
        return i;
    }
    
    /**
     * Screen width in pixels, set whenever a row is inflated and reused for every later bind; each
     * thumbnail side gets half of it.
     */
    private int imageSize;

    public View getView(int position, View convertView, ViewGroup parent) {

        ChooserHolder holder;

        if (convertView == null) {

        	DisplayMetrics dMetrics = context.getResources().getDisplayMetrics();
        	imageSize = dMetrics.widthPixels;

            convertView = inflater.inflate(R.layout.item_img_chooser, parent, false);

            holder = new ChooserHolder();

            holder.nameView = (CheckedTextView) convertView.findViewById(R.id.tv_img_name);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_img);

            convertView.setTag(holder);
        } else {
            holder = (ChooserHolder) convertView.getTag();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // Half the screen width per side, e.g. a 1080-pixel-wide screen gives 540 by 540.
        layoutParams.width = imageSize/2;
        layoutParams.height = imageSize/2;
        holder.image.setLayoutParams(layoutParams);
        
        ImageStateEntry entry = entries.get(position);

        if (selectedUrls != null) {
        	// When a url list is given it decides the checked state, overwriting any status set
        	// before; with null, the entry keeps its own status.
        	entry.status = selectedUrls.contains(entry.url);
        }
        
        if (videoMode) {
        	
        	holder.nameView.setVisibility(View.GONE);
        	// In video mode the context must be a VideoChooseActivity, or this cast throws.
        	new MemoryCachedImageTask((VideoChooseActivity)context, holder.image, false, imageSize/2).executeOnExecutor(
        			BaseImageTask.THREAD_POOL, entries.get(position).url.toString());
        } else {
        	
        	// Each bind starts a new load on BaseImageTask's shared pool, sized to half the screen
        	// width.
        	new PicassoLoadTask(context, holder.image, imageSize/2).executeOnExecutor(
        			BaseImageTask.THREAD_POOL, entries.get(position).url);
        	
        	holder.nameView.setVisibility(View.VISIBLE);
        	holder.nameView.setChecked(entry.status);
        }

        return convertView;
    }

    class ChooserHolder {
        CheckedTextView nameView;
        ImageView image;
    }
}
