/*
 * An immutable record of one process for the optimize grid: its package name, display label and
 * icon, all set once in the constructor.
 */
package com.seldenex.battery.powersaver.common;

import android.graphics.drawable.Drawable;

/** One process of the optimize screen's grid. */
public class ProcessInfo {
    /**
     * The label and icon are what ProcessGridAdapter shows. The package name is not shown in the
     * row.
     */
    private final String packageName;
    private final String label;
    private final Drawable icon;

    public ProcessInfo(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() { return packageName; }
    public String getLabel() { return label; }
    public Drawable getIcon() { return icon; }
}
