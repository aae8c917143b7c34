/*
 * Mirrors SettingActivity's push switch onto the Umeng PushAgent, enabling it when checked and
 * disabling it when cleared.
 */
package com.synovex.digitalschool.activity;

import android.widget.CompoundButton;

import com.umeng.message.PushAgent;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    private final PushAgent pushAgent;

    PushSwitchListener(SettingActivity activity, PushAgent pushAgent) {
        this.activity = activity;
        this.pushAgent = pushAgent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            pushAgent.enable();
        } else {
            pushAgent.disable();
        }
    }
}
