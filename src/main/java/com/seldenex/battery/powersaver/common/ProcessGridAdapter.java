/*
 * Feeds the optimize screen's grid of processes. Each row shows a ProcessInfo's icon and label and
 * a checkbox. The checkbox state is fixed per adapter, so two adapters built on the same row
 * layout can show one list as ticked for killing and another as unticked.
 */
package com.seldenex.battery.powersaver.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenex.battery.powersaver.R;

import java.util.List;

/** The optimize screen's grid: icon and label per process; toKill ticks the rows still to be killed. */
public class ProcessGridAdapter extends ArrayAdapter<ProcessInfo> {
    /**
     * The layout id is kept so that getView can inflate rows itself; it must contain imgrowicon,
     * txtrowname and chkrowkill.
     */
    private final int rowLayout;
    private final boolean toKill;

    public ProcessGridAdapter(Context context, int rowLayout, List<ProcessInfo> items, boolean toKill) {
        super(context, rowLayout, items);
        this.rowLayout = rowLayout;
        this.toKill = toKill;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and every field is set again below, so no value from an
        // earlier item stays visible.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        ProcessInfo item = getItem(position);
        ((ImageView) row.findViewById(R.id.imgrowicon)).setImageDrawable(item.getIcon());
        ((TextView) row.findViewById(R.id.txtrowname)).setText(item.getLabel());
        ((CheckBox) row.findViewById(R.id.chkrowkill)).setChecked(toKill);
        return row;
    }
}
