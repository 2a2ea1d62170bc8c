/*
 * Shows the battery charge screen. It shows the current plug source with an icon, and three charge
 * stages (fast, full, trickle) whose status text, circle rotation, icons and connector line
 * colours follow the battery percentage. onCreate binds the views and attaches the touch and click
 * listeners. onResume draws once from the values held in BatteryStatus.batteryInfo and registers a
 * receiver for battery-changed broadcasts. onDestroy dismisses any hint popup and unregisters that
 * receiver. updateBatteryLevel redraws the plug and stage views, and showPopup shows a short hint
 * below a stage icon, replacing any hint already on screen.
 */
package com.seldenex.battery.powersaver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import com.seldenex.battery.powersaver.util.BatteryStatus;
import com.seldenex.battery.powersaver.util.BatteryTracker;

import me.itangqi.waveloadingview.WaveLoadingView;

public class BT_Charge extends Activity {

    BatteryTracker batteryTracker = new BatteryTracker();
    WaveLoadingView mWaveLoadingView;
    Handler hnd;
    int isCharging;

    int plugType;
    int lastTemperature;
    int detailsCount;

    Intent powerIntent;
    int lastHealth;
    int lastStatus;
    int charge_count = 0;
    int lastVoltage;
    /**
     * Last battery percentage computed by updateBatteryLevel, starting at 0. A call that passes a
     * zero level or scale leaves it unchanged, and the stage choice then uses that older value.
     */
    int b_level;

    SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Intent startService;
    private ImageView batteryButton;
    private ImageView modeButton;
    private ImageView detailsButton;
    private ImageView taskKillerButton;

    private LinearLayout batteryLayout;
    private LinearLayout chargeLayout;
    private LinearLayout modeLayout;
    private LinearLayout detailsLayout;
    private LinearLayout taskKillerLayout;

    private ImageView fastCircle;
    private ImageView fullCircle;
    private ImageView trickleCircle;

    ImageView fastIcon;
    ImageView fullIcon;
    ImageView trickleIcon;

    private TextView fastTitle;
    private TextView fastStatus;
    private TextView fullTitle;
    private TextView fullStatus;
    private TextView trickleTitle;
    private TextView trickleStatus;

    private TextView batteryText;
    private TextView chargeTypeText;

