/*
 * Binds Entry objects to cells inflated from the layout id passed in, or reuses a recycled cell
 * when the AdapterView hands one back; each layout must hold views with ids image and text, which
 * receive the entry's bitmap and text.
 */
package com.pelrivex.spellit_cvc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each entry's bitmap and text in the given cell layout.
 */
public class BitmapEntryAdapter extends ArrayAdapter<Entry> {
    private final int layoutId;

    public BitmapEntryAdapter(Context context, int layoutId, ArrayList<Entry> entries) {
        super(context, layoutId, entries);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing false for attachToRoot leaves adding the cell to the AdapterView itself.
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        Entry entry = getItem(position);
        ((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(entry.getBitmap());
        ((TextView) convertView.findViewById(R.id.text)).setText(entry.getText());
        return convertView;
    }
}
