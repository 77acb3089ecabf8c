/*
 * Small helpers: integer parsing with a fallback, escaping quotes inside a quoted span, switching
 * an Activity to immersive full screen, and reporting pending GL and EGL errors without throwing.
 * parseInt routes through parseIntOrDefault with a default of 0.
 */
package com.netease.insightar.util;

import android.app.Activity;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.insightar.exception.ArInsightGlException;

public class GeneralUtil {

    /**
     * Integer.valueOf throws NumberFormatException for null, empty or non-numeric text, and all of
     * these map to defaultValue: "12" gives 12, while "1.5" gives the default.
     */
    public static int parseIntOrDefault(String string, int defaultValue) {
        try{
            return Integer.valueOf(string);
        }catch (NumberFormatException e){
            return defaultValue;
        }
    }

    /**
     * Escapes every quote strictly between the first and last quote and leaves those two intact,
     * so a "b"c" d becomes a "b\"c" d. A string with fewer than two quotes, or nothing between
     * them, is returned as is.
     */
    public static String escapeQuotes(String str) {
        int startPos;
        int endPos;
        startPos = str.indexOf("\"");

        if (startPos == -1) {
            return str;
        }

        endPos = str.lastIndexOf("\"");

        if (endPos == -1) {
            return str;
        }

        startPos += 1;

        if (startPos >= endPos) {
            return str;
        }

        String tempStr = str.substring(startPos, endPos);
        String ret = tempStr.replaceAll("\"", "\\\\\"");
        return str.substring(0, startPos) + ret + str.substring(endPos, str.length());
    }


    @SuppressWarnings("deprecation")
    public static final void setFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        int flag_value;
        Window window = activity.getWindow();
        // API 19 and up get sticky immersive mode, where bars swiped into view hide again; older
        // versions fall back to low profile.
        if (Build.VERSION.SDK_INT >= 19) {
            flag_value = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag_value = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        window.getDecorView().setSystemUiVisibility(flag_value);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //调整手机刘海
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P on, the layout extends into the display cutout along the short edges.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    public static int parseInt(String string) {
        return parseIntOrDefault(string, 0);
    }

    /**
     * glGetError reads the error flag of the GL context current on the calling thread. A failure
     * is reported by printing a stack trace rather than thrown, e.g. "draw: glError 0x502".
     */
    public static void checkGlError(String prefix) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            ArInsightGlException.obtain(prefix + ": glError 0x" + Integer.toHexString(error)).printStackTrace();
        }
    }

    /**
     * The same report for EGL, against EGL_SUCCESS instead of GL_NO_ERROR.
     */
    public static void checkEglError(String prefix) {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            ArInsightGlException.obtain(prefix + ": eglError 0x" + Integer.toHexString(error)).printStackTrace();
        }
    }
}
