/*
 * Shows the battery details screen. It loads a native ad, shows a swipeable set of pages from
 * CirclePagerAdapter with a dot indicator, and shows the same tab bar as the charge screen with
 * the Details tab highlighted. A receiver for battery-changed broadcasts is registered at the end
 * of onCreate and unregistered in onDestroy, so it listens for the whole life of the activity, not
 * only while it is visible.
 */
package com.seldenex.battery.powersaver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.seldenex.battery.powersaver.viewpagerdemo.CirclePageIndicator;
import com.seldenex.battery.powersaver.viewpagerdemo.CirclePagerAdapter;
import com.seldenex.battery.powersaver.viewpagerdemo.PageIndicator;

public class BT_Details extends FragmentActivity {
    /**
     * Built with this activity when the object is constructed, before onCreate runs; onCreate
     * registers it and onDestroy unregisters it.
     */
    private BroadcastReceiver batteryInfoReceiver = new DetailsBatteryReceiver(this);
    int plugType;
    int lastVoltage;
    int detailsCount;
    ViewPager viewPager;
    FragmentManager fragmentManager;
    CirclePagerAdapter pagerAdapter;
    private PageIndicator indicator;
    boolean detailsFlag;
    int lastTemperature;
    String detailsText;
    private ImageView batteryButton;
    private ImageView modeButton;
    private ImageView chargeButton;
    private ImageView taskKillerButton;

    private LinearLayout batteryLayout;
    private LinearLayout chargeLayout;
    private LinearLayout modeLayout;
    private LinearLayout detailsLayout;
    private LinearLayout taskKillerLayout;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private int deviceSize_flag;
    private CirclePageIndicator mIndicator;
    private float density;
    int lastHealth;
    int lastStatus;
    int batLevel;
    private LinearLayout rootLayout;
    private Animation slideAnim;
    int updateCount = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bt_details);

        Log.d("*************", "Loading Ad...");
        // Ad loading sits in its own try, so a failure there is only logged and the rest of the
        // screen is still set up.
        try {
            NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            Log.e("BT_Details", "Native Ad Manager Loading failure" + e.toString());
        }
        Log.d("*************", "Loading Ad completed");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        rootLayout = (LinearLayout) findViewById(R.id.llbt_details);
        slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        rootLayout.startAnimation(slideAnim);

        deviceSize_flag = prefs.getInt("devicesize_flag", 0);
        viewPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Indicator sizes are scaled by display density to keep the same physical size. With
        // density 2.0 the dot radius is 20 px and the stroke 4 px.
        density = getResources().getDisplayMetrics().density;
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new CirclePagerAdapter(fragmentManager, this);
        viewPager.setAdapter(pagerAdapter);

        indicator = mIndicator;
        mIndicator.setViewPager(viewPager);
        mIndicator.setRadius(10 * density);
        mIndicator.setPageColor(0x880000FF);
        mIndicator.setFillColor(0xFF62C7E5);
        mIndicator.setStrokeColor(0xFFFFFFFF);
        mIndicator.setStrokeWidth(2 * density);

        batteryButton = (ImageView) findViewById(R.id.imgbtnBattery);
        chargeButton = (ImageView) findViewById(R.id.imgbtnCharge);
        modeButton = (ImageView) findViewById(R.id.imgbtnMode);
        taskKillerButton = (ImageView) findViewById(R.id.imgbtnTask_Killer);

        batteryLayout = (LinearLayout) findViewById(R.id.llBattery);
        chargeLayout = (LinearLayout) findViewById(R.id.llCharge);
        modeLayout = (LinearLayout) findViewById(R.id.llMode);
        detailsLayout = (LinearLayout) findViewById(R.id.llbatttery_Details);
        taskKillerLayout = (LinearLayout) findViewById(R.id.llTask_Killer);

        // Highlights the Details tab, which is the one tab layout given no click listener below.
        detailsLayout.setBackgroundResource(R.drawable.gradient_header_tab2);

        // ChargeBatteryClickListener, TaskKillerClickListener and ModeClickListener are the same
        // listener classes BT_Charge attaches to its matching tabs. ChargeClickListener takes this
        // screen's place on the Charge tab.
        batteryLayout.setOnClickListener(new ChargeBatteryClickListener(this));
        chargeLayout.setOnClickListener(new ChargeClickListener(this));
        taskKillerLayout.setOnClickListener(new TaskKillerClickListener(this));
        modeLayout.setOnClickListener(new ModeClickListener(this));


        // Register battery info receiver
        this.registerReceiver(batteryInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Pairs with the registration in onCreate. The catch logs the IllegalArgumentException that
     * unregisterReceiver throws when the receiver is not registered.
     */
    @Override
    protected void onDestroy() {

        try {
            if (batteryInfoReceiver != null) {
                unregisterReceiver(batteryInfoReceiver);
            }

        } catch (Exception e) {
            Log.e("BT_Details", "batteryInfoReceiver unregisterReceiver Exception" + e.toString());
        }
        super.onDestroy();

    }
}
