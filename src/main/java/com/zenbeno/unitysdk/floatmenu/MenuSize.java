/*
 * Computes and caches pixel sizes for the floating menu from MenuWrapper.logoSize, and for the
 * item width also from MenuWrapper.Rate, with several sizes divided by the screen density. Each
 * getter computes its value the first time its static field is still zero, then logs and returns
 * the cached value. Later changes to logoSize therefore don't affect a size already computed, and
 * a size that computes to zero is worked out again on every call. The density is loaded once, from
 * UnityPlayer.currentActivity, which must be set before the first getter that needs it.
 */
package com.zenbeno.unitysdk.floatmenu;

import android.util.DisplayMetrics;
import android.util.Log;

import com.zenbeno.unitysdk.menu.MenuWrapper;
import com.unity3d.player.UnityPlayer;

public class MenuSize {

    private static int end_bg_width;
    private static int end_bg_height;

    private static int mItemWidth;
    private static int mItemHeight;
    private static int mLogoBackgroundRadius;
    private static int mLogoWhiteRadius;

    private static int offset;//偏移值
    private static int Itemoffset;//偏移值
    /**
     * Zero until loadDpiScale runs; it serves as the divisor for the item sizes and the background
     * radius.
     */
    private static double dpiScale;

    public static int getEnd_bg_width(){
        if(end_bg_width==0){
            end_bg_width= MenuWrapper.logoSize;
        }
        Log.d("ZenbeNoSDKPlugin","end_bg_width:" + end_bg_width);
        return end_bg_width;
    }

    public static int getEnd_bg_height(){
        if(end_bg_height==0){
            end_bg_height= MenuWrapper.logoSize;
        }
        Log.d("ZenbeNoSDKPlugin","end_bg_height:" + end_bg_height);
        return end_bg_height;
    }

    public static int getmItemWidth() {
        if(mItemWidth==0) {
            if (dpiScale == 0) {
                loadDpiScale();
            }
            // With logoSize 150, Rate 1 and density 3: 150 / 3 / 1.3 is about 38.46, which rounds
            // to 38.
            mItemWidth = (int)Math.round(MenuWrapper.logoSize * MenuWrapper.Rate / dpiScale/1.3);
        }
        Log.d("ZenbeNoSDKPlugin","mItemWidth:" + mItemWidth);
        return mItemWidth;
    }

    public static int getmItemHeight() {
        if(mItemHeight==0) {
            if (dpiScale == 0) {
                loadDpiScale();
            }
            // logoSize 150 at density 3 gives 50.
            mItemHeight = (int)Math.round(MenuWrapper.logoSize  / dpiScale);
        }
        Log.d("ZenbeNoSDKPlugin","mItemHeight:" + mItemHeight);
        return mItemHeight;
    }

    public static int getmLogoBackgroundRadius() {
        if(mLogoBackgroundRadius==0) {
            if (dpiScale == 0) {
                loadDpiScale();
            }
            // The value is truncated, not rounded: 150 / 3 / 1.9 is about 26.3, which gives 26.
            mLogoBackgroundRadius = (int) (MenuWrapper.logoSize  / dpiScale / 1.9);
        }
        Log.d("ZenbeNoSDKPlugin","mLogoBackgroundRadius:" + mLogoBackgroundRadius);
        return mLogoBackgroundRadius;
    }


    public static int getmLogoWhiteRadius() {
        if(mLogoWhiteRadius==0) {
            mLogoWhiteRadius = MenuWrapper.logoSize;
        }
        Log.d("ZenbeNoSDKPlugin","mLogoWhiteRadius:" + mLogoWhiteRadius);
        return mLogoWhiteRadius;
    }

    public static int getOffset() {
        if(offset==0){
            // logoSize 150 gives 150 / 4.5, about 33.3, truncated to 33.
            offset=(int)(MenuWrapper.logoSize/4.5);
        }
        Log.d("ZenbeNoSDKPlugin","offset:" + offset);
        return offset;
    }

    public static int getItemoffset() {
        if(Itemoffset==0){
            // Half of logoSize, so 150 gives 75.
            Itemoffset=(int) Math.round((double) (MenuWrapper.logoSize/2));
        }
        Log.d("ZenbeNoSDKPlugin","Itemoffset:" + Itemoffset);
        return Itemoffset;
    }

    private static void loadDpiScale() {
        DisplayMetrics dm = UnityPlayer.currentActivity.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;

        int screenHeight = UnityPlayer.currentActivity.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = UnityPlayer.currentActivity.getResources().getDisplayMetrics().widthPixels;

        float screenDensity = UnityPlayer.currentActivity.getWindow().getContext().getResources().getDisplayMetrics().density;
        // Both branches end by setting dpiScale to the window context's density, so the result is
        // that density, for example 3.0 on a 480-dpi screen. The width and height tests don't
        // change it.
        if ((screenWidth / 2 - densityDpi) == 0 || (screenHeight / 2 - densityDpi) == 0) {
            if (screenWidth % densityDpi == 0) {
                dpiScale = screenWidth;
            } else {
                dpiScale = screenHeight;
            }
            dpiScale = screenDensity;
        } else {
            dpiScale = screenDensity;
        }

        Log.d("ZenbeNoSDKPlugin","IsBigDPI:" + dpiScale);
    }


}
