/*
 * Builds a list of ImageItem subclasses from a JSON array by reflection, in array order.
 */
package com.zenbeno.unitysdk.protocol;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One T per element of a JSON array, each made by T's constructor from its JSON object.
 */
public class ImageItemList<T extends ImageItem> extends ArrayList<T> {

    public ImageItemList(JSONArray config, Class<T> type) {
        try {
            // T must have a public constructor taking a JSONObject, as MenuItem does.
            Constructor<T> fromJson = type.getConstructor(JSONObject.class);
            for (int i = 0; i < config.length(); i++) {
                add(fromJson.newInstance(config.getJSONObject(i)));
            }
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            // A missing constructor, a non-object element or a constructor failure all surface as
            // one IllegalArgumentException carrying the cause.
            throw new IllegalArgumentException(e);
        }
    }
}
