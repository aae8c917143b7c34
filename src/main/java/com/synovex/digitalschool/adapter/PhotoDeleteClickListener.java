/*
 * Passes a tap on a photo's delete button to the grid adapter's delete listener with the position
 * the row was bound at; nothing happens when no listener is set.
 */
package com.synovex.digitalschool.adapter;

import android.view.View;

class PhotoDeleteClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    private final int position;

    PhotoDeleteClickListener(PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
	@Override
	public void onClick(View v) {
		if (adapter.deleteListener != null) {
			
			adapter.deleteListener.onDelete(position);
		}
	}

}
