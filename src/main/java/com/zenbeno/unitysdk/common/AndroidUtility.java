/*
 * Scales bitmaps to fit a box.
 */
package com.zenbeno.unitysdk.common;

import android.graphics.Bitmap;

public class AndroidUtility {

    /**
     * The bitmap scaled to the largest size that fits maxHeight x maxWidth, its aspect ratio kept.
     * A missing bitmap (one that could not be decoded) stays missing.
     */
    public static Bitmap maxBitmap(Bitmap bitmap, int maxHeight, int maxWidth) {
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio wins so both sides fit: a 24x48 bitmap in a 10x10 box gets min(10/48,
        // 10/24) = 0.208, giving 5x10.
        float scale = Math.min((float) maxHeight / bitmap.getHeight(), (float) maxWidth / bitmap.getWidth());
        // Rounding can reach 0 for a very thin bitmap, so each side keeps at least 1 pixel, as
        // createScaledBitmap requires.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
