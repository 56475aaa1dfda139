package com.pelrivex.spellit_cvc;

/**
 * Stand-in for the app's decryption of its hidden server address: it decodes nothing and hands
 * the value back unchanged, so the shipped value stays hidden and its request fails.
 */
public class AesUtil {
    public static String decrypt(String key, String value) {
        return value;
    }
}
