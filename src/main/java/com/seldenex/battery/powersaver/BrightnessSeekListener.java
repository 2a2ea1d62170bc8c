package com.seldenex.battery.powersaver;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.SeekBar;

/** Shows the bar's brightness in percent, previews it and returns it as the result. */
class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final BT_Brightness_Progress act;

    BrightnessSeekListener(BT_Brightness_Progress act) {
        this.act = act;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer percent of the 0 to 255 bar: 128 gives 50, 255 gives 100.
        act.brightness = progress * 100 / 255;
        act.brightnessText.setText(act.brightness + " %");
        WindowManager.LayoutParams params = act.getWindow().getAttributes();
        // Preview on this window only; the system setting is left alone.
        params.screenBrightness = progress / 255f;
        act.getWindow().setAttributes(params);
        // The caller reads which value came by the extra's name, and the percent from the flags.
        act.setResult(Activity.RESULT_OK, act.intent.putExtra("Brightness", act.brightness + " %").setFlags(act.brightness));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
