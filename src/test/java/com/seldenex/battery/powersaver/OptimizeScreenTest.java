/*
 * Drives the optimize screen under Robolectric. Each test builds the activity and waits until the
 * grid gets its adapter. It then, in settle, steps the paused main looper until the timed sequence
 * ends, with the cancel button reading Finish and the silent-mode row shown. The helpers share the
 * field act, which open sets, so text, icon, choose and settle work only after open. Real Linux
 * processes started by child give the screen something to list and kill. Results are read through
 * Robolectric shadows of the dialog, the activity manager and the drawables.
 */
package com.seldenex.battery.powersaver;

import static android.os.Looper.getMainLooper;
import static android.provider.Settings.System.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.seldenex.battery.powersaver.processes.AdvanceProcessManager;
import com.seldenex.battery.powersaver.util.BatteryStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OptimizeScreenTest {
    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Every process started by child, kept so that tearDown destroys it even when the test fails.
     */
    private final List<Process> children = new ArrayList<>();
    private BT_Optimize_screen act;

    @After
    public void tearDown() {
        children.forEach(Process::destroy);
    }

    /**
     * Starts a real sleep whose argv[0] is replaced by name through bash's exec -a, so the process
     * list shows a package-like name; this needs bash and /proc. Until the exec happens, cmdline
     * still holds the shell's own command line, so it polls /proc/<pid>/cmdline (NUL-separated
     * arguments) up to 100 times, 10 ms apart, for name followed by a NUL. If the rename never
     * shows, it returns without failing.
     */
    private void child(String name) throws Exception {
        Process p = new ProcessBuilder("bash", "-c", "exec -a " + name + " sleep 60").start();
        children.add(p);
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(Paths.get("/proc/" + p.pid() + "/cmdline")))
                .startsWith(name + "\0"); i++)
            Thread.sleep(10);
    }

    /**
     * Polls done up to 300 times. Each round sleeps 20 ms of real time so other threads can
     * progress, then advances the paused main looper by stepMs so due and delayed tasks run. With
     * stepMs 0, only tasks already due run. Fails at the final assertion after about 6 s real and
     * 300 × stepMs simulated time.
     */
    private static void await(BooleanSupplier done, long stepMs) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
        assertTrue(done.getAsBoolean());
    }

    private GridView open() throws Exception {
        // setup runs create, start, postCreate, resume and visible, so the views are attached
        // before the grid is looked up.
        act = Robolectric.buildActivity(BT_Optimize_screen.class).setup().get();
        GridView grid = act.findViewById(R.id.gridView1);
        await(() -> grid.getAdapter() != null, 0);
        return grid;
    }

    /**
     * Advances 100 ms of looper time per round, so up to 30 s of the screen's simulated delays can
     * elapse.
     */
    private void settle() throws Exception {
        await(() -> text(R.id.btncancel).equals("Finish")
                && act.findViewById(R.id.llsilent_mode).getVisibility() == View.VISIBLE, 100);
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Resource id the view's background drawable was inflated from, which tells which icon an
     * image button shows.
     */
    private int icon(int id) {
        return shadowOf(act.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Builds a fresh row for every adapter position instead of reading the grid's on-screen
     * children, so rows outside the visible part are found too. Throws AssertionError when no row
     * carries the label.
     */
    private static CheckBox rowBox(GridView grid, String label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (((TextView) row.findViewById(R.id.txtrowname)).getText().toString().equals(label))
                return row.findViewById(R.id.chkrowkill);
        }
        throw new AssertionError(label + " not listed");
    }

    /**
     * Clicks a button that opens a list dialog, picks the item at its zero-based index, and
     * returns the dialog so the caller can check that it closed.
     */
    private AlertDialog choose(int button, int item) {
        act.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        return dialog;
    }

    @Test
    public void listsKillsAndCountsAppProcesses() throws Exception {
        child("com.example.victim");
        GridView grid = open();
        assertTrue(rowBox(grid, "com.example.victim").isChecked());
        int listed = grid.getAdapter().getCount();
        settle();
        assertEquals("com.example.victim",
                shadowOf(act.activityManager).getBackgroundPackage());
        assertEquals(listed + " processes killed", text(R.id.txtpower_consumption));
        assertFalse(rowBox(grid, "com.example.victim").isChecked());
    }

    @Test
    public void showsBatteryThenRevealsRowsWithCurrentState() throws Exception {
        BatteryStatus.batteryInfo.setFromIntent(new Intent()
                .putExtra(BatteryManager.EXTRA_LEVEL, 47).putExtra(BatteryManager.EXTRA_SCALE, 50));
        RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        putInt(cr, SCREEN_BRIGHTNESS, 200);
        putInt(cr, SCREEN_OFF_TIMEOUT, 1800000);
        open();
        assertEquals("94%", text(R.id.txtbattery_text));
        settle();
        assertEquals(100, act.progressBar.getProgress());
        for (int id : new int[] {R.id.llwifi_data, R.id.llbluetooth_data, R.id.llscreen_brightness,
                R.id.llscreen_timeout})
            assertEquals(View.VISIBLE, act.findViewById(id).getVisibility());
        assertEquals("ON", text(R.id.btnwifidata));
        assertEquals("OFF", text(R.id.btnbluetoothdata));
        assertEquals(R.drawable.brightness_5_36, icon(R.id.imgbtnscreen_brightness));
        assertEquals(R.drawable.timeout_30m_36, icon(R.id.imgbtnscreen_timeout));
        assertEquals(R.drawable.sound_3_32, icon(R.id.imgbtnsilent_mode));
    }

    @Test
    public void dialogChoicesAreWrittenAndShown() throws Exception {
        open();
        settle();
        AlertDialog dialog = choose(R.id.imgbtnscreen_brightness, 2);
        assertEquals(127, getInt(cr, SCREEN_BRIGHTNESS));
        assertEquals(127 / 255f, act.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(R.drawable.brightness_3_36, icon(R.id.imgbtnscreen_brightness));
        assertFalse(dialog.isShowing());
        dialog = choose(R.id.imgbtnscreen_timeout, 4);
        assertEquals(600000, getInt(cr, SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_10m_36, icon(R.id.imgbtnscreen_timeout));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void togglesSwitchRadiosAndStepRinger() throws Exception {
        open();
        settle();
        boolean wifi = act.wifiManager.isWifiEnabled();
        act.wifiButton.performClick();
        assertEquals(!wifi, act.wifiManager.isWifiEnabled());
        assertEquals(wifi ? "OFF" : "ON", text(R.id.btnwifidata));
        act.bluetoothButton.performClick();
        assertTrue(act.bluetoothAdapter.isEnabled());
        assertEquals("ON", text(R.id.btnbluetoothdata));
        act.silentModeButton.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, act.audioManager.getRingerMode());
        assertEquals(R.drawable.vibrate_32, icon(R.id.imgbtnsilent_mode));
    }

    @Test
    public void settingsIconOpensSettingsAndCancelStopsTimerAndKill() throws Exception {
        child("com.example.victim");
        open(); // the grid is listed; the kill is still pending
        act.findViewById(R.id.imgsettingicon).performClick();
        assertEquals(BT_Setting.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.cancelButton.performClick();
        assertTrue(act.isFinishing());
        assertThrows(IllegalStateException.class, () -> act.timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(act.activityManager).getBackgroundPackage());
    }

    @Test
    public void processNamesAndLevelMappings() throws Exception {
        child("com.example.victim:remote");
        children.add(new ProcessBuilder("sleep", "60").start());
        String listed = "";
        for (AdvanceProcessManager.Process p : AdvanceProcessManager.getRunningAppProcesses())
            listed += "\n" + p.name + " " + p.getPackageName();
        assertTrue(listed.contains("\ncom.example.victim:remote com.example.victim"));
        assertFalse(listed.contains("\nsleep"));
        open();
        settle();
        // brightness value -> level index, icon; A.11: 127 is still the 50 % level
        int[][] levels = {{100, 2, R.drawable.brightness_3_36},
                {127, 2, R.drawable.brightness_3_36}, {128, 3, R.drawable.brightness_4_36}};
        for (int[] l : levels) {
            putInt(cr, SCREEN_BRIGHTNESS, l[0]);
            act.updateBrightness();
            assertEquals(l[1], act.brightnessLevelIndex);
            assertEquals(l[2], icon(R.id.imgbtnscreen_brightness));
        }
        int[][] timeouts = {{120000, 3, R.drawable.timeout_2m_36}, {45000, 0, R.drawable.timeout_15s36}};
        for (int[] t : timeouts) {
            putInt(cr, SCREEN_OFF_TIMEOUT, t[0]);
            act.updateScreenTimeout();
            assertEquals(t[1], act.timeoutIndex);
            assertEquals(t[2], icon(R.id.imgbtnscreen_timeout));
        }
    }
}
