/*
 * Holds one floating-menu entry as plain public fields that FloatMenuView reads when it builds the
 * entries.
 */
package com.zenbeno.unitysdk.floatmenu;

import android.graphics.Bitmap;

/**
 * One entry of the floating menu. A null icon draws only the entry's circle.
 */
public class FloatItem {

    public String title;
    public int option;
    public int titleColor;
    public int bgColor;
    public Bitmap icon;
    public String dotNum;
    public String webURL;

    /**
     * Stores every value as given; nothing is checked, so a null title or URL reaches whoever
     * reads it.
     */
    public FloatItem(String title, int option, int titleColor, int bgColor, Bitmap icon, String dotNum, String webURL) {
        this.title = title;
        this.option = option;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
        this.dotNum = dotNum;
        this.webURL = webURL;
    }

    public String getTitle() {
        return title;
    }

    /**
     * FloatMenuView passes this, with the entry's index, on each tap.
     */
    public String getWebURL() {
        return webURL;
    }
}
