/*
 * Parses the menu JSON into MenuItem entries and orders them for display. The constructor reads
 * the icon size from the option 0 item and takes the first other item with the lowest order. It
 * gives that item order Integer.MAX_VALUE, then sorts the list with the items' own comparison.
 */
package com.zenbeno.unitysdk.protocol;

import java.util.Collections;

import org.json.JSONArray;

public class MenuList extends ImageItemList<MenuItem> {

    int iconSize;

    public MenuList(JSONArray menuConfig) {
        super(menuConfig, MenuItem.class);

        MenuItem center = null;
        int order = Integer.MAX_VALUE;
        for (MenuItem item : this) {
            if(item.getOption() == 0){
                // Read as a float, as MenuWrapper reads the same value; any fraction is dropped.
                iconSize = (int) Float.parseFloat(item.getOpParam());
            }else if (item.getOrder() < order) {
                order = item.getOrder();
                center = item;
            }
        }

        if (center != null) {
            // Only a strictly smaller order replaces the candidate, so on a tie the earliest item
            // is the one moved.
            center.setOrder(Integer.MAX_VALUE);
        }
        Collections.sort(this);
    }

    public int getIconSize() {
        return iconSize;
    }

}
