/*
 * Binds Entry objects to cells whose picture comes from the network: a Volley ImageLoader on the
 * request queue of the ActivityMoreApps given as context fetches each entry's image URL into a
 * CustomNetworkImageView, and the text view gets the title.
 */
package com.pelrivex.spellit_cvc;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

/**
 * Shows each entry's image, loaded by URL on the more-apps request queue, and its title.
 */
public class EntryAdapter extends ArrayAdapter<Entry> {
    private final int layoutId;
    private final ImageLoader imageLoader;

    public EntryAdapter(Context context, int layoutId, List<Entry> entries) {
        super(context, layoutId, entries);
        this.layoutId = layoutId;
        // Casting the context means this adapter throws ClassCastException unless it is created
        // with an ActivityMoreApps as context.
        imageLoader = new ImageLoader(((ActivityMoreApps) context).getRequestQueue(), new ImageLoader.ImageCache() {
            // Without a sizeOf override the LruCache counts entries, so at most 20 bitmaps stay in
            // memory, shared by all cells of this adapter and keyed by the string ImageLoader
            // passes in.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        Entry entry = getItem(position);
        ((CustomNetworkImageView) convertView.findViewById(R.id.image)).setImageUrl(entry.getImageUrl(), imageLoader);
        ((TextView) convertView.findViewById(R.id.text)).setText(entry.getText());
        return convertView;
    }
}
