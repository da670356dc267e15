package com.dalmevio.chow.util;

/**
 * String emptiness test used throughout the app.
 */
public class IsNullOrEmpty {

    /**
     * True for null, "" and strings made only of whitespace.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
