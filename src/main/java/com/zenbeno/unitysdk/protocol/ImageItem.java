/*
 * Base for config entries that carry an image: the constructor reads the address, and
 * ImageItemDownloader records where the file went.
 */
package com.zenbeno.unitysdk.protocol;

import org.json.JSONObject;

/**
 * An entry of a config whose image ImageItemDownloader fetches: "imageUrl" is its address, and
 * the local file path is set once the image is saved.
 */
public abstract class ImageItem {

    private String imageUrl;
    private String localFilePath;

    protected ImageItem(JSONObject json) {
        imageUrl = json.optString("imageUrl");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Null until a download succeeds.
     */
    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }
}