    LinearLayout chargeIconLayout;
    private ImageView chargeIcon;
    private Animation fadeIn;
    private Animation slideInAnim;
    private Animation rotateAnim;
    private LinearLayout rootLayout;
    private LinearLayout fastLine;
    private LinearLayout fullLine;
    private View popupView;
    /**
     * Hint popup currently shown, if any. showPopup dismisses it before creating the next one, and
     * onDestroy dismisses and clears it, so at most one hint is on screen.
     */
    PopupWindow popupWindow;
    /**
     * Timer driving the hint's PopupDismissTask. showPopup cancels the previous timer before
     * starting a new one, so an older schedule no longer runs against the new hint.
     */
    Timer popupTimer;
    private TimerTask popupTimerTask;
    TextView batteryLevelInfo;
    TextView remainingTimeInfo;
    /**
     * Read once in onCreate from the "devicesize_flag" preference, 0 if unset. A value of 3 or
     * more gives the hint arrow a 55 pixel side margin instead of 30.
     */
    private int deviceSize_flag;
    boolean isChargingFlag;
    String chargeStatus;


    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes an Activity by default; the extra finish() is
        // wrapped so that any failure is only logged.
        super.onBackPressed();
        try
        {
            finish();
        }
       catch (Exception e)
        {
            Log.d("BT_CHARGE", "onBackPressed", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_charge);

        // All lookups share one try block, so a failure part way leaves the later fields null.
        // Each listener step below has its own try, so a null view only skips its own listener.
        try
        {
            rootLayout = (LinearLayout) findViewById(R.id.llbtcharge);
            slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
            rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
            rootLayout.startAnimation(slideInAnim);

            hnd = new Handler();
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            editor = prefs.edit();
            deviceSize_flag = prefs.getInt("devicesize_flag", 0);
            batteryText = (TextView) findViewById(R.id.txtbattery_text);
            chargeTypeText = (TextView) findViewById(R.id.txtimgchargeicon);


            chargeIcon = (ImageView) findViewById(R.id.imgchargeicon);


            batteryButton = (ImageView) findViewById(R.id.imgbtnBattery);
            modeButton = (ImageView) findViewById(R.id.imgbtnMode);
            detailsButton = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
            taskKillerButton = (ImageView) findViewById(R.id.imgbtnTask_Killer);

            chargeLayout = (LinearLayout) findViewById(R.id.llCharge);
            batteryLayout = (LinearLayout) findViewById(R.id.llBattery);
            modeLayout = (LinearLayout) findViewById(R.id.llMode);
            detailsLayout = (LinearLayout) findViewById(R.id.llbatttery_Details);
            taskKillerLayout = (LinearLayout) findViewById(R.id.llTask_Killer);


            // Gives the Charge tab the highlighted tab background. Of the tab layouts here, it is
            // the one left without a click listener.
            chargeLayout.setBackgroundResource(R.drawable.gradient_header_tab2);

            fastCircle = (ImageView) findViewById(R.id.imgfastcharge_circle);
            fastIcon = (ImageView) findViewById(R.id.imgfastcharge);
            fastLine = (LinearLayout) findViewById(R.id.imgfastcharge_line);

            fullCircle = (ImageView) findViewById(R.id.imgfullcharge_circle);
            fullIcon = (ImageView) findViewById(R.id.imgfullcharge);
            fullLine = (LinearLayout) findViewById(R.id.imgfullcharge_line);

            trickleCircle = (ImageView) findViewById(R.id.imgtricklecharge_circle);
            trickleIcon = (ImageView) findViewById(R.id.imgtricklecharge);

            fastTitle = (TextView) findViewById(R.id.txtfastcharge_title);
            fastStatus = (TextView) findViewById(R.id.txtfastcharge);

            fullTitle = (TextView) findViewById(R.id.txtfullcharge_title);
            fullStatus = (TextView) findViewById(R.id.txtfullcharge);

            trickleTitle = (TextView) findViewById(R.id.txttricklecharge_title);
            trickleStatus = (TextView) findViewById(R.id.txttricklecharge);
            remainingTimeInfo = (TextView) findViewById(R.id.txtremaining);
            batteryLevelInfo = (TextView) findViewById(R.id.txtremainingval);
            chargeIconLayout = (LinearLayout) findViewById(R.id.imgchargeiconLayout);
        }catch (Exception e)
        {
            Log.d("onCreate", "initialsing", e);
        }

        try {
            fastIcon.setOnTouchListener(new ChargeFastTouchListener(this));
        }
        catch (Exception e)
        {
            Log.d("onCreate", "imgfastcharge onclick", e);
        }

        try {
            fullIcon.setOnTouchListener(new ChargeFullTouchListener(this));
        }
        catch (Exception e)
        {
            Log.d("onCreate", "imgfullcharge", e);
        }

        try {
            trickleIcon.setOnTouchListener(new ChargeTrickleTouchListener(this));
        }
        catch (Exception e)
        {
            Log.d("onCreate", "imgtricklecharge", e);
        }

        try {
            batteryLayout.setOnClickListener(new ChargeBatteryClickListener(this));
        }
        catch (Exception e)
        {
            Log.d("onCreate", "llBattery", e);
        }
        try {
            detailsLayout.setOnClickListener(new BatteryDetailsClickListener(this));
        }
        catch (Exception e)
        {
            Log.d("onCreate", "llbatttery_Details", e);
        }

        try {
            taskKillerLayout.setOnClickListener(new TaskKillerClickListener(this));
        }
        catch (Exception e)
        {Log.d("onCreate", "llTask_Killer", e);
        }

        try {
            modeLayout.setOnClickListener(new ModeClickListener(this));
        }
        catch (Exception e)
        {
            Log.d("onCreate", "llMode", e);
        }

        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setOnClickListener(new WaveClickListener(this));

    }
    /**
     * Created with the activity and handed this activity. onResume registers it for
     * ACTION_BATTERY_CHANGED and onDestroy unregisters it.
     */
    private BroadcastReceiver batteryInfoReceiver = new ChargeBatteryReceiver(this);

