package com.pelrivex.spellit_cvc;

/**
 * The answers to the level-complete dialog.
 */
public interface GameCallback {
    void onAccept();

    void onDecline();
}
