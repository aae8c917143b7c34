/*
 * Dialog button handler that closes the dialog and then exits the app through
 * MainActivity.exitApp, whichever button was pressed.
 */
package com.synovex.digitalschool.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitApp();
    }
}
