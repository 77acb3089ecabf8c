/*
 * Collects device facts from system services through the SDK's stored Context; each query method
 * falls back to "UNKNOWN", "" or null when that Context or a service is missing. A single instance
 * is created lazily through Holder. The location is the only state: requestLocation refreshes it,
 * getLocation returns the kept value without asking the system, and stopLocation clears it, all
 * synchronized on the instance.
 */
package com.netease.neliveplayer.proxy.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.netease.neliveplayer.NESDKManager;
import com.netease.neliveplayer.util.PermissionUtil;

/**
 * Device facts the player reports with its statistics: network type, operator, device id and
 * the last known location (only with the location permission).
 */
public class DeviceInfo {

    /**
     * Holder is loaded, and the instance built, on first access to INSTANCE; class loading makes
     * that creation happen once.
     */
    public static final class Holder {
        public static final DeviceInfo INSTANCE = new DeviceInfo();
    }

    private Location lastLocation;

    private DeviceInfo() {
    }

    private static final java.util.Random RANDOM = new java.util.Random();

    /** A random int from 0 to bound - 1. */
    public static int randomInt(int bound) {
        // bound must be positive, or Random.nextInt throws IllegalArgumentException; for example,
        // 3 gives 0, 1 or 2.
        return RANDOM.nextInt(bound);
    }

    /** "WIFI", "2G", "3G", "4G", or "UNKNOWN" (also with no network). */
    public String getNetworkType() {
        Context context = NESDKManager.getContext();
        if (context == null) {
            return "UNKNOWN";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // For mobile links the subtype decides the generation; any subtype not listed here, such
        // as a newer generation, gives UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "UNKNOWN";
        }
    }

    /** Name of the SIM operator, "" when unknown. */
    public String getIsp() {
        Context context = NESDKManager.getContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing service and a null operator name both give an empty string.
        return tm == null || tm.getSimOperatorName() == null ? "" : tm.getSimOperatorName();
    }

    /** The ANDROID_ID of the device, "" when unknown. */
    public String getDeviceId() {
        Context context = NESDKManager.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Reads the last known location (network, then GPS) and keeps it; null without permission. */
    @SuppressLint("MissingPermission")
    public synchronized Location requestLocation() {
        Context context = NESDKManager.getContext();
        // Only the coarse location permission is checked. Without it, or without a Context, null
        // is returned and the kept location stays as it was.
        if (context == null || !PermissionUtil.hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        try {
            // The network provider is asked first, and GPS only when it has no fix; if both are
            // null the kept location becomes null.
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            lastLocation = location;
        } catch (Exception e) {
            // Any exception from the location service, for example a refused permission, clears
            // the kept location, and null is returned.
            lastLocation = null;
        }
        return lastLocation;
    }

    /**
     * Returns what the last requestLocation stored; null before any call or after stopLocation.
     */
    public synchronized Location getLocation() {
        return lastLocation;
    }

    /** Forgets the kept location. */
    public synchronized void stopLocation() {
        lastLocation = null;
    }
}
