/*
 * Stand-in for Google Play services' task completion listener, which ships only as an Android
 * archive that this Maven build cannot compile against.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
