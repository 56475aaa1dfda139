/*
 * Extends Volley's NetworkImageView so that a bitmap supplied in code can replace the image loaded
 * by URL. setLocalImageBitmap stores the bitmap and requests a layout pass. onLayout then
 * reapplies that bitmap after the parent's own layout. setImageUrl clears the flag, so an image
 * loaded from a URL shows again.
 */
package com.pelrivex.spellit_cvc;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView that can show a bitmap set locally instead of one loaded by URL.
 */
public class CustomNetworkImageView extends NetworkImageView {
    private boolean hasLocalBitmap;
    private Bitmap localBitmap;

    public CustomNetworkImageView(Context context) {
        this(context, null);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        // Clearing the flag stops onLayout from overriding the image loaded from this URL.
        hasLocalBitmap = false;
        super.setImageUrl(url, imageLoader);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bitmap is reapplied after super.onLayout because the parent's layout can set the
        // image from the URL.
        if(hasLocalBitmap) {
            setImageBitmap(localBitmap);
        }
    }

    public void setLocalImageBitmap(Bitmap bitmap) {
        // A null bitmap does not set the flag; only setImageUrl clears it.
        if(bitmap != null) {
            hasLocalBitmap = true;
        }
        localBitmap = bitmap;
        requestLayout();
    }
}
