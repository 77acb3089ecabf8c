/*
 * Static helpers for an Android AR app: reading device and screen metrics, converting between dp,
 * sp and px, formatting byte sizes, checking permissions and AR hardware support, loading the
 * native engine library, and post-processing captured bitmaps. A few methods call each other:
 * decorateImage sizes its border with dpToPx, getNavigationBarHeight subtracts getScreenHeight
 * from getRealScreenHeight, and isNubia delegates to isNubiaDevice. loadNativeLibrary records its
 * success in the shared static libraryLoaded flag. Several screen queries reach platform methods
 * by reflection and fall back to 0, false or default metrics when that throws.
 */
package com.netease.insightar.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * Returns null both when no file exists at the path and when decoding throws;
     * BitmapFactory.decodeFile can itself return null for data it cannot decode.
     */
    private Bitmap decodeBitmapFile(String shotThumbnail){
        Bitmap bitmap = null;
        try {
            File file = new File(shotThumbnail);
            if(file.exists()){
                bitmap = BitmapFactory.decodeFile(shotThumbnail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将文件大小转换成标准的显示格式
     * @param size  1024
     * @return      1.0 KB
    */
    @SuppressLint("DefaultLocale")
    public static String formatFileSize(long size) {
        // Values under 1024 print as a whole number of bytes with no space, e.g. 512 gives "512B";
        // negative sizes also take this branch.
        if (size < 1024) {
            return (size) + "B";
        } else {
            String[] units = {"K", "M", "G", "T", "P", "E"};
            // digitGroups is floor(log base 1024 of size): 1536 gives 1, so 1536 / 1024 = 1.5
            // prints as "1.5 KB", and 5,000,000 gives 2 and "4.8 MB". units starts at the first
            // power of 1024, hence the index digitGroups - 1; Long.MAX_VALUE reaches 6, the last
            // entry "E".
            int digitGroups = (int) (Math.log(size) / Math.log(1024));
            return String.format("%.1f %sB",
                    size / Math.pow(1024, digitGroups),
                    units[digitGroups - 1]);
        }
    }

    /**
     * Reads the AR_APP_KEY string from the app's manifest meta-data. Returns null when there is no
     * meta-data block, when the entry is absent, or when the package lookup fails.
     */
    public static String getAppKey(Context context) {
        String key = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                key = info.metaData.getString("AR_APP_KEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Returns whether the AREngine library loaded. libraryLoaded is only set on success and this
     * method never clears it, so a failed later attempt leaves an earlier true in place.
     */
    public static boolean loadNativeLibrary() {
        try {
            System.loadLibrary("AREngine");
            libraryLoaded = true;
        } catch (Exception e) {
            return false;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }

        return true;
    }

    /**
     * Shared flag that loadNativeLibrary sets to true once the native library has loaded.
     */
    public static boolean libraryLoaded = false;

    /**
     * Starts from the platform's config_showNavigationBar boolean resource, which counts as false
     * when its id is not found. The qemu.hw.mainkeys system property then overrides it: "1" means
     * hardware keys and no bar, "0" forces a bar, and any other value keeps the resource result.
     */
    public static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigation;

        Resources resources = activity.getResources();
        int id = resources.getIdentifier("config_showNavigationBar",
                "bool", "android");
        if (id > 0) {
            hasNavigation = resources.getBoolean(id);
        } else {
            hasNavigation = false;
        }
        // SystemProperties is reached through reflection; any exception on that path makes the
        // method return false, even when the resource said a bar is shown.
        try {
            @SuppressLint("PrivateApi")
            Class<?> systemPropertiesClass = Class.forName(
                    "android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) method.invoke(
                    systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigation = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigation = true;
            }
        } catch (Exception e) {
            hasNavigation = false;
        }

        return hasNavigation;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns a new bitmap scaled so the picture's width becomes 1080 px, optionally framed in
     * white with the badge at the bottom right. The input is turned -90 degrees here and +90
     * degrees back when drawn, so the result keeps the original orientation: a 1920x1080 input
     * gives imageWidth about 608 and imageHeight 1080, and a 1080x608 output without a badge.
     */
    public static Bitmap decorateImage(Context context, Bitmap bitmap, Bitmap badgeBitmap) {

        int width = 1080;
        if (bitmap == null) {
            return null;
        }
        // Marks the caller's bitmap as having no alpha channel before it is transformed.
        bitmap.setHasAlpha(false);

        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        // The scale uses the pre-rotation width, which becomes the rotated image's height, so
        // imageHeight comes out at 1080 px.
        float scale = (float) width / bitmap.getWidth();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        if (badgeBitmap != null) {
            // Both sizes depend on screen density: at 480 dpi they are 78 px and 300 px.
            int badgeMargin = dpToPx(context, 26);
            int bottomHeight = dpToPx(context, 100);
            // decorate image
            Drawable badge = new BitmapDrawable(context.getResources(), badgeBitmap);

            // new bitmap width border
            Bitmap newBitmap = Bitmap.createBitmap(imageHeight + badgeMargin * 2, imageWidth + badgeMargin + bottomHeight, Bitmap.Config.ARGB_8888);

            // The canvas is imageHeight + 2 * margin wide and imageWidth + margin + bottomHeight
            // tall: the upright picture with a margin on its left, top and right, and a taller
            // strip below it for the badge.
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawARGB(255, 255, 255, 255);
            int canvasWidth = canvas.getWidth();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);

            // Paints the top, bottom, left and right border strips white around the area the
            // picture will cover.
            canvas.drawRect(0, 0, canvasWidth, badgeMargin, paint);
            canvas.drawRect(0, canvas.getHeight() - bottomHeight, canvasWidth, canvas.getHeight(), paint);
            canvas.drawRect(0, badgeMargin, badgeMargin, canvas.getHeight() - bottomHeight, paint);
            canvas.drawRect(canvasWidth - badgeMargin, badgeMargin, canvasWidth, canvas.getHeight() - bottomHeight, paint);

            canvas.save();
            // The translation puts the picture's corner inside the frame; save and restore keep it
            // from shifting the badge drawn afterwards.
            canvas.translate(badgeMargin, badgeMargin);
            Matrix m = new Matrix();
            m.postRotate(90);
            // newY works out to bottomHeight minus the badge's intrinsic height, and the picture
            // is shifted by it only when its size is below the margin. With a 300 px strip and a
            // 320 px badge, newY is -20 and the picture moves up 20 px; with a 100 px badge, newY
            // is 200 and no shift is applied.
            int newY = canvas.getHeight() - badge.getIntrinsicHeight() - imageWidth - badgeMargin;
            float y = 0;
            // if badge overlay image, then move image down
            if (Math.abs(newY) < badgeMargin) {
                y = newY;
            }
            // Rotating +90 maps the imageWidth x imageHeight bitmap onto x from -imageHeight to 0,
            // so translating by imageHeight brings it back to x 0..imageHeight, upright.
            m.postTranslate(imageHeight, y);
            canvas.drawBitmap(bitmap, m, null);
            canvas.restore();

            // draw badge
            badge.setBounds(canvasWidth - badgeMargin - badge.getIntrinsicWidth(), canvas.getHeight() - badge.getIntrinsicHeight(), canvasWidth - badgeMargin, canvas.getHeight());
            // The badge sits on the canvas's bottom edge, with its right side one margin in from
            // the right edge, drawn over the bottom strip.
            badge.draw(canvas);

            return newBitmap;
        }

        // not decorate image
        Bitmap newBitmap = Bitmap.createBitmap(imageHeight, imageWidth, Bitmap.Config.ARGB_8888);
        // Without a badge the output is just the picture turned back upright, imageHeight wide and
        // imageWidth tall, with no border.
        Canvas canvas = new Canvas(newBitmap);

        // rotate bitmap
        Matrix m = new Matrix();
        m.postRotate(90);
        m.postTranslate(imageHeight, 0);
        canvas.drawBitmap(bitmap, m, null);
        return newBitmap;
    }

    /**
     * Draws an opaque anti-aliased rounded rectangle as a mask, then draws the source with SRC_IN
     * so only pixels inside the mask keep the image. The corners stay transparent in the ARGB_8888
     * output, and a null bitmap returns null.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int cornerRadius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setXfermode(null);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, src, rect, paint);

        return output;
    }

    /**
     * Takes the content view's top offset as the status bar height, so the value only means
     * something once the window has been laid out.
     */
    public static int getStatusBarHeight(Activity activity) {
        View view = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        return view.getTop();
    }

    /**
     * If the WindowManager service is missing, the DisplayMetrics stays unfilled and 0 is
     * returned. These metrics describe the usable display area, unlike getRealScreenWidth.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null)
            wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Same as getScreenWidth but for height; getNavigationBarHeight subtracts this value from the
     * real height.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null)
            wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    // 判断是否失误Nubia的手机
    private static boolean isNubiaDevice() {
        // Checks both manufacturer and brand, ignoring case, so a match in either field is enough.
        return "nubia".equalsIgnoreCase(Build.MANUFACTURER) || "nubia".equalsIgnoreCase(Build.BRAND);
    }



    public static boolean isNubia() {
        // 判断是否失误Nubia的手机
        return isNubiaDevice();
    }

    /**
     * Calls Display.getRealMetrics by reflection to get the full physical width including system
     * bars; any failure is logged and 0 is returned.
     */
    public static int getRealScreenWidth(Context context) {
        int width = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display localDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        try {
            @SuppressLint("PrivateApi")
            Class<?> localClass = Class.forName("android.view.Display");
            Method localMethod = localClass.getMethod("getRealMetrics", DisplayMetrics.class);
            localMethod.invoke(localDisplay, localDisplayMetrics);
            width = localDisplayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }


    /**
     * Height counterpart of getRealScreenWidth, also returning 0 when the reflective call fails.
     */
    public static int getRealScreenHeight(Context context) {
        int height = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display localDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        try {
            @SuppressLint("PrivateApi")
            Class<?> localClass = Class.forName("android.view.Display");
            Method localMethod = localClass.getMethod("getRealMetrics", DisplayMetrics.class);
            localMethod.invoke(localDisplay, localDisplayMetrics);
            height = localDisplayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Converts with the resource display metrics, which include the user's font scale; the int
     * cast truncates the float result toward zero.
     */
    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, context.getResources().getDisplayMetrics());
    }

    // compares the real screen height with the usable screen height
    public static boolean hasNavigationBarRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        DisplayMetrics realMetrics = new DisplayMetrics();
        // From API 17 getRealMetrics is called directly; earlier versions try it by reflection and
        // fall back to default metrics if that throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realMetrics);
        } else {
            try {
                Class<?> localDisplayClass = Class.forName("android.view.Display");
                Method mGetRealMetrics = localDisplayClass.getMethod("getRealMetrics", DisplayMetrics.class);
                mGetRealMetrics.invoke(display, realMetrics);
            } catch (Exception e) {
                realMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        int realHeight = realMetrics.heightPixels;
        // Any positive gap between real and usable height counts as a navigation bar, e.g. 2340
        // real against 2210 usable gives true.
        return (realHeight - usableHeight) > 0;
    }


    /**
     * Scales by densityDpi / 160 and rounds to nearest: 26 dp at 480 dpi is 78 px, and 1 dp at 240
     * dpi is 1.5, rounded to 2. If the WindowManager service is missing, densityDpi stays 0 and
     * the result is 0.
     */
    public static int dpToPx(Context context, int dp) {
        int px = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null)
            wm.getDefaultDisplay().getMetrics(metrics);

        px = Math.round(dp * metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     * Inverse of dpToPx, but reads densityDpi from the resources' metrics and does not round: 78
     * px at 480 dpi gives 26.0.
     */
    public static float pxToDp(Context context, float px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return px / (dm.densityDpi / 160f);
    }

    // return navigation bar height
    public static int getNavigationBarHeight(Context context) {
        // Real height minus usable height on the default display, e.g. 2340 - 2210 = 130 px.
        return getRealScreenHeight(context) - getScreenHeight(context);
    }

    /**
     * Builds one "label: value" line per Build field, joined by newlines with none at the end.
     */
    public static String getDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("Build.BOARD: " + Build.BOARD)
                .append("\nBOOTLOADER: " + Build.BOOTLOADER)
                .append("\nBuild.BRAND: " + Build.BRAND)
                .append("\nCPU_ABI: " + Build.CPU_ABI)
                .append("\nCPU_ABI2: " + Build.CPU_ABI2)
                .append("\nBuild.DEVICE: " + Build.DEVICE)
                .append("\nBuild.DISPLAY: " + Build.DISPLAY)
                .append("\nRadioVersion: " + Build.getRadioVersion())
                .append("\nFINGERPRINT: " + Build.FINGERPRINT)
                .append("\nBuild.HARDWARE: " + Build.HARDWARE)
                .append("\nHOST: " + Build.HOST)
                .append("\nBuild.ID: " + Build.ID)
                .append("\nBuild.MANUFACTURER: " + Build.MANUFACTURER)
                .append("\nBuild.MODEL: " + Build.MODEL)
                .append("\nBuild.SERIAL: " + Build.SERIAL)
                .append("\nBuild.PRODUCT: " + Build.PRODUCT)
                .append("\nBuild.TAGS: " + Build.TAGS)
                .append("\nTIME: " + Build.TIME)
                .append("\nBuild.TYPE: " + Build.TYPE)
                .append("\nUSER: " + Build.USER);
        return builder.toString();
    }

    /**
     * Checks in order for a non-null context, a SensorManager, API 21 or later with
     * linear-acceleration, gyroscope and gravity sensors, and an ARM ABI. The first failing
     * check's message is logged under TAG and false is returned; success returns true without
     * logging.
     */
    public static boolean checkArSupport(Context context) {

        String errorMessage = null;
        if(context == null) {
            errorMessage = "Context cannot be null";
        } else {
            SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                errorMessage = "Could not get SensorManager";
            } else {
                Sensor linearAccelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
                Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || linearAccelerationSensor == null || gyroscope == null || gravitySensor == null) {
                    errorMessage = "The required Sensors could not be obtained";
                } else {
                    // Both ABI fields are joined with a space so either one can match: CPU_ABI
                    // "x86" with CPU_ABI2 "armeabi-v7a" still passes. The error message names only
                    // CPU_ABI.
                    String arc = Build.CPU_ABI + " " + Build.CPU_ABI2;
                    if (arc.contains("armeabi-v7a") || arc.contains("arm64-v8a")) {
                        return true;
                    }
                    errorMessage = "The architecture of this device: " + Build.CPU_ABI + " do not support InsightAR";
                }
            }
        }
        Logger.error(TAG, errorMessage);
        return false;
    }

    /**
     * Log tag used by checkArSupport.
     */
    private final static String TAG = "b";
}
