/*
 * Declares checks and requests for storage, location and camera permissions, plus generic ones by
 * name. Its default methods are alternate names that forward to the abstract ones.
 */
package com.netease.newsreader.support.permission;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public interface PermissionApi {
    boolean hasStorage();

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

    // 调用方使用的同义方法

    default boolean hasStoragePermission() {
        return hasStorage();
    }

    default boolean hasSdCardPermission() {
        return hasStorage();
    }

    default boolean isLocationEnabled() {
        return hasLocation();
    }

    default void requestStoragePermission(Fragment fragment) {
        requestStorage(fragment);
    }

    /**
     * Despite its generic name, this overload asks for storage only, the same as requestStorage.
     */
    default void requestPermission(Fragment fragment) {
        requestStorage(fragment);
    }

    default void requestCameraPermission(Fragment fragment) {
        requestCamera(fragment);
    }

    /**
     * 页面需要定位时登记并请求定位权限。
     */
    default void register(Fragment fragment) {
        // Only issues the location request; this default keeps no other state.
        requestLocation(fragment);
    }

    /**
     * Unlike the Fragment overload, this Activity overload forwards the given code and permissions
     * as they are.
     */
    default void requestPermission(Activity activity, int requestCode, String... per) {
        requestPermissions(activity, requestCode, per);
    }

    /**
     * Forwards the result arrays unchanged; per and grant are paired by index.
     */
    default void onRequestPermissionsResult(FragmentActivity fragmentActivity, int requestCode, String[] per, int[] grant) {
        onPermissionsResult(fragmentActivity, requestCode, per, grant);
    }
}
