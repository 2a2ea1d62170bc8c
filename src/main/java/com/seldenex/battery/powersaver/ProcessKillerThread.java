/*
 * Runs off the UI thread to build the optimize screen's list of running apps. It gathers package
 * names and turns each into a ProcessInfo with a label and an icon, which it appends to the
 * screen's shared processList. It then posts the grid setup to the screen's handler, and also
 * killBackgroundApps 1.5 s later.
 */
package com.seldenex.battery.powersaver;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.seldenex.battery.powersaver.common.ProcessGridAdapter;
import com.seldenex.battery.powersaver.common.ProcessInfo;
import com.seldenex.battery.powersaver.processes.AdvanceProcessManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running app processes, this app's own left out, into the grid as still to be killed,
 * then has the screen kill them.
 */
class ProcessKillerThread implements Runnable {
    private final BT_Optimize_screen act;

    ProcessKillerThread(BT_Optimize_screen act) {
        this.act = act;
    }

    @Override
    public void run() {
        List<String> names = new ArrayList<String>();
        // From API 21 the names come from AdvanceProcessManager; below that they come from
        // ActivityManager.
        if (Build.VERSION.SDK_INT >= 21) {
            for (AdvanceProcessManager.Process process : AdvanceProcessManager.getRunningAppProcesses())
                names.add(process.getPackageName());
        } else {
            // A process name can carry a ":suffix" for a separate process, and split keeps only
            // the package part, so "com.a.b:remote" gives "com.a.b".
            for (ActivityManager.RunningAppProcessInfo process : act.activityManager.getRunningAppProcesses())
                names.add(process.processName.split(":")[0]);
        }
        PackageManager pm = act.getPackageManager();
        for (String name : names) {
            if (name.equals(act.getPackageName()))
                continue;
            CharSequence label = name;
            Drawable icon;
            try {
                ApplicationInfo info = pm.getApplicationInfo(name, 0);
                label = pm.getApplicationLabel(info);
                icon = pm.getApplicationIcon(info);
            } catch (PackageManager.NameNotFoundException e) {
                icon = pm.getDefaultActivityIcon();
            }
            act.processList.add(new ProcessInfo(name, label.toString(), icon));
        }
        // The adapter and the grid are set on the handler's thread, since views are touched there.
        act.handler.post(() -> {
            act.processAdapter = new ProcessGridAdapter(act, R.layout.row_grid, act.processList, true);
            act.gridView.setAdapter(act.processAdapter);
        });
        // The kill is posted on the same handler after the grid setup, so it runs once the list is
        // in the grid.
        act.handler.postDelayed(act::killBackgroundApps, 1500);
    }
}
