// Stand-in for Google Play services' Task: already complete, it calls each listener at once.
package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * This Task holds only a success flag and no result value, unlike the real Task.
 */
public class Task<T> {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
