/*
 * Reads one menu entry from its JSON object, adding name, option, parameter and order to
 * ImageItem's image address.
 */
package com.zenbeno.unitysdk.protocol;

import org.json.JSONObject;

/**
 * One entry of the floating menu's config, sorted by order.
 */
public class MenuItem extends ImageItem implements Comparable<MenuItem> {

    private String displayName;
    private int option;
    private String opParam;
    private int order;

    public MenuItem(JSONObject json) {
        super(json);
        displayName = json.optString("displayName");
        // optInt gives 0 for a missing or unreadable value, so such an entry has option 0.
        option = json.optInt("option");
        opParam = json.optString("opParam");
        // The same holds here: an entry without an order sorts as order 0.
        order = json.optInt("order");
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getOption() {
        return option;
    }

    public String getOpParam() {
        return opParam;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int compareTo(MenuItem other) {
        return Integer.compare(order, other.order);
    }
}
