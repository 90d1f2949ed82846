/*
 * Common base for the app's activities: it registers each new activity with ActivityStack, creates
 * the progress dialog on every resume, and on finish dismisses that dialog and hides the soft
 * keyboard. Because onSaveInstanceState always stores isEnd as true, any activity recreated from
 * saved state finishes at once and starts the app's launch intent instead of rebuilding itself.
 */
package com.solrevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solrevik.custom.view.CustomProgressDialog;
import com.solrevik.manager.ActivityStack;
import com.solrevik.util.CommonUtil;

public class BaseActivity extends FragmentActivity {
    
    public CustomProgressDialog progressDialog;
    
    private boolean  ended = false;
    
    @Override
    protected void onPause() {
        super.onPause();
        com.c.a.b_2.a(this);
        
    }
    
    @Override
    public void finish() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        CommonUtil.hideSoftKeyboard(this, this.getCurrentFocus());
        super.finish();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates a new dialog and replaces the reference; getProgressDialog returns
        // null before the first resume.
        progressDialog = new CustomProgressDialog(this);
        com.c.a.b_2.b(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从保存的状态恢复时关闭当前页面并重新启动应用
        if (null != savedInstanceState && savedInstanceState.getBoolean("isEnd", false)) {
            // finish only schedules closing, so a subclass's onCreate still runs its own code
            // after this returns.
            finish();
            restartApp();
        } else {
            ActivityStack.getInstance().addActivity(this);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ended = true;
        outState.putBoolean("isEnd", ended);
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Left empty, so the framework's default restore of view state does not run; recreated
     * instances are finished in onCreate anyway.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        
    }
    
    private void restartApp() {
        Intent mainIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TOP closes any activities above the launch activity when it is already in the
        // task.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }

    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }
}
