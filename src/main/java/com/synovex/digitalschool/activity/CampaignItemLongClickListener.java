package com.synovex.digitalschool.activity;

import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.widget.OptionsDialog;

/**
 * 收藏列表的长按事件
 */
class CampaignItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CampaignActivity activity;

    CampaignItemLongClickListener(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        OptionsDialog dialog = new OptionsDialog(activity,
                activity.getResources().getStringArray(R.array.cancel_collects));
        // Option taps are handled by CancelCollectItemClickListener, which also closes this
        // dialog and cancels the collection of the long-pressed row.
        dialog.getListView().setOnItemClickListener(new CancelCollectItemClickListener(this, dialog, position));
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }
}
