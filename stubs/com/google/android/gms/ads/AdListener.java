package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad listener, which is not rebuilt here: it receives nothing.
 */
public abstract class AdListener {
}
