/*
 * Runs app-wide setup only in the main process. onCreate calls init, which finds this process's
 * name by matching its pid among the running app processes. Only when that name equals the package
 * name does it store the application context in AppGlobals and run AppInitializer.
 */
package com.solrevik;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;

import com.solrevik.util.AppGlobals;
import com.solrevik.util.AppInitializer;

import java.util.Iterator;

public class YaogzApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        init();
    }

    private void init() {
        String curProcessName = getCurProcessName(this.getApplicationContext());

        // Other processes of the app have different names, so AppGlobals.appContext is not
        // assigned and AppInitializer does not run there.
        if ("com.solrevik".equals(curProcessName)) {
            AppGlobals.appContext = this.getApplicationContext();
            new AppInitializer(AppGlobals.appContext).initialize();
        }
    }

    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        Iterator<RunningAppProcessInfo> iterator = am.getRunningAppProcesses()
                .iterator();
        while (iterator.hasNext()) {
            RunningAppProcessInfo appProcessInfo = iterator
                    .next();
            if (appProcessInfo.pid == pid) {
                return appProcessInfo.processName;
            }
        }
        // An empty name is returned when no process matches the pid, and init treats that as not
        // the main process.
        return "";
    }

}
