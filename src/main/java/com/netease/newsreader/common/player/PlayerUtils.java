/*
 * Stateless static helpers for the player: time and size text for display, URI checks, mapping of
 * errors to NewsPlayerFailure types, a user-agent string, whether a network tip should show, and
 * clamping of configured intervals to defaults.
 */
package com.netease.newsreader.common.player;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.netease.cm.core.utils.SystemUtils;
import com.netease.newsreader.common.player.settings.PlayerSettings;

import java.util.Formatter;
import java.util.Locale;

public class PlayerUtils {
    public static String formatTime(StringBuilder formatBuilder,
                                    Formatter formatter, final long timeMs) {
        // Rounds to the nearest second: 61499 ms gives 61 s, shown as 01:01. Minutes do not wrap
        // into hours, so 3600000 ms shows 60:00.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60);

        // Clears formatBuilder, so if formatter writes into it the returned text holds only this
        // time.
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public static String formatSize(int size) {
        if (size <= 0) {
            return "";
        }
        // Example: 12345 gives value 34 and hundreds 12, so "12.34M"; 5 gives "0.00M" and zero or
        // negative gives "".
        int value = size % 1000 / 10;
        int hundreds = size / 1000;
        return String.format(Locale.CHINA, "%d.%02dM", hundreds, value);
    }

    public static boolean isLocalUri(Uri uri) {
        // True for file-scheme URIs or text starting with the external storage path.
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.toString().startsWith(Environment.getExternalStorageDirectory().getPath());
    }

    public static boolean isMp4Uri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String path = uri.getLastPathSegment();
        // Checks only the last path segment, case-insensitively, so a query string does not count.
        return path != null && path.toLowerCase().endsWith("mp4");
    }

    public static boolean isLocalProxyUri(Uri uri) {
        // True when the host is the loopback address, i.e. a proxy on the device.
        return "127.0.0.1".equals(uri.getHost());
    }

    public static NewsPlayerFailure toPlayerFailure(Exception error) {
        if (error instanceof ExoPlaybackException) {
            ExoPlaybackException e = (ExoPlaybackException) error;
            // Source errors map to type 1, renderer errors to 2, and every other error, ExoPlayer
            // or not, to 3, matching the messages in NewsPlayerFailure.
            if (e.type == ExoPlaybackException.TYPE_SOURCE) {
                return new NewsPlayerFailure(1, error);
            } else if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                return new NewsPlayerFailure(2, error);
            }
        }
        return new NewsPlayerFailure(3, error);
    }

    public static String buildUserAgent() {
        // Shape: Android-<system version>(<model>)(<manufacturer>)-<app version>.
        return new StringBuilder().append("Android-")
                .append(SystemUtils.getSystemVersion()).append("(").append(SystemUtils.getDeviceModel()).append(")(")
                .append(SystemUtils.getDeviceManufacturer()).append(")-").append(SystemUtils.getAppVersion()).toString();
    }

    public static boolean shouldShowTip() {
        long lastPlayIn3GTime = PlayerSettings.getLastPlayIn3GTime(0L);
        long diff = System.currentTimeMillis() - lastPlayIn3GTime;
        boolean hasAccept = PlayerSettings.isShowNetLayerInLiveVideo(true);
        // True only within 30 minutes (1800000 ms) of the last play on a 3G network and when the
        // stored flag is false; with no stored time the default 0 makes the gap far too large.
        return diff <= 30 * 60 * 1000 && !hasAccept;
    }

    public static int checkBufferMs(int input) {
        // Keeps 1 to 59999 ms; 0, negatives and 60000 or more become 1000.
        return (input > 0 && input < 60000) ? input : 1000;
    }

    public static int checkTimeoutMs(int input) {
        // Same range as the buffer check, with 3000 as the fallback.
        return (input > 0 && input < 60000) ? input : 3000;
    }

    public static int checkRetryIntervalMs(int input) {
        // Only positivity is checked, no upper bound.
        return input > 0 ? input : 30000;
    }

    public static int checkPollIntervalMs(int input) {
        return input > 0 ? input : 60000;
    }

}
