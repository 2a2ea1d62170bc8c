/*
 * Robolectric tests for the main battery screen on a fixed 360x720 dp xhdpi configuration. Helpers
 * start the activity, drain the main looper after each click and broadcast so receivers and posted
 * work finish before asserting, and read back drawable resources, texts, started intents and
 * system settings. The tests cover the battery arc and notification, the toggle cycles and their
 * icons, the mode chooser and what modes 1, 2 and 3 apply, timer cleanup on destroy, and the
 * review, ad-date, screen-size and country helpers. Shared preferences and static BatteryStatus
 * fields are set per test to choose each path.
 */
package com.seldenex.battery.powersaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.seldenex.battery.powersaver.util.BatteryInfo;
import com.seldenex.battery.powersaver.util.BatteryStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /**
     * The adapter the Bluetooth row toggles; radiosOn() and the toggle test switch and read it
     * directly.
     */
    private final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
    private static final String BRI = Settings.System.SCREEN_BRIGHTNESS, OFF = Settings.System.SCREEN_OFF_TIMEOUT;

    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(a).clearNextStartedActivities(); // the write-settings request
        return a;
    }

    private static void idle() {
        // Broadcast receivers and posted runnables only run once the main looper is idled, so
        // every click and send is followed by this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static int icon(MainActivity a, int id) {
        // Resource id the ImageView's current drawable was created from, used to tell on and off
        // icons apart.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void send(Intent i) {
        app.sendBroadcast(i);
        idle();
    }

    /**
     * Broadcasts a state change with one int extra, then checks that the matching toggle icon
     * switched to res.
     */
    private void state(MainActivity a, String action, String key, int value, int id, int res) {
        send(new Intent(action).putExtra(key, value));
        assertEquals(res, icon(a, id));
    }

    private static String started(MainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String forResult(MainActivity a) {
        // Settings screens are opened for result, so they are read from the for-result queue
        // rather than the plain started queue.
        return shadowOf(a).getNextStartedActivityForResult().intent.getAction();
    }

    private int sys(String name) {
        // -1 marks a setting that was never written.
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    /**
     * Wi-Fi, Bluetooth and master sync start on, so the mode tests can see each one turned off.
     */
    private void radiosOn() {
        wifi.setWifiEnabled(true);
        bt.enable();
        ContentResolver.setMasterSyncAutomatically(true);
    }

    /**
     * Level 57 on scale 60 gives 57 * 100 / 60 = 95 %; plugged 0 is unplugged and 2 is USB, so
     * alternating calls model unplugging and plugging in, always with status charging.
     */
    private void battery(int plugged) {
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 60).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
    }

    @Test
    public void startShowsArcModeAndEightToggles() {
        MainActivity a = start();
        assertTrue(a.findViewById(R.id.battery_life) instanceof ArcProgress);
        // With no mode stored, the super power saving label is shown, and no dialog opens on a
        // first start.
        assertEquals("Super Power Saving Mode", text(a, R.id.txtmode));
        for (int id : new int[] {R.id.txtwifioption, R.id.txtbluetoothoption, R.id.txtgpsoption,
                R.id.txtFlightmodeoption, R.id.txtbrightnessoption, R.id.txtData, R.id.txtSound, R.id.txtTimeout})
            assertTrue(a.findViewById(id).isShown());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void batteryBroadcastShowsLevelNotifiesAndSoundsOnPlugIn() {
        // The static BatteryInfo is replaced so the raw level 57 can only come from this test's
        // broadcast.
        BatteryStatus.batteryInfo = new BatteryInfo();
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity a = start();
        battery(0);
        assertEquals(95, ((ArcProgress) a.findViewById(R.id.battery_life)).getProgress());
        assertEquals("95", text(a, R.id.txtbattery_text));
        assertEquals(57, BatteryStatus.batteryInfo.getLevel());
        // The notification is posted under the receiver's NOTIFICATION_ID, with the percentage as
        // title and the status as text.
        Notification n = shadowOf(nm).getNotification(BatteryInfoReceiver.NOTIFICATION_ID);
        assertEquals("95 %", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Charging", n.extras.getString(Notification.EXTRA_TEXT));
        battery(2); // no media provider: no ringtone to play
        // Unplugging again lets the next call count as a fresh plug-in.
        battery(0);
        List<MediaPlayer> players = new ArrayList<>();
        // From here the shadow player accepts any data source and records each player created, so
        // the plug-in sound can be observed.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
        battery(2);
        // Exactly one player, started on the default notification sound.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                shadowOf(players.get(0)).getDataSource());
        // With both preferences off, the earlier notification must be gone and a further plug-in
        // must create no player.
        prefs.edit().putBoolean("Battery_Status_Notification", false).putBoolean("sound", false).commit();
        battery(0);
        battery(2);
        assertEquals(0, shadowOf(nm).size());
        assertEquals(1, players.size());
    }

    @Test
    public void resumesLeaveNoRefreshTimerThreadAfterDestroy() throws InterruptedException {
        BatteryStatus.batteryInfo.setFromIntent(new Intent()
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Threads that existed before the activity are excluded, so only timers started during
        // this test are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Repeated pause and resume cycles must not leave extra timers behind.
        for (int i = 0; i < 3; i++)
            c.pause().resume();
        c.pause().stop().destroy();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                t.join(2000);
                assertFalse(t.getName(), t.isAlive());
            }
    }

    @Test
    public void radioTogglesFlipOrOpenTheirSettings() {
        MainActivity a = start();
        // Wi-Fi starts in whatever state the shadow holds, so only the flip is asserted.
        boolean on = wifi.isWifiEnabled();
        click(a, R.id.llwifi);
        assertEquals(!on, wifi.isWifiEnabled());
        click(a, R.id.llbluetooth);
        assertTrue(bt.isEnabled());
        click(a, R.id.llbluetooth);
        assertFalse(bt.isEnabled());
        // GPS, flight mode and mobile data are not switched here; their rows open the matching
        // system settings screens for result.
        click(a, R.id.llgps);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, forResult(a));
        click(a, R.id.llFlightmode);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, forResult(a));
        click(a, R.id.llData);
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, forResult(a));
        // With Bluetooth reported as unsupported, the row shows a toast instead of toggling.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        click(a, R.id.llbluetooth);
        assertEquals("Device does not support Bluetooth", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brightnessSoundAndTimeoutStepThroughTheirCycles() {
        Settings.System.putInt(app.getContentResolver(), BRI, 100);
        Settings.System.putInt(app.getContentResolver(), OFF, 15000);
        MainActivity a = start();
        // A stored brightness of 100 maps to the third of five icons.
        assertEquals(R.drawable.brightness_3_36, icon(a, R.id.imgbtnbrightness));
        // Each click moves to the next level of the cycle 25, 63, 127, 191, 255 and wraps around;
        // from 100 the first step is 191. Window brightness follows as value / 255, e.g. 191 / 255
        // ≈ 0.749.
        int[] values = {191, 255, 25, 63, 127};
        int[] icons = {R.drawable.brightness_4_36, R.drawable.brightness_5_36, R.drawable.brightness_1_36,
                R.drawable.brightness_2_36, R.drawable.brightness_3_36};
        for (int i = 0; i < 5; i++) {
            click(a, R.id.llbrightness);
            assertEquals(values[i], sys(BRI));
            assertEquals(values[i] / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
            assertEquals(icons[i], icon(a, R.id.imgbtnbrightness));
        }
        // The ringer steps vibrate, silent, then back to normal.
        int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT,
                AudioManager.RINGER_MODE_NORMAL};
        icons = new int[] {R.drawable.vibrate_32, R.drawable.silent_32, R.drawable.sound_3_32};
        for (int i = 0; i < 3; i++) {
            click(a, R.id.llSound);
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(icons[i], icon(a, R.id.imgbtnSound));
        }
        // Timeout steps 30 s, 1 min, 2 min, 10 min, 30 min and wraps to 15 s, all in milliseconds.
        values = new int[] {30000, 60000, 120000, 600000, 1800000, 15000};
        icons = new int[] {R.drawable.timeout_30s_36, R.drawable.timeout_1m_36, R.drawable.timeout_2m_36,
                R.drawable.timeout_10m_36, R.drawable.timeout_30m_36, R.drawable.timeout_15s36};
        for (int i = 0; i < 6; i++) {
            click(a, R.id.llTimeout);
            assertEquals(values[i], sys(OFF));
            assertEquals(icons[i], icon(a, R.id.imgbtnTimeout));
        }
    }

    @Test
    public void receiversKeepToggleIconsInStep() {
        MainActivity a = start();
        String w = WifiManager.WIFI_STATE_CHANGED_ACTION, we = WifiManager.EXTRA_WIFI_STATE;
        String b = BluetoothAdapter.ACTION_STATE_CHANGED, be = BluetoothAdapter.EXTRA_STATE;
        state(a, w, we, WifiManager.WIFI_STATE_ENABLED, R.id.imgbtnwifi, R.drawable.wifi_36);
        state(a, w, we, WifiManager.WIFI_STATE_DISABLED, R.id.imgbtnwifi, R.drawable.wifi36);
        state(a, b, be, BluetoothAdapter.STATE_ON, R.id.imgbtnbluetooth, R.drawable.bluetooh_36);
        state(a, b, be, BluetoothAdapter.STATE_OFF, R.id.imgbtnbluetooth, R.drawable.bluetooh36);
        for (int on = 0; on < 2; on++) {
            // Airplane mode's extra is a boolean named state, sent first false and then true.
            send(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on == 1));
            assertEquals(on == 1 ? R.drawable.flight_36 : R.drawable.flight36, icon(a, R.id.imgbtnFlightmode));
        }
        for (boolean on : new boolean[] {false, true}) {
            // The location broadcast carries no state, so the icon must follow the provider's
            // enabled flag.
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
            send(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
            assertEquals(on ? R.drawable.gps_36 : R.drawable.gps36, icon(a, R.id.imgbtngps));
        }
    }

    @Test
    public void modeChooserSavesOrOpensModeScreens() {
        // With mode 2 stored, the chooser must check list position 1, i.e. position = mode - 1.
        prefs.edit().putInt("mode", 2).commit();
        MainActivity a = start();
        String[] screens = {null, BT_Sleep_Mode.class.getName(), BT_Advance_Customized_Mode.class.getName()};
        // Choices 1 and 2 open the sleep and customized screens without changing the stored mode,
        // so position 1 stays checked each time; choice 0 stores mode 1 and shows its label.
        for (int choice : new int[] {1, 2, 0}) {
            click(a, R.id.imgbtnmodesetting);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(1, d.getListView().getCheckedItemPosition());
            shadowOf(d).clickOnItem(choice);
            idle();
            if (choice > 0)
                assertEquals(screens[choice], started(a));
        }
        assertEquals(1, prefs.getInt("mode", 0));
        assertEquals("Super Power Saving Mode", text(a, R.id.txtmode));
    }

    @Test
    public void modeOnAppliesSuperPowerSavingAndOffOnlyFlips() {
        radiosOn();
        MainActivity a = start();
        // With no mode stored, switching on applies super power saving: radios and sync off,
        // manual brightness 25 and a 15 s timeout.
        click(a, R.id.imgbtnmodeon);
        assertTrue(prefs.getBoolean("modeflag", false));
        assertEquals(R.drawable.on_btn, icon(a, R.id.imgbtnmodeon));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bt.isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, sys(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(25, sys(BRI));
        assertEquals(15000, sys(OFF));
        // Switching off only clears the flag and the icon; Wi-Fi turned back on here stays on, so
        // nothing is restored.
        wifi.setWifiEnabled(true);
        click(a, R.id.imgbtnmodeon);
        assertFalse(prefs.getBoolean("modeflag", true));
        assertEquals(R.drawable.off_btn, icon(a, R.id.imgbtnmodeon));
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void sleepAndCustomModesApplyTheirChoices() {
        radiosOn();
        prefs.edit().putInt("mode", 2).commit();
        // Sleep mode turns radios and sync off and sets the ringer to vibrate.
        click(start(), R.id.imgbtnmodeon);
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bt.isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // modeflag is cleared so the next click switches the mode on again rather than off; mode 3
        // then applies the JSON, 60 % as 153 and index 4 as 600000 ms.
        prefs.edit().putInt("mode", 3).putBoolean("modeflag", false)
                .putString("adMode_data", "{\"wifiOn\":true,\"brightness\":60,\"standbyIndex\":4}").commit();
        click(start(), R.id.imgbtnmodeon);
        assertEquals(153, sys(BRI));
        assertEquals(600000, sys(OFF));
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletStepsMusicVolumeAndSleepKeepsRinger() {
        prefs.edit().putInt("mode", 2).commit();
        MainActivity a = start();
        // The large qualifier must give deviceSize 3.
        assertEquals(3, BatteryStatus.deviceSize);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // On this size the sound row raises music volume, from 0 to 2 with the first sound icon,
        // instead of cycling the ringer, and sleep mode leaves the ringer normal.
        click(a, R.id.llSound);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.sound_1_32, icon(a, R.id.imgbtnSound));
        click(a, R.id.imgbtnmodeon);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void aboutAndOptimizeOpenTheirScreens() {
        MainActivity a = start();
        click(a, R.id.imgbtnaboutus);
        assertEquals(AboutUS.class.getName(), started(a));
        click(a, R.id.txtoptimize);
        assertEquals(BT_Optimize_screen.class.getName(), started(a));
    }

    @Test
    public void dueReviewShowsRatingAndAdLoadingEnds() {
        // The review and ad dates are kept in the package-named preferences; dates in the past
        // make both due.
        SharedPreferences p = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        p.edit().putString("REVIEW_DATE", "01-01-2000").putString("ADD_DATE", "01-01-2000").commit();
        wifi.setWifiEnabled(true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        MainActivity a = start();
        // The start counts one access.
        assertEquals(1, p.getInt("numOfAccess", 0));
        // The rating dialog is the first dialog shown.
        AlertDialog rating = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Battery Saver", shadowOf(rating).getTitle().toString());
        RatingBar bar = (RatingBar) ((ViewGroup) shadowOf(rating).getView()).getChildAt(0);
        bar.measure(0, 0); // unbounded: the width of its five stars
        float fifth = bar.getPaddingLeft() + (bar.getMeasuredWidth() - bar.getPaddingLeft()
                - bar.getPaddingRight()) * 0.9f; // the middle of the fifth star
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fifth, bar.getHeight() / 2f, 0));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction()); // 5: the store
        // The second dialog, the ad loading message, is already closed by the end of the start.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals("Loading..", shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());
        // A new dialog is put in the field; a delayed main-looper task still pending from the
        // start must dismiss whatever the field holds within four seconds.
        a.progressDialog = ProgressDialog.show(a, "", "Loading..");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void reviewAdDateSizeAndCountryRules() {
        // Built but not set up, so onCreate does not run and only the helper methods are
        // exercised.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
        // A separate preferences file that starts empty.
        SharedPreferences p = app.getSharedPreferences("dates", Context.MODE_PRIVATE);
        // With nothing stored, the first ad check is true and the repeat is false, and the review
        // check is false both times, so the first calls store state that later calls read.
        assertTrue(a.isAddDatePassed(p));
        assertFalse(a.isReviewDue(p));
        assertFalse(a.isReviewDue(p));
        assertFalse(a.isAddDatePassed(p));
        p.edit().putString("REVIEW_DATE", "01-01-2000").putString("ADD_DATE", "01-01-2000").commit();
        assertTrue(a.isReviewDue(p));
        assertTrue(a.isAddDatePassed(p));
        // A review date that cannot be read as a date also counts as due.
        p.edit().putString("REVIEW_DATE", "soon").commit();
        assertTrue(a.isReviewDue(p));
        // Large gives class 3 in the tablet test; xlarge gives 4 and small gives 1.
        RuntimeEnvironment.setQualifiers("xlarge");
        assertEquals(4, a.getScreenSizeClass(app));
        RuntimeEnvironment.setQualifiers("small");
        assertEquals(1, a.getScreenSizeClass(app));
        // A null country is not exempt, while "cn" is.
        assertFalse(BatteryStatus.isExemptedCountry(null));
        assertTrue(BatteryStatus.isExemptedCountry("cn"));
    }
}
