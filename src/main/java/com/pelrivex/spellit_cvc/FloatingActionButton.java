/*
 * Builds a round image button and lays it over an activity's content. The Builder gathers icon,
 * fill colour, gravity and margins; build() paints an oval ShapeDrawable in that colour as the
 * background, sets the icon, and adds the button to the activity's android.R.id.content
 * FrameLayout as a 72 dp square.
 */
package com.pelrivex.spellit_cvc;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * A round button laid over an activity's content.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Activity activity) {
        super(activity);
    }

    /**
     * Only swaps the image, so the round background and size from build() stay as they were.
     */
    public void setFloatingActionButtonDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public static class Builder {
        private final Activity activity;
        private Drawable icon;
        /**
         * Left at 0 the circle is fully transparent, and a gravity left at 0 puts the button at
         * the frame's top left.
         */
        private int color;
        private int gravity;
        /**
         * Used as raw pixels, unlike the size, which is converted from dp.
         */
        private int left, top, right, bottom;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setIconDrawable(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setMargins(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            return this;
        }

        /**
         * Adds the button to the activity's content frame and returns it.
         */
        public FloatingActionButton build() {
            FloatingActionButton button = new FloatingActionButton(activity);
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(color);
            button.setBackground(circle);
            button.setFloatingActionButtonDrawable(icon);
            // Width and height are the same, so the oval background comes out as a circle.
            int size = (int) SpellIt.dpToPx(activity, 72);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
            params.setMargins(left, top, right, bottom);
            ((FrameLayout) activity.findViewById(android.R.id.content)).addView(button, params);
            return button;
        }
    }
}
