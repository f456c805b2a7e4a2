/*
 * Names each text the plug-in shows itself, keeping its resource id for i18n.get to look up.
 */
package com.zenbeno.unitysdk.common;

import com.zenbeno.unitysdk.R;

/**
 * The plug-in's own texts, each with its string resource.
 */
public enum TextId {
    close_menu_title(R.string.close_menu_title),
    close_menu_notify(R.string.close_menu_notify),
    ok(R.string.ok),
    cancel(R.string.cancel);

    final int resId;

    TextId(int resId) {
        this.resId = resId;
    }
}
