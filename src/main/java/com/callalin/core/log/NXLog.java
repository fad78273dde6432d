package com.callalin.core.log;

import android.util.Log;

/**
 * The type Nx log.
 */
public class NXLog {

    /**
     * The log tag.
     */
    private final static String TAG = "NXToy";

    /**
     * Debug.
     */
    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Error.
     */
    public static void error(String message) {
        Log.e(TAG, message);
    }
}
