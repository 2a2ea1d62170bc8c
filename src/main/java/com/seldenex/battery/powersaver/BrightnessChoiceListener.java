/*
 * Handles a pick in the optimize screen's brightness dialog. The picked index looks up both the
 * value and the icon in BatteryStatus's tables, so the two tables must keep the same order. The
 * value is applied and recorded on the screen. The static apply is also used by the main screen's
 * brightness button.
 */
package com.seldenex.battery.powersaver;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.WindowManager;

import com.seldenex.battery.powersaver.util.BatteryStatus;

/** Applies the brightness chosen in the dialog. */
class BrightnessChoiceListener implements DialogInterface.OnClickListener {
    private final BT_Optimize_screen act;

    BrightnessChoiceListener(BT_Optimize_screen act) {
        this.act = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        act.brightnessValue = BatteryStatus.brightnessValues[which];
        apply(act, act.brightnessValue);
        act.brightnessButton.setBackgroundResource(BatteryStatus.brightnessIcons[which]);
        act.brightnessLevelIndex = which;
        dialog.dismiss();
    }

    /** Writes the system brightness (0 to 255) and applies it to the window at once. */
    static void apply(Activity act, int value) {
        Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        WindowManager.LayoutParams params = act.getWindow().getAttributes();
        // The window takes 0 to 1, so the 0–255 system value is scaled; for example, 127 gives
        // about 0.498.
        params.screenBrightness = value / 255f;
        act.getWindow().setAttributes(params);
    }
}
