/*
 * Backs a grid with a fixed string array. The count, the item and the id all come from the array
 * index, and getView reuses a recycled cell when the grid offers one.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvivan.media.callerid.number.location.llc.R;

/**
 * Grid cells for SimFragment: one cell per item, showing its text.
 */
public class SimGridAdapter extends BaseAdapter {
    private final Context context;
    private final String[] items;

    public SimGridAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both the recycled view and the inflated one are cast to TextView, so sim_grid_item's
        // root must be a TextView or binding throws ClassCastException.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = (TextView) LayoutInflater.from(context).inflate(R.layout.sim_grid_item, parent, false);
        }
        cell.setText(items[position]);
        return cell;
    }
}
