/*
 * Tests for the customized mode screen and its brightness, standby and sleep-mode companions, run
 * under Robolectric. Helpers open the customized screen into the shared adv field, drive the
 * brightness child screen by handing its result back, pick standby entries from the latest alert
 * dialog, and decode the saved JSON. Saving is expected to store mode 3 plus adMode_data JSON,
 * which MainActivity later turns into system brightness and screen-off timeout; cancelling is
 * expected to store nothing.
 */
package com.seldenex.battery.powersaver;

import static android.app.Activity.RESULT_OK;
import static android.provider.Settings.System.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seldenex.battery.powersaver.util.BatteryStatus;
import com.seldenex.battery.powersaver.util.ModeSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomModeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Set by open(); bg(), brightness() and standby() all act on this instance, so open() must run
     * before them.
     */
    private BT_Advance_Customized_Mode adv;

    @Before
    public void setUp() {
        // BatteryStatus keeps static state, so it is initialised with the test application and
        // brightnessChanged is reset before each test rather than left to whatever ran earlier.
        BatteryStatus.initialize(app);
        BatteryStatus.brightnessChanged = false;
    }

    private BT_Advance_Customized_Mode open() {
        return adv = Robolectric.buildActivity(BT_Advance_Customized_Mode.class).setup().get();
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private int bg(int id) {
        // Gives the drawable resource the view's background was created from, for example
        // R.drawable.on_btn when a toggle is on.
        return shadowOf(adv.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private BT_Brightness_Progress brightness(int progress) {
        adv.findViewById(R.id.llbrighnesssetting).performClick();
        // The click only records the started intent; the child activity is built from that same
        // intent, and its result is passed back to adv by hand because Robolectric does not route
        // results between activities on its own.
        Intent started = shadowOf(adv).getNextStartedActivityForResult().intent;
        BT_Brightness_Progress bp = Robolectric.buildActivity(BT_Brightness_Progress.class, started).setup().get();
        ((SeekBar) bp.findViewById(R.id.brighnesscontroll)).setProgress(progress);
        shadowOf(adv).receiveResult(started, RESULT_OK, shadowOf(bp).getResultIntent());
        return bp;
    }

    private void standby(int item) {
        adv.findViewById(R.id.llstandbytime).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private ModeSettings saved() {
        // Also asserts that mode 3 was stored, so both tests that call this check that saving
        // selects the customized mode.
        assertEquals(3, prefs.getInt("mode", 0));
        return new Gson().fromJson(prefs.getString("adMode_data", ""), ModeSettings.class);
    }

    @Test
    public void customModeIsSavedThenAppliedFromMainScreen() throws Exception {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(false);
        open();
        adv.muteButton.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, app.getSystemService(AudioManager.class).getRingerMode());
        assertEquals(R.drawable.on_btn, bg(R.id.imgbtnadvance_mute));
        adv.wifiButton.performClick();
        assertTrue(wifi.isWifiEnabled());
        // Progress 153 of 255 is 60 %, so the label, the window brightness 0.6 and the result are
        // all checked against 60.
        BT_Brightness_Progress bp = brightness(153);
        assertEquals("60 %", text(bp, R.id.txtbrighnesscontroll));
        assertEquals(0.6f, bp.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(RESULT_OK, shadowOf(bp).getResultCode());
        // The result intent carries the percentage in its flags field.
        assertEquals(60, shadowOf(bp).getResultIntent().getFlags());
        assertEquals("60 %", text(adv, R.id.txtbrighness));
        // Item 4 of the standby list is shown as "10 minutes".
        standby(4);
        assertEquals("10 minutes", text(adv, R.id.txtstandby));
        adv.findViewById(R.id.btnadvancemodeok).performClick();
        assertTrue(adv.isFinishing());
        ModeSettings m = saved();
        assertEquals(60, m.getBrightness());
        assertEquals(4, m.getStandbyIndex());
        assertTrue(m.isWifiOn() && m.isMuteOn());

        // With mode 3 saved, the main screen's mode button applies the JSON: 60 % becomes 60 * 255
        // / 100 = 153 and standby index 4 becomes 600000 ms.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.imgbtnmodeon).performClick();
        ContentResolver cr = app.getContentResolver();
        assertEquals(153, getInt(cr, SCREEN_BRIGHTNESS));
        assertEquals(600000, getInt(cr, SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void reopenShowsSavedAndBrightnessResultKeepsStandby() {
        // Only the JSON is preloaded, not the mode, so the screen must restore the brightness
        // label, the standby text and the Wi-Fi toggle from the JSON alone.
        prefs.edit().putString("adMode_data", "{\"brightness\":60,\"standbyIndex\":4,\"wifiOn\":true}").commit();
        open();
        assertEquals("60 %", text(adv, R.id.txtbrighness));
        assertEquals("10 minutes", text(adv, R.id.txtstandby));
        assertEquals(R.drawable.on_btn, bg(R.id.imgbtnadvance_wifi));
        adv.vibrateButton.performClick();
        adv.syncButton.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, adv.audioManager.getRingerMode());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        // Progress 76 is 76 * 100 / 255 = 29.8 %, which is saved as 29, so the percentage is
        // truncated; this result must also leave the restored standby index 4 unchanged.
        brightness(76);
        adv.findViewById(R.id.btnadvancemodeok).performClick();
        ModeSettings m = saved();
        assertEquals(29, m.getBrightness());
        assertEquals(4, m.getStandbyIndex());
        assertTrue(m.isWifiOn() && m.isVibrateOn() && m.isSyncOn());
    }

    @Test
    public void cancelSavesNothingAndSettingsIconOpensSettings() {
        open().muteButton.performClick();
        adv.findViewById(R.id.imgsettingicon).performClick();
        assertEquals(BT_Setting.class.getName(),
                shadowOf(adv).getNextStartedActivity().getComponent().getClassName());
        adv.findViewById(R.id.btnadvancemodecancel).performClick();
        assertTrue(adv.isFinishing());
        // Neither key may exist at all, not merely hold a default value.
        assertFalse(prefs.contains("adMode_data") || prefs.contains("mode"));
    }

    @Test
    public void brightnessBackSavesShownValue() {
        // Opened directly, the brightness screen takes its starting value from the saved JSON.
        prefs.edit().putString("adMode_data", "{\"brightness\":40}").commit();
        BT_Brightness_Progress bp = Robolectric.buildActivity(BT_Brightness_Progress.class).setup().get();
        assertEquals("40 %", text(bp, R.id.txtbrighnesscontroll));
        // Back must store the shown 40 under the separate brightness key, and a reopened screen
        // shows 40 again.
        bp.onBackPressed();
        assertEquals(40, prefs.getInt("brightness", 0));
        bp = Robolectric.buildActivity(BT_Brightness_Progress.class).setup().get();
        assertEquals("40 %", text(bp, R.id.txtbrighnesscontroll));
    }

    @Test
    public void sleepModeOkSavesModeAndCancelDoesNot() {
        BT_Sleep_Mode sleep = Robolectric.buildActivity(BT_Sleep_Mode.class).setup().get();
        sleep.findViewById(R.id.btnsleepmodecancel).performClick();
        assertTrue(sleep.isFinishing());
        assertFalse(prefs.contains("mode"));
        sleep = Robolectric.buildActivity(BT_Sleep_Mode.class).setup().get();
        sleep.findViewById(R.id.btnsleepmodeok).performClick();
        assertTrue(sleep.isFinishing());
        assertEquals(2, prefs.getInt("mode", 0));
    }

    @Test
    public void smallScreensGetFixedArrows() {
        // deviceSize is static; 2 forces a fixed arrow width of 30, while 3 keeps a different
        // width.
        BatteryStatus.deviceSize = 2;
        assertEquals(30, open().findViewById(R.id.imgbrighnessarrow).getLayoutParams().width);
        BatteryStatus.deviceSize = 3;
        assertNotEquals(30, open().findViewById(R.id.imgbrighnessarrow).getLayoutParams().width);
    }
}
