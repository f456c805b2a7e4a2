/*
 * Fetches config images off the main thread, one after another, then calls back on the main
 * thread. Files are named by each item's index in the folder, so a later run with the same folder
 * overwrites them. The item list is read on the background thread, so it should not change until
 * onDone runs.
 */
package com.zenbeno.unitysdk.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.zenbeno.unitysdk.protocol.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * Saves each item's image into a folder of the app's own files and sets the item's local file
 * path, then runs onDone on the main thread. An image that fails leaves its item without a file.
 */
public class ImageItemDownloader extends AsyncTask<Void, Void, Void> {

    private final List<? extends ImageItem> items;
    private final File folder;
    private final Runnable onDone;

    public ImageItemDownloader(Activity activity, List<? extends ImageItem> items, String folder, Runnable onDone) {
        this.items = items;
        // Only the path is made here; the folder is created when the task runs.
        this.folder = new File(activity.getFilesDir(), folder);
        this.onDone = onDone;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Already existing is fine; if the folder cannot be made, every file open fails and is
        // logged.
        folder.mkdirs();
        for (int i = 0; i < items.size(); i++) {
            ImageItem item = items.get(i);
            File file = new File(folder, String.valueOf(i));
            // The input opens first, so an address that fails to open leaves no file behind.
            try (InputStream in = new URL(item.getImageUrl()).openStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Set only after the whole body is written; a failure part way leaves a partial
                // file but no path.
                item.setLocalFilePath(file.getAbsolutePath());
            } catch (IOException e) {
                Log.d("ZenbeNoSDKPlugin", "ImageItemDownloader " + item.getImageUrl() + ": " + e);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs after every item is tried, failures included.
        onDone.run();
    }
}
