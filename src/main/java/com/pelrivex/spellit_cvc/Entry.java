/*
 * Plain data holder with no checks: the two-argument constructor fills bitmap and text for locally
 * drawn tiles, while entries made with the empty constructor get image URL, text and subtitle
 * through setters.
 */
package com.pelrivex.spellit_cvc;

import android.graphics.Bitmap;

/**
 * One grid entry: a local bitmap or an image URL, a title and a subtitle.
 */
public class Entry {
    /**
     * Has no setter, so it stays null unless the two-argument constructor set it.
     */
    private Bitmap bitmap;
    private String imageUrl;
    private String text;
    private String subtitle;

    public Entry() {
    }

    public Entry(Bitmap bitmap, String text) {
        this.bitmap = bitmap;
        this.text = text;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
