/*
 * Keeps the texts and callback fixed at construction and builds a new AlertDialog on each
 * showRating call, so two calls show two dialogs. The RatingBar is made in code and attached with
 * setView after create() but before show(), while the dialog has not yet laid out its content.
 */
package com.pelrivex.spellit_cvc;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

/**
 * The level-complete dialog: shows nothing until showRating, which shows the title, the message,
 * the score on a RatingBar and two buttons that answer the callback.
 */
public class LevelCompleteDialog {
    private final Context context;
    private final GameCallback callback;
    private final String title;
    private final String message;
    private final String positive;
    private final String negative;

    public LevelCompleteDialog(Context context, GameCallback callback, String title, String message, String positive, String negative) {
        this.context = context;
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.positive = positive;
        this.negative = negative;
    }

    public void showRating(float score) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A button click also dismisses the dialog through the framework, so neither
                // callback has to close it.
                callback.onAccept();
            }
        });
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onDecline();
            }
        });
        AlertDialog dialog = builder.create();
        // The bar keeps the widget's default star count and step; nothing here sets a maximum from
        // the score.
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setRating(score);
        dialog.setView(ratingBar);
        dialog.show();
    }
}
