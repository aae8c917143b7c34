/*
 * Handles a tap on an option in the cancel-collect dialog by closing the dialog and asking the
 * campaign screen to cancel the collection of the long-pressed row.
 */
package com.synovex.digitalschool.activity;

import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.widget.OptionsDialog;

class CancelCollectItemClickListener implements AdapterView.OnItemClickListener {
    private final OptionsDialog dialog;
    final CampaignItemLongClickListener longClickListener;
    private final int row;

    CancelCollectItemClickListener(CampaignItemLongClickListener longClickListener, OptionsDialog dialog, int row) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
        this.row = row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // Every option leads here; the tapped option's position is ignored and the stored row is
        // used.
        longClickListener.activity.cancelCollect(row);
    }
}
