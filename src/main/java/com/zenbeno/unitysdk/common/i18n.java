/*
 * Reads a TextId's resource through the given context.
 */
package com.zenbeno.unitysdk.common;

import android.content.Context;

/**
 * Texts in the device's language, from the string resources.
 */
public class i18n {

    public static String get(Context context, TextId id) {
        return context.getString(id.resId);
    }
}
