/*
 * Checks three screens through their effects. The settings rows toggle stored preferences, and a
 * power-connected broadcast opens MainActivity depending on a preference and on whether
 * MainActivity is alive. The about entries start mail, share and store intents. Every read goes to
 * the default shared preferences, which Robolectric empties for each test, so every option begins
 * at its default.
 */
package com.seldenex.battery.powersaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SettingsAboutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Resource id an ImageView's src drawable was inflated from, used to tell the tick icons
     * apart.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void optimizeIconOpensSettingsWhoseRowsFlipAndStay() {
        BT_Optimize_screen o = Robolectric.buildActivity(BT_Optimize_screen.class).setup().get();
        o.timer.cancel();
        o.findViewById(R.id.imgsettingicon).performClick();
        Intent i = shadowOf(o).getNextStartedActivity();
        assertEquals(BT_Setting.class.getName(), i.getComponent().getClassName());
        BT_Setting s = Robolectric.buildActivity(BT_Setting.class, i).setup().get();
        int[][] rows = {{R.id.llStart_App_on_Charging, R.id.imgStart_App_on_Charging},
                {R.id.llBattery_Status_Notification, R.id.imgBattery_Status_Notification},
                {R.id.llCharging_sound, R.id.imgCharging_sound}};
        String[] keys = {"Start_App_on_Charging", "Battery_Status_Notification", "sound"};
        for (int r = 0; r < 3; r++) {
            assertEquals(R.drawable.tick_on, icon(s, rows[r][1]));
            s.findViewById(rows[r][0]).performClick();
            assertFalse(prefs.getBoolean(keys[r], true));
            assertEquals(R.drawable.tick_off, icon(s, rows[r][1]));
        }
        s = Robolectric.buildActivity(BT_Setting.class).setup().get();
        for (int r = 0; r < 3; r++) {
            assertEquals(R.drawable.tick_off, icon(s, rows[r][1]));
            s.findViewById(rows[r][0]).performClick();
            assertTrue(prefs.getBoolean(keys[r], false));
            assertEquals(R.drawable.tick_on, icon(s, rows[r][1]));
        }
        s.findViewById(R.id.imgsettingicon).performClick();
        assertTrue(s.isFinishing());
    }

    /**
     * Clears earlier started activities so the result comes from this broadcast alone, and idles
     * the main looper to deliver it. Returns null when nothing was started.
     */
    private Intent powerConnected() {
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void powerConnectedOpensMainOnlyWhileOptionOnAndMainClosed() {
        assertEquals(MainActivity.class.getName(), powerConnected().getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(powerConnected());
        main.pause().stop().destroy();
        assertEquals(MainActivity.class.getName(), powerConnected().getComponent().getClassName());
        prefs.edit().putBoolean("Start_App_on_Charging", false).commit();
        assertNull(powerConnected());
    }

    /**
     * Calls the preference's click listener directly, which must report the click as handled, and
     * returns the intent it started.
     */
    private static Intent click(AboutUS a, String key) {
        Preference p = a.findPreference(key);
        assertTrue(p.getOnPreferenceClickListener().onPreferenceClick(p));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aboutEntriesSendTheirIntents() {
        AboutUS a = Robolectric.buildActivity(AboutUS.class).setup().get();
        String url = "https://play.google.com/store/apps/details?id=com.seldenex.battery.powersaver";
        Intent i = click(a, "contactus");
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto:feedback@mail.example", i.getDataString());
        i = click(a, "shareapps");
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
        i = click(a, "RateThisapp");
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }
}
