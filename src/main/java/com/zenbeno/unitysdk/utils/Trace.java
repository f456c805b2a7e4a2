/*
 * Sends debug messages to the Android log under the caller's tag.
 */
package com.zenbeno.unitysdk.utils;

import android.util.Log;

public class Trace {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
