/*
 * Builds a row of the logo and a hidden FloatMenuView, puts it over the activity's content and
 * toggles the menu on each logo tap. The Builder collects bitmaps, colors, entries and side, and
 * showWithListener makes the views at once on the calling thread, posting only the attach to the
 * UI thread. The content view is cast to a FrameLayout, so the activity must have its usual
 * content frame. show and hide post their changes to the UI thread, so calls run in the order
 * made. Closing an open menu, by a logo tap or by hide, tells the OnMenuClickListener through
 * dismiss.
 */
package com.zenbeno.unitysdk.floatmenu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The floating logo over the activity's content, at its left edge (defaultLocation 0) or its right
 * edge. Tapping the logo opens the FloatMenuView beside it, and tapping it again closes it. The
 * views are touched on the UI thread, whichever thread the game calls from.
 */
public class FloatLogoMenu {

    private final Activity activity;
    private final LinearLayout root;
    /**
     * Starts GONE, and its visibility alone tells an open menu from a closed one.
     */
    private final FloatMenuView menuView;
    /**
     * Told through dismiss each time an open menu closes.
     */
    private final FloatMenuView.OnMenuClickListener menuListener;

    /**
     * Makes the views on the calling thread; only adding them to the content waits for the UI
     * thread.
     */
    private FloatLogoMenu(final Builder builder, FloatMenuView.OnMenuClickListener menuListener,
                          FloatMenuView.OnItemClickListener itemListener) {
        this.activity = builder.activity;
        this.menuListener = menuListener;
        ImageView logo = new ImageView(activity);
        logo.setImageBitmap(builder.logo);
        // The listener reads menuView only when tapped, after the constructor has set it below.
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuView.getVisibility() == View.VISIBLE) {
                    closeMenu();
                } else {
                    menuView.setVisibility(View.VISIBLE);
                    // Asks every entry to start its animation on each opening.
                    menuView.startAnim();
                }
            }
        });
        // Without drawCicleMenuBg the entries' circles are transparent, whatever backMenuColor
        // holds.
        menuView = new FloatMenuView(activity, builder.floatItems, builder.bgDrawable,
                builder.leftEndbg, builder.rightEndbg,
                builder.drawCicleMenuBg ? builder.backMenuColor : Color.TRANSPARENT,
                menuListener, itemListener);
        // Closed until the first logo tap.
        menuView.setVisibility(View.GONE);

        root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(logo);
        // Index 1 puts the menu after the logo, to its right, when the row sits at the left edge;
        // index 0 puts it before the logo at the right edge, so the menu always opens towards the
        // screen.
        root.addView(menuView, builder.defaultLocation == 0 ? 1 : 0);
        // Both the menu's index and the edge follow the same test on defaultLocation, so they
        // always agree.
        final int side = builder.defaultLocation == 0 ? Gravity.LEFT : Gravity.RIGHT;
        // A second FloatLogoMenu adds a second row; the newest is added last and lies over the
        // others.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((FrameLayout) activity.findViewById(android.R.id.content)).addView(root,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, side | Gravity.CENTER_VERTICAL));
            }
        });
    }

    /**
     * Does nothing when already closed, so dismiss is sent once per closing.
     */
    private void closeMenu() {
        if (menuView.getVisibility() == View.VISIBLE) {
            menuView.setVisibility(View.GONE);
            menuListener.dismiss();
        }
    }

    /**
     * Shows the logo only; after a hide the menu stays closed, since hide closed it.
     */
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                root.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Also closes an open menu.
     */
    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing first sends dismiss while the row is still visible.
                closeMenu();
                root.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Every setter returns the builder for chaining; unset fields stay null, false or 0, so by
     * default the logo sits at the left edge and the circles are transparent.
     */
    public static class Builder {
        private Activity activity;
        private Bitmap logo;
        private boolean drawCicleMenuBg;
        private int backMenuColor;
        private Drawable bgDrawable;
        private List<FloatItem> floatItems;
        private int defaultLocation;
        private Bitmap leftEndbg;
        private Bitmap rightEndbg;

        /**
         * Required: the constructor uses it for every view and for the attach.
         */
        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder logo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public Builder drawCicleMenuBg(boolean drawCicleMenuBg) {
            this.drawCicleMenuBg = drawCicleMenuBg;
            return this;
        }

        public Builder backMenuColor(int backMenuColor) {
            this.backMenuColor = backMenuColor;
            return this;
        }

        public Builder setBgDrawable(Drawable bgDrawable) {
            this.bgDrawable = bgDrawable;
            return this;
        }

        public Builder setFloatItems(List<FloatItem> floatItems) {
            this.floatItems = floatItems;
            return this;
        }

        /**
         * 0 for the left edge, any other value for the right.
         */
        public Builder defaultLocation(int defaultLocation) {
            this.defaultLocation = defaultLocation;
            return this;
        }

        /**
         * Entries show no numbers.
         */
        public Builder drawRedPointNum(boolean drawRedPointNum) {
            return this;
        }

        /**
         * Drawn before the first entry; the right one after the last.
         */
        public Builder setLeft_endbg(Bitmap leftEndbg) {
            this.leftEndbg = leftEndbg;
            return this;
        }

        public Builder setRight_endbg(Bitmap rightEndbg) {
            this.rightEndbg = rightEndbg;
            return this;
        }

        /**
         * Puts the logo over the activity's content and returns the shown menu.
         */
        public FloatLogoMenu showWithListener(FloatMenuView.OnMenuClickListener menuListener,
                                              FloatMenuView.OnItemClickListener itemListener) {
            // Each call makes and attaches a new row; earlier rows stay until hidden.
            return new FloatLogoMenu(this, menuListener, itemListener);
        }
    }
}
