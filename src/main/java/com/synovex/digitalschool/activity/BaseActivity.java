/*
 * Shared base for the app's screens. It wires Umeng push and analytics into the lifecycle, fills a
 * common title bar, and owns one progress dialog that subclasses open and close. Helper listeners
 * in this package call showProgress, dismissProgress, the toast helpers and logout through the
 * activity reference they hold.
 */
package com.synovex.digitalschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity extends Activity {

    /**
     * Text view inside the current progress dialog; it stays null until showProgress first runs,
     * and setProgressText relies on that null check.
     */
    private TextView progressText;

    /**
     * Holds only the most recently created dialog, because each showProgress call overwrites it.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the start to the Umeng push agent on every activity creation.
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Each title-bar view is optional, and missing ids are skipped. The return value is the right
     * button, or null when the layout has none, so callers get that button to attach their own
     * handling.
     */
    public View setupTitleBar(String title, boolean showLeft, boolean showRight) {
        TextView textView = (TextView) findViewById(R.id.title_tv);
        if (textView != null) {
            textView.setText(title);
        }
        textView = (TextView) findViewById(R.id.left_btn);
        if (textView != null) {
            textView.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
            // The left button always gets BackClickListener, even when it is made invisible.
            textView.setOnClickListener(new BackClickListener(this));
        }

        textView = (TextView) findViewById(R.id.right_btn);
        if (textView != null) {
            textView.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
        }
        return textView;
    }

    public View setupTitleBar(int title, boolean showLeft, boolean showRight) {
        return setupTitleBar(getString(title), showLeft, showRight);
    }

    protected void setRightButtonText(int id) {
        TextView textView = (TextView) findViewById(R.id.right_btn);
        if (textView != null) {
            textView.setText(id);
        }
    }

    protected void setRightButtonText(String text) {
        TextView textView = (TextView) findViewById(R.id.right_btn);
        if (textView != null) {
            textView.setText(text);
        }
    }


    /**
     * dim chooses the dimmed dialog style. Each call builds a new dialog and replaces the stored
     * one, so dismissProgress reaches only the latest dialog.
     */
    public void showProgress(boolean dim) {
        progressDialog = new Dialog(this, dim ? R.style.MyDialogStyle_Dim : R.style.MyDialogStyle);
        View view = View.inflate(this, R.layout.progress_bar, null);
        progressText = (TextView) view.findViewById(R.id.show_text);
        view.setVisibility(View.VISIBLE);
        progressDialog.setContentView(view);
        progressDialog.show();
    }

    public void showLoading() {
        showProgress(true);
    }

    public void setProgressText(String text) {
        if (progressText != null) {
            progressText.setText(text);
        }
    }

    /**
     * Does nothing before the first showProgress; repeated calls just dismiss the same stored
     * dialog again.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Tells the user the request failed and closes the progress dialog.
     */
    public void showHttpError() {
        Toast.makeText(this, R.string.networkerror, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    /**
     * Empty or null text shows nothing.
     */
    public void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and MobclickAgent.onPause below form a pair, so Umeng
        // analytics can track each screen session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * The LogoutTask is posted to this thread's looper and runs after the current work, while the
     * app-wide session is cleared at once. Login is then opened, this screen finishes, and the
     * stored MainActivity is finished with its reference cleared.
     */
    public void logout() {
        new Handler().post(new LogoutTask(this));
        DsApplication.getInstance().logout();
        //goto to login
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        MainActivity mainActivity = DsApplication.getInstance().getMainActivity();
        if (mainActivity != null) {
            mainActivity.finish();
            DsApplication.getInstance().setMainActivity(null);
        }
    }


}
