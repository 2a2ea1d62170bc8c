/*
 * Supplies the six detail pages for BatteryStatus.batteryInfo: level, status, plug type, health,
 * voltage and temperature. Each page is a DetailFragment whose title and value are formatted when
 * the page is created and passed in its arguments. Because every page reports POSITION_NONE,
 * notifyDataSetChanged rebuilds all pages from the current values.
 */
package com.seldenex.battery.powersaver.viewpagerdemo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenex.battery.powersaver.util.BatteryInfo;
import com.seldenex.battery.powersaver.util.BatteryStatus;

/** The details pages: the values of BatteryStatus.batteryInfo, one per page. */
public class CirclePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The order of titles sets the page order and must match the cases of getItem; its length is
     * the page count.
     */
    private static final String[] TITLES = {"Level", "Status", "Plug type", "Health", "Voltage", "Temperature"};

    /**
     * The context argument is not stored.
     */
    public CirclePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The values are read when the page is created, so a page that is not rebuilt keeps
        // showing them.
        BatteryInfo info = BatteryStatus.batteryInfo;
        String value;
        switch (position) {
        case 0:
            // Level is turned into a percent with integer division, and a scale of 0 shows 0
            // instead of dividing by zero. For example, 45 of 50 gives 90 %.
            value = (info.getScale() == 0 ? 0 : info.getLevel() * 100 / info.getScale()) + " %";
            break;
        case 1:
            // The names come from tables keyed by the broadcast's int as a string; a code missing
            // from the table gives null.
            value = BatteryStatus.statusNames.get(String.valueOf(info.getStatus()));
            break;
        case 2:
            value = BatteryStatus.plugTypeNames.get(String.valueOf(info.getPlugged()));
            break;
        case 3:
            value = BatteryStatus.healthNames.get(String.valueOf(info.getHealth()));
            break;
        case 4:
            // Millivolts to volts with two decimals: 4200 becomes 4.20 V.
            value = String.format("%.2f V", info.getVoltage() / 1000.0);
            break;
        default:
            // Tenths of a degree to one decimal: 305 becomes 30.5 °C. Any position past 4 falls
            // here.
            value = String.format("%.1f °C", info.getTemperature() / 10.0);
        }
        // Title and value travel in the arguments Bundle, which the fragment framework keeps when
        // it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("title", TITLES[position]);
        args.putString("value", value);
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    // Every page is rebuilt on notifyDataSetChanged, so each broadcast shows fresh values
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** One page: title and value, centred. */
    public static class DetailFragment extends Fragment {
        /**
         * Fragments need a public no-argument constructor so the framework can recreate them.
         */
        public DetailFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The page is a single centred TextView, built in code with no layout file.
            TextView text = new TextView(getActivity());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(28);
            text.setText(getArguments().getString("title") + "\n" + getArguments().getString("value"));
            return text;
        }
    }
}
