package com.seldenex.battery.powersaver;

import android.media.AudioManager;
import android.view.View;

/** Steps the sound mode, see step(). */
class SoundClickListener implements View.OnClickListener {
    private final MainActivity act;

    SoundClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.soundIcon.setImageResource(step(act.audioManager, act.deviceSizeFlag));
    }

    /**
     * Phones (size flag below 3) step the ringer normal, vibrate, silent, normal; larger devices
     * step the music volume 0, 2, 4, 7, 0. Returns the icon of the new state.
     */
    static int step(AudioManager audio, int sizeFlag) {
        // Size flags 3 and over step the music volume and leave the ringer mode alone.
        if (sizeFlag >= 3) {
            int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Volume 1 goes to 2 as 0 does, 3 goes to 4, 5 and 6 go to 7, and 7 or above wraps to
            // 0.
            int next = volume >= 7 ? 0 : volume >= 4 ? 7 : volume >= 2 ? 4 : 2;
            // Flags 0: no volume panel and no sound on the change.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, next, 0);
            return next == 0 ? R.drawable.silent_32 : next == 2 ? R.drawable.sound_1_32
                    : next == 4 ? R.drawable.sound_2_32 : R.drawable.sound_3_32;
        }
        // Any other ringer mode, silent included, goes back to normal.
        switch (audio.getRingerMode()) {
        case AudioManager.RINGER_MODE_NORMAL:
            audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            return R.drawable.vibrate_32;
        case AudioManager.RINGER_MODE_VIBRATE:
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            return R.drawable.silent_32;
        default:
            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            return R.drawable.sound_3_32;
        }
    }
}
