/*
 * Robolectric tests that drive the main, charge and details screens through real tab clicks and
 * injected ACTION_BATTERY_CHANGED broadcasts. Helpers open the activity a tab starts, deliver
 * broadcasts by idling the main looper, and read texts, icons and private fields by reflection.
 * They check tab navigation, the charging stages, plug types and wave, the time-left estimate, the
 * touch hints, the fallback for the battery usage screen, and the details pages with their
 * indicator.
 */
package com.seldenex.battery.powersaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenex.battery.powersaver.util.BatteryInfo;
import com.seldenex.battery.powersaver.util.BatteryStatus;
import com.seldenex.battery.powersaver.util.BatteryTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The fixed phone-size qualifiers keep the layout and size-dependent code the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ChargeDetailsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // batteryInfo is static, so it is reset here to keep values from an earlier test out of
        // this one.
        BatteryStatus.batteryInfo = new BatteryInfo();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears any activity MainActivity started during setup, so the next started intent is one
        // a test caused.
        shadowOf(main).clearNextStartedActivities();
    }

    /**
     * Only level, scale and plug type are set, so status, health, voltage and temperature read as
     * 0 unless a test adds them.
     */
    private static Intent batt(int level, int scale, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    private static void send(Intent i) {
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        // Robolectric queues the broadcast on the main looper; idling delivers it before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // Gives the resource id the ImageView's drawable was loaded from, so icons can be compared
        // by id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int tab) throws Exception {
        from.findViewById(tab).performClick();
        Intent i = shadowOf(from).getNextStartedActivity();
        Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * For each tab id, clicks it and checks the started class at the same index in to. The main
     * screen must never finish, and any other screen must be finishing from the first click on.
     */
    private static void tabs(Activity a, int[] ids, Class<?>... to) {
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(to[i].getName(), started(a));
            assertEquals(!(a instanceof MainActivity), a.isFinishing());
        }
    }

    @Test
    public void eachTabOpensItsScreenAndTabScreensFinish() throws Exception {
        // Checks the four tabs of the main screen, then the tabs of the charge and details
        // screens, including the tab back to the main screen.
        int k = R.id.llTask_Killer, m = R.id.llMode;
        tabs(main, new int[] {R.id.llCharge, R.id.llbatttery_Details, k, m}, BT_Charge.class,
                BT_Details.class, BT_Optimize_screen.class, BT_Advance_Customized_Mode.class);
        tabs(open(main, R.id.llCharge), new int[] {R.id.llBattery, R.id.llbatttery_Details, k, m},
                MainActivity.class, BT_Details.class, BT_Optimize_screen.class, BT_Advance_Customized_Mode.class);
        tabs(open(main, R.id.llbatttery_Details), new int[] {R.id.llBattery, R.id.llCharge, k, m},
                MainActivity.class, BT_Charge.class, BT_Optimize_screen.class, BT_Advance_Customized_Mode.class);
    }

    private static void stages(BT_Charge c, String fast, String full, String trickle) {
        assertEquals(fast, text(c, R.id.txtfastcharge));
        assertEquals(full, text(c, R.id.txtfullcharge));
        assertEquals(trickle, text(c, R.id.txttricklecharge));
        String[] status = {fast, full, trickle};
        int[] circles = {R.id.imgfastcharge_circle, R.id.imgfullcharge_circle, R.id.imgtricklecharge_circle};
        // The stage texts are Finished, Ongoing and Waiting.
        for (int i = 0; i < 3; i++) // only the ongoing stage's circle turns
            assertEquals(status[i].equals("Ongoing"), c.findViewById(circles[i]).getAnimation() != null);
    }

    /**
     * 45 of 50 is 90 % on USB: the fast stage is finished and the full stage is ongoing. A full
     * battery on AC moves to the trickle stage. Plug 0 means unplugged, where every stage waits
     * and the plug icon is hidden.
     */
    @Test
    public void chargeScreenShowsStagesPlugTypeAndWave() throws Exception {
        BT_Charge c = open(main, R.id.llCharge);
        send(batt(45, 50, BatteryManager.BATTERY_PLUGGED_USB));
        stages(c, "Finished", "Ongoing", "Waiting");
        assertEquals("USB", text(c, R.id.txtimgchargeicon));
        assertEquals(R.drawable.usb_32, icon(c, R.id.imgchargeicon));
        // The wave view's private progress and title are read by reflection, since they are not
        // exposed.
        assertEquals(90, (int) ReflectionHelpers.getField(c.mWaveLoadingView, "progressValue"));
        assertEquals("90%", ReflectionHelpers.getField(c.mWaveLoadingView, "centerTitle"));
        send(batt(100, 100, BatteryManager.BATTERY_PLUGGED_AC));
        stages(c, "Finished", "Finished", "Ongoing");
        assertEquals("AC", text(c, R.id.txtimgchargeicon));
        assertEquals(R.drawable.plug_32, icon(c, R.id.imgchargeicon));
        assertEquals("100%", ReflectionHelpers.getField(c.mWaveLoadingView, "centerTitle"));
        send(batt(100, 100, 0));
        stages(c, "Waiting", "Waiting", "Waiting");
        assertEquals(View.INVISIBLE, c.findViewById(R.id.imgchargeicon).getVisibility());
    }

    /**
     * 80 % still counts as fast charging and 81 % starts the full stage, so the boundary lies
     * between them. 99 % stays in the full stage and 100 % moves to trickle.
     */
    @Test
    public void stageThresholdsAndWirelessPlug() throws Exception {
        BT_Charge c = open(main, R.id.llCharge);
        send(batt(80, 100, BatteryManager.BATTERY_PLUGGED_WIRELESS));
        stages(c, "Ongoing", "Waiting", "Waiting");
        assertEquals("Wireless", text(c, R.id.txtimgchargeicon));
        assertEquals(R.drawable.wifi36, icon(c, R.id.imgchargeicon));
        send(batt(81, 100, BatteryManager.BATTERY_PLUGGED_WIRELESS));
        stages(c, "Finished", "Ongoing", "Waiting");
        send(batt(99, 100, BatteryManager.BATTERY_PLUGGED_WIRELESS));
        stages(c, "Finished", "Ongoing", "Waiting");
        send(batt(100, 100, BatteryManager.BATTERY_PLUGGED_WIRELESS));
        stages(c, "Finished", "Finished", "Ongoing");
        send(batt(95, 100, BatteryManager.BATTERY_PLUGGED_AC)); // drops on the charger
        stages(c, "Finished", "Ongoing", "Waiting");
        // When the level drops to 95 %, the line into the full stage is back in its first color.
        assertEquals(c.getColor(R.color.charge_line_first_color),
                ((ColorDrawable) c.findViewById(R.id.imgfullcharge_line).getBackground()).getColor());
        send(batt(50, 100, BatteryManager.BATTERY_PLUGGED_AC)); // back under 81 while charging
        stages(c, "Ongoing", "Waiting", "Waiting");
        // Dropping to 50 % resets both connecting lines, not only the last one.
        for (int line : new int[] {R.id.imgfastcharge_line, R.id.imgfullcharge_line})
            assertEquals(c.getColor(R.color.charge_line_first_color),
                    ((ColorDrawable) c.findViewById(line).getBackground()).getColor());
    }

    /**
     * The first sample on a charger gives no rate, so it shows "Calculating...". After 6 minutes
     * the level rises by 2 %, which is 3 minutes a percent. With 78 % left that is 234 minutes, 3
     * h 54 min; the pattern also accepts 55 in case of rounding. Unplugging flips the charging
     * state, which resets the estimate.
     */
    @Test
    public void chargeScreenTimeLeftWaitsForALevelChange() throws Exception {
        BT_Charge c = open(main, R.id.llCharge);
        send(batt(20, 100, BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals("Time to full", text(c, R.id.txtremaining));
        assertEquals("Calculating...", text(c, R.id.txtremainingval));
        // idleFor advances the looper's clock, so the next sample is taken 6 minutes later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        send(batt(22, 100, BatteryManager.BATTERY_PLUGGED_USB)); // about 3 min a percent, 78 to go
        assertTrue(text(c, R.id.txtremainingval).matches("3 h 5[45] min"));
        send(batt(22, 100, 0));
        assertEquals("Time left", text(c, R.id.txtremaining));
        assertEquals("Calculating...", text(c, R.id.txtremainingval));
    }

    @Test
    public void batteryTrackerEstimatesFromLevelChanges() {
        BatteryTracker t = new BatteryTracker();
        // The first sample only sets the starting point, so there is no rate yet.
        t.addSample(50, 0, true);
        assertEquals(-1, t.getMinutesLeft());
        // An equal level gives no rate.
        t.addSample(50, 60000, true);
        assertEquals(-1, t.getMinutesLeft());
        t.addSample(52, 240000, true); // 2 min a percent, 48 to go
        assertEquals(96, t.getMinutesLeft());
        t.addSample(52, 900000, false); // charging flipped: unknown again
        assertEquals(-1, t.getMinutesLeft());
        t.addSample(49, 1080000, false); // 1 min a percent, 49 left
        assertEquals(49, t.getMinutesLeft());
    }

    /**
     * An ACTION_DOWN on each stage image shows the shared popup with that stage's hint. The last
     * popup must then close by itself. The loop sleeps in wall-clock time and idles the main
     * looper, with a 5 s limit. The final check, that the time is past end - 3500, requires at
     * least 1.5 s to pass before the popup was found closed.
     */
    @Test
    public void stageTouchShowsHintDismissedAfterTwoSeconds() throws Exception {
        BT_Charge c = open(main, R.id.llCharge);
        int[] ids = {R.id.imgfullcharge, R.id.imgtricklecharge, R.id.imgfastcharge};
        int[] hints = {R.string.Reduce_charge, R.string.Use_Trickle, R.string.Use_Constant};
        for (int i = 0; i < 3; i++) {
            // The touch has coordinates (1, 1) and no meta state; only the down action is sent.
            c.findViewById(ids[i]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertTrue(c.popupWindow.isShowing());
            TextView msg = c.popupWindow.getContentView().findViewById(R.id.custom_toast_message);
            assertEquals(c.getString(hints[i]), msg.getText().toString());
        }
        long end = System.currentTimeMillis() + 5000;
        while (c.popupWindow.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(c.popupWindow.isShowing());
        assertTrue(System.currentTimeMillis() > end - 3500);
    }

    @Test
    public void waveOpensBatteryUsageOrSaysNotSupported() throws Exception {
        // With no activity for ACTION_POWER_USAGE_SUMMARY, a click shows the toast and starts
        // nothing. After a matching activity is registered with the package manager,
        // resolveActivity finds it and the same click starts the intent.
        BT_Charge c = open(main, R.id.llCharge);
        ShadowToast.reset();
        c.mWaveLoadingView.performClick();
        assertEquals("Not Support!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());
        // Any registered component will do; only resolving the action matters here.
        ComponentName usage = new ComponentName("com.android.settings", "PowerUsage");
        shadowOf(c.getPackageManager()).addActivityIfNotPresent(usage);
        shadowOf(c.getPackageManager()).addIntentFilterForActivity(usage,
                new IntentFilter(Intent.ACTION_POWER_USAGE_SUMMARY));
        c.mWaveLoadingView.performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(c).getNextStartedActivity().getAction());
    }

    private static String pages(BT_Details d) {
        StringBuilder s = new StringBuilder();
        // Steps through all six pages without animation and records the text of every page the
        // pager holds at each step. Because neighbouring pages are included, the result has
        // repeats, so callers only check whether a value is present.
        for (int p = 0; p < 6; p++) {
            d.viewPager.setCurrentItem(p, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < d.viewPager.getChildCount(); i++)
                s.append(((TextView) ((ViewGroup) d.viewPager.getChildAt(i)).getChildAt(0)).getText()).append('|');
        }
        return s.toString();
    }

    @Test
    public void detailsPagesShowEachBroadcastAndIndicatorFollows() throws Exception {
        // First broadcast: 80 of 100, plug 1, status 2, health 2, 4200 mV and 305 tenths °C. These
        // are expected as "80 %", "Charging", "AC", "Good", "4.20 V" and "30.5 °C".
        BT_Details d = open(main, R.id.llbatttery_Details);
        send(batt(80, 100, 1).putExtra(BatteryManager.EXTRA_STATUS, 2).putExtra(BatteryManager.EXTRA_HEALTH, 2)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 305));
        String s = pages(d);
        for (String v : new String[] {"80 %", "Charging", "AC", "Good", "4.20 V", "30.5 °C"})
            assertTrue(v + " in " + s, s.contains("\n" + v + "|"));
        // Second broadcast: 30 of 50 is 60 %, plug 2 is USB, status 3 is Discharging, health 3 is
        // Over Heat, 3900 mV is 3.90 V and 250 is 25.0 °C.
        send(batt(30, 50, 2).putExtra(BatteryManager.EXTRA_STATUS, 3).putExtra(BatteryManager.EXTRA_HEALTH, 3)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_TEMPERATURE, 250));
        s = pages(d);
        for (String v : new String[] {"60 %", "Discharging", "USB", "Over Heat", "3.90 V", "25.0 °C"})
            assertTrue(v + " in " + s, s.contains("\n" + v + "|"));
        // No page may still show the old level, which proves every page was rebuilt rather than
        // kept.
        assertFalse(s, s.contains("80 %"));
        d.viewPager.setCurrentItem(2);
        // The indicator's private currentPage is read by reflection to show it followed the
        // pager's selection.
        assertEquals(2, (int) ReflectionHelpers.getField(d.findViewById(R.id.indicator), "currentPage"));
    }
}