    @Override
    protected void onDestroy() {
        try
        {
            // A PopupWindow still showing when its activity is destroyed leaks its window, so the
            // hint is dismissed before super.onDestroy().
            if(popupWindow != null)
            {
                if(popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }
        }
        catch (Exception e)
        {
            Log.d("onDestroy", "popupWindow crashed"+e);
        }
        try {
            if (startService != null) {
                stopService(startService);
            }
        } catch (Exception e) {
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when the activity is destroyed before onResume ran. The empty
        // catch absorbs that.
        try {
            if (batteryInfoReceiver != null) {
                unregisterReceiver(batteryInfoReceiver);
            }

        }catch (Exception e) {
        }


        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();

            try {
                // Draws at once from the last values stored in BatteryStatus.batteryInfo, provided
                // level and scale are both nonzero, so the screen is filled before any broadcast
                // arrives.
                if ((BatteryStatus.batteryInfo.getLevel() != 0) && (BatteryStatus.batteryInfo.getScale() != 0)) {
                    updateBatteryLevel(BatteryStatus.batteryInfo.getLevel(), BatteryStatus.batteryInfo.getScale());
                }
                powerIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                getPackageManager().resolveActivity(powerIntent, 0);

                // Registering for the sticky ACTION_BATTERY_CHANGED broadcast makes the system
                // deliver the current battery state to the receiver right away, and again on each
                // change.
                registerReceiver(batteryInfoReceiver,
                            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
            catch (Exception e)
            {
                Log.d("BT_CHARGE", "onResume", e);
            }
        }



    /**
     * Recomputes b_level and redraws the plug label, plug icon and all stage views from it and
     * from BatteryStatus. It touches views, so it must run on the UI thread.
     */
    final void updateBatteryLevel(final int level, final int scale) {

        String STR_PLUGGED = "";
        Log.e("level", "" + level);
        Log.e("scale2", "" + scale);

        //Calculate battery level percentage, checking for errors
        if (level != 0 && scale != 0)
            try {
                // Integer division truncates. Level 45 of scale 50 gives 4500 / 50 = 90, and level
                // 199 of scale 200 gives 19900 / 200 = 99, so the trickle stage needs an exact
                // 100.
                b_level = (level * 100) / scale;


            } catch (Exception e) {
                Log.d("BT_CHARGE", "baterrylevel", e);
            }



        // Without the shared battery info or its name map, only the plug views are hidden; the
        // stage views keep whatever they last showed.
        if(BatteryStatus.batteryInfo!=null && BatteryStatus.plugTypeNames!=null) {

            // Plugged values 0 and 3 both take the not-charging branch below; any other value
            // counts as charging.
            if (BatteryStatus.batteryInfo.getPlugged()!= 0 && BatteryStatus.batteryInfo.getPlugged()!= 3) {

                try
                {
                    chargeIconLayout.setVisibility(View.VISIBLE);
                    chargeTypeText.setVisibility(View.VISIBLE);
                    chargeIcon.setVisibility(View.VISIBLE);
                    // The map is keyed by the plug value as text, so a value of 2 looks up "2". A
                    // missing or blank name falls back to the entry for "0".
                    STR_PLUGGED = BatteryStatus.plugTypeNames.get(BatteryStatus.batteryInfo.getPlugged() + "");
                    Log.d("STR_PLUGGED", "" + STR_PLUGGED);

                    if (STR_PLUGGED == null || STR_PLUGGED.trim().length() == 0) {
                        STR_PLUGGED = BatteryStatus.plugTypeNames.get("0");
                    }

                    chargeTypeText.setText(STR_PLUGGED);

                    // The icon is chosen by the name with case ignored; any other name leaves the
                    // icon image as it was. A null name throws here, and the catch logs it, so the
                    // fade is not started.
                    if (STR_PLUGGED.equalsIgnoreCase("AC")) {
                        chargeIcon.setImageResource(R.drawable.plug_32);
                    } else if (STR_PLUGGED.equalsIgnoreCase("USB")) {
                        chargeIcon.setImageResource(R.drawable.usb_32);
                    } else if (STR_PLUGGED.equalsIgnoreCase("Wireless")) {
                        chargeIcon.setImageResource(R.drawable.wifi36);
                    }

                    // The animation is loaded anew on each call, so each update restarts the fade
                    // on the plug icon.
                    fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_fade_out);
                    chargeIcon.startAnimation(fadeIn);
                }catch (Exception e)
                {
                    Log.d("BT_CHARGE", "baterrylevel", e);
                }
                try {

                    // Stage thresholds on the truncated percentage: 0 to 80 is fast, 81 to 99 is
                    // full, and 100 or more is trickle. Each later stage also marks the earlier
                    // ones as finished; only the ongoing stage's circle turns.
                    if (b_level <= 80) {

                        // The later stages are set back to Waiting, as when not charging, for a
                        // level that falls back into this range while charging.
                        fastStatus.setText(getString(R.string.Ongoing));
                        fullStatus.setText(getString(R.string.Waiting));
                        trickleStatus.setText(getString(R.string.Waiting));
                        // Only the fast stage's images are reset in this branch; the full and
                        // trickle icons keep what earlier calls set.
                        fastCircle.setImageResource(R.drawable.circle_32);
                        // One shared rotateAnim object is attached to the ongoing stage's circle,
                        // and null detaches animation from the other circles as the stage moves
                        // on.
                        fastCircle.setAnimation(rotateAnim);
                        fullCircle.setAnimation(null);
                        trickleCircle.setAnimation(null);
                        fastIcon.setImageResource(R.drawable.fast_charge_32);
                        // Both connector lines use the first colour while fast charging. A line
                        // takes the second colour once the stage before it is finished: fastLine
                        // from 81 to 99, and both lines at 100.
                        fastLine.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
                        fullLine.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));


                    } else if (b_level < 100) {
                        // Level 81 to 99, for example 90: fast is shown as finished and full as
                        // ongoing.
                        fastStatus.setText(getString(R.string.Finished));
                        fullStatus.setText(getString(R.string.Ongoing));
                        trickleStatus.setText(getString(R.string.Waiting));
                        fastCircle.setImageResource(R.drawable.circle_32);
                        fullCircle.setImageResource(R.drawable.circle_32);
                        fastCircle.setAnimation(null);
                        fullCircle.setAnimation(rotateAnim);
                        trickleCircle.setAnimation(null);
                        fastIcon.setImageResource(R.drawable.fast_charge_32);
                        fullIcon.setImageResource(R.drawable.full_charge_32);
                        fastLine.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
                        fullLine.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));

                    } else {

                        // Reached at 100, or above if level exceeds scale. All three stage images
                        // are set here, and only the trickle circle turns.
                        fastStatus.setText(getString(R.string.Finished));
                        fullStatus.setText(getString(R.string.Finished));
                        trickleStatus.setText(getString(R.string.Ongoing));
                        fastCircle.setImageResource(R.drawable.circle_32);
                        fullCircle.setImageResource(R.drawable.circle_32);
                        trickleCircle.setImageResource(R.drawable.circle_32);
                        fastCircle.setAnimation(null);
                        fullCircle.setAnimation(null);
                        trickleCircle.setAnimation(rotateAnim);
                        fastIcon.setImageResource(R.drawable.fast_charge_32);
                        fullIcon.setImageResource(R.drawable.full_charge_32);
                        trickleIcon.setImageResource(R.drawable.trickle_32);
                        fastLine.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
                        fullLine.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
                    }
                } catch (Exception e) {
                    Log.d("BT_CHARGE", "baterrylevel", e);
                }
            } else {


                try {
                    // Not charging: the plug views are hidden. Every stage is reset to Waiting
                    // with its default images, the first line colour and no rotation, whatever the
                    // level.
                    chargeIconLayout.setVisibility(View.INVISIBLE);
                    chargeTypeText.setVisibility(View.INVISIBLE);
                    chargeIcon.setVisibility(View.INVISIBLE);
                    fastStatus.setText(getString(R.string.Waiting));
                    fullStatus.setText(getString(R.string.Waiting));
                    trickleStatus.setText(getString(R.string.Waiting));
                    fastCircle.setImageResource(R.drawable.circle_32);
                    fullCircle.setImageResource(R.drawable.circle_32);
                    trickleCircle.setImageResource(R.drawable.circle_32);
                    fastIcon.setImageResource(R.drawable.fast_charge_32);
                    fullIcon.setImageResource(R.drawable.full_charge_32);
                    trickleIcon.setImageResource(R.drawable.trickle_32);
                    fastLine.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
                    fullLine.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
                    fastCircle.setAnimation(null);
                    fullCircle.setAnimation(null);
                    trickleCircle.setAnimation(null);
                } catch (Exception e) {
                    Log.d("BT_CHARGE", "baterrylevel", e);
                }
            }
        }
        else
        {
            chargeIconLayout.setVisibility(View.INVISIBLE);
            chargeTypeText.setVisibility(View.INVISIBLE);
            chargeIcon.setVisibility(View.INVISIBLE);
        }



    }

    /**
     * Shows a two-second hint under anchorView for the stage named by chargeNameinfo
     * ("fastcharge", "fullcharge" or "tricklecharge", case ignored). xOffset and yOffset are
     * passed straight to showAsDropDown. Any other name shows the popup with no message text.
     */
    @SuppressLint("NewApi")
    public void showPopup(View anchorView, int xOffset, int yOffset,String chargeNameinfo) {

        try {
            // A fresh view is inflated on each call and kept in popupView, so the previous hint's
            // views are not reused.
            LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = layoutInflater.inflate(R.layout.pop_up_text, null);
            TextView batteryMessage = (TextView) popupView.findViewById(R.id.custom_toast_message);
            ImageView upArrow = (ImageView) popupView.findViewById(R.id.imageView_up_arrow);
            // Only the arrow's placement differs per stage. It sits left, centred or right under
            // the anchor, and the side stages get a side margin in pixels.
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            if (chargeNameinfo.equalsIgnoreCase("fastcharge")) {

                batteryMessage.setText(getString(R.string.Use_Constant));
                imgParams.gravity = Gravity.LEFT;
               if(deviceSize_flag >= 3)
               {
                   imgParams.setMargins(55, 0, 0, 0);
               }
                else
               {
                   imgParams.setMargins(30, 0, 0, 0);
               }

            } else if (chargeNameinfo.equalsIgnoreCase("fullcharge")) {

                batteryMessage.setText(getString(R.string.Reduce_charge));
                imgParams.gravity = Gravity.CENTER;
            } else if (chargeNameinfo.equalsIgnoreCase("tricklecharge")) {

                batteryMessage.setText(getString(R.string.Use_Trickle));
                imgParams.gravity = Gravity.RIGHT;
                if(deviceSize_flag >= 3)
                {
                    imgParams.setMargins(0, 0, 55, 0);
                }
                else {

                    imgParams.setMargins(0, 0, 30, 0);
                }
            }

            upArrow.setLayoutParams(imgParams);

            // Any hint still showing is dismissed first, so tapping another stage replaces the
            // hint instead of stacking a second window.
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            // The popup spans the full width and is as tall as its content.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            if (popupWindow != null) {
                popupWindow.showAsDropDown(anchorView, xOffset, yOffset);

                if (popupTimer != null) {
                    popupTimer.cancel();
                }

                popupTimerTask = new PopupDismissTask(this);

                popupTimer = new Timer();
                // PopupDismissTask first runs after 2000 ms and then every 100 ms until the timer
                // is cancelled. It runs on the Timer's own background thread, not the UI thread.
                popupTimer.schedule(popupTimerTask, 2000, 100);
            }

        }catch (Exception e)
        {
            Log.d("STR_PLUGGED", "pop_up_view", e);
        }
    }
}
