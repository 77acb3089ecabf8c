/*
 * Process-wide implementation of PermissionApi that turns each check, request and result into a
 * PermissionRequest call. The named helpers fix both the permission and the request code: 2 for
 * coarse location, 3 for external storage writes and 4 for the camera. That code later selects
 * which annotated method receives the result. Every call catches and prints exceptions instead of
 * passing them to the caller.
 */
package com.netease.newsreader.support.permission;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.cm.core.CoreContext;

public class PermissionManager implements PermissionApi {
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile PermissionApi instance;

    private PermissionManager() {
    }

    public static PermissionApi getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean hasStorage() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void requestStorage(Fragment fragment) {
        requestPermissions(fragment, 3, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean hasLocation() {
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void requestLocation(Fragment fragment) {
        requestPermissions(fragment, 2, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean hasCamera() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    @Override
    public void requestCamera(Fragment fragment) {
        requestPermissions(fragment, 4, Manifest.permission.CAMERA);
    }

    @Override
    public boolean hasPermission(String per) {
        // result[0] is the answer for the single permission passed; below API 23 the check reports
        // true.
        Boolean[] result = checkPermissions(per);
        return result[0];
    }

    /**
     * Fragment overload, not part of PermissionApi, used by the three named request helpers.
     */
    public void requestPermissions(Fragment fragment, int requestCode, String... per) {
        try {
            PermissionRequest.from(fragment)
                    .setRequestCode(requestCode)
                    .setPermissions(per)
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestPermissions(Activity activity, int requestCode, String... per) {
        try {
            PermissionRequest.from(activity)
                    .setRequestCode(requestCode)
                    .setPermissions(per)
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsResult(FragmentActivity fragmentActivity,
                                    int requestCode,
                                    String[] per,
                                    int[] grant) {
        // A new PermissionRequest is built here. The object to call back is found again through
        // the request code saved when the request went out.
        try {
            PermissionRequest.from(fragmentActivity)
                    .setRequestCode(requestCode)
                    .setPermissions(per)
                    .setGrantResults(grant)
                    .handleResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks against the application context from CoreContext. If the check throws, every
     * permission comes back false, and the array stays as long as per.
     */
    public Boolean[] checkPermissions(String... per) {
        try {
            Boolean[] result = PermissionRequest.from(CoreContext.getContext())
                    .setPermissions(per)
                    .check();

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Boolean[] result = new Boolean[per.length];
            for (int i = 0; i < per.length; i++) {
                result[i] = false;
            }
            return result;
        }
    }
}
