package com.netease.newsreader.support.permission;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Results are matched to annotated callback methods by request code.
 */
public interface PermissionApi {
    boolean hasStorage();

    /**
     * The fragment receives the callbacks, so its annotated methods must use the same request
     * code.
     */
    void requestStorage(Fragment fragment);

    boolean hasLocation();

    void requestLocation(Fragment fragment);

    boolean hasCamera();

    void requestCamera(Fragment fragment);

    boolean hasPermission(String per);

    /**
     * Requests the permissions from the activity,
     * whose annotated methods receive the results.
     */
    void requestPermissions(Activity activity, int requestCode, String... per);

    /**
     * Dispatches the results to the annotated methods
     * of the object that issued the request.
     */
    void onPermissionsResult(FragmentActivity fragmentActivity, int requestCode, String[] per, int[] grant);
}
