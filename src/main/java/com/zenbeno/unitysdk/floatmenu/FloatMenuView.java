/*
 * Lays out the opened menu as one horizontal row and wires each entry's tap to both listeners.
 * Entries take MenuSize's item width and height and its offset as a gap, so MenuSize must hold its
 * sizes before the view is built. startAnim walks the built entries and relies on every child of
 * the entries row being an ItemView.
 */
package com.zenbeno.unitysdk.floatmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The opened menu: the left end, the entries over bgDrawable, the right end. Entry i is an ItemView
 * whose tap reports i, the entry's index in the list given.
 */
public class FloatMenuView extends LinearLayout {

    /**
     * Gets the tapped entry's index and web URL, and dismiss when FloatLogoMenu closes the open
     * menu.
     */
    public interface OnMenuClickListener {
        void onItemClick(int pos, String url);

        void dismiss();
    }

    /**
     * Gets the tapped entry's view before OnMenuClickListener hears of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View v);
    }

    /**
     * Holds only ItemViews, which lets startAnim cast every child.
     */
    private final LinearLayout items;

    /**
     * itemColor fills each entry's circle.
     */
    public FloatMenuView(Context context, List<FloatItem> floatItems, Drawable bgDrawable,
                         Bitmap leftEnd, Bitmap rightEnd, int itemColor,
                         final OnMenuClickListener menuListener, final OnItemClickListener itemListener) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView left = new ImageView(context);
        left.setImageBitmap(leftEnd);
        addView(left);

        items = new LinearLayout(context);
        items.setGravity(Gravity.CENTER_VERTICAL);
        // The background covers the entries only, not the two ends.
        items.setBackground(bgDrawable);
        int width = MenuSize.getmItemWidth();
        int height = MenuSize.getmItemHeight();
        int radius = MenuSize.getmLogoBackgroundRadius();
        for (int i = 0; i < floatItems.size(); i++) {
            // Copied per round so each click listener reports its own index.
            final int pos = i;
            final FloatItem floatItem = floatItems.get(i);
            ItemView itemView = new ItemView(context);
            itemView.init(i, 0, 0, width, height, i, floatItem, radius, 0, itemColor);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both listeners get every tap, the view listener first.
                    itemListener.onItemClick(v);
                    menuListener.onItemClick(pos, floatItem.getWebURL());
                }
            });
            LayoutParams params = new LayoutParams(width, height);
            // The gap sits to the left of every entry, the first included.
            params.leftMargin = MenuSize.getOffset();
            items.addView(itemView, params);
        }
        addView(items);

        ImageView right = new ImageView(context);
        right.setImageBitmap(rightEnd);
        addView(right);
    }

    public void startAnim() {
        for (int i = 0; i < items.getChildCount(); i++) {
            ((ItemView) items.getChildAt(i)).startAnim();
        }
    }
}
