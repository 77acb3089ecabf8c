/*
 * Carries out runtime permission checks and requests, and delivers results by calling annotated
 * methods on the requesting object through reflection. A builder-style PermissionRequest holds a
 * target, a request code, permission names and, for results, grant codes. request() asks the
 * system only for permissions not yet granted and reports the granted ones at once, while
 * handleResult() sorts the returned grants into rationale, denied and granted groups. Between
 * request and result, the object to call back is kept in a static map keyed by request code. Below
 * API 23 every permission is treated as granted.
 */
package com.netease.newsreader.support.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.netease.newsreader.support.annotation.MethodCode;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class PermissionRequest {
    private int requestCode;
    private String[] permissions;
    private int[] grantResults;
    private Object target;
    private Object callback;

    /**
     * Maps a request code to the object waiting for its result. Weak references let a destroyed
     * Fragment or Activity be collected. A second request with the same code replaces the earlier
     * entry, and dispatchResult removes the entry when the result arrives.
     */
    private static HashMap<Integer, WeakReference<Object>> pendingCallbacks = new HashMap<Integer, WeakReference<Object>>();

    /**
     * callback starts equal to target and nothing in this class changes it, so results go back to
     * the object that made the request.
     */
    private PermissionRequest(Object target) {
        this.target = target;
        this.callback = target;
    }

    public static PermissionRequest from(Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    public static PermissionRequest from(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest from(Context context) {
        return new PermissionRequest(context);
    }

    public PermissionRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest setGrantResults(int... grantResults) {
        this.grantResults = grantResults;
        return this;
    }

    public void request() {
        requestIfNeeded(target, callback, requestCode, permissions);
    }

    public void handleResult() {
        dispatchResult(target, requestCode, permissions, grantResults);
    }

    public Boolean[] check() {
        return checkPermissions(target, permissions);
    }

    @TargetApi(23)
    private void requestIfNeeded(Object target, Object callback, int requestCode, String... permissions) {
        // Without runtime permissions, everything asked for is reported as granted at once and the
        // system is never asked.
        if (!PermissionUtils.isRuntimePermissionSupported()) {
            notifyGranted(callback, requestCode, permissions);
            return;
        }

        final List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(PermissionUtils.getActivity(target), permissions);
        // The callback is saved before the system dialog opens, because the result comes back
        // later through handleResult carrying only the request code. A target that is neither an
        // Activity nor a Fragment throws only when some permission is missing.
        if (deniedPermissions.size() > 0) {
            // 动态申请Manifest权限
            if (target instanceof Activity) {
                pendingCallbacks.put(requestCode, new WeakReference<Object>(callback));
                ((Activity) target).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else if (target instanceof Fragment) {
                pendingCallbacks.put(requestCode, new WeakReference<Object>(callback));
                ((Fragment) target).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                throw new IllegalArgumentException(target.getClass().getName()
                        + " is not supported");
            }
        }

        // Permissions already held are reported right away, without waiting for the dialog.
        // Example: asking for CAMERA and storage with storage already granted calls the granted
        // handler with storage now and leaves CAMERA to dispatchResult.
        List<String> grantedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (deniedPermissions.size() == 0
                    || (!deniedPermissions.contains(permission))) {
                grantedPermissions.add(permission);
            }
        }

        // 通知权限已授权
        if (grantedPermissions.size() > 0) {
            notifyGranted(callback, requestCode,
                    grantedPermissions.toArray(new String[grantedPermissions.size()]));
        }
    }

    @TargetApi(23)
    private void dispatchResult(Object target, int requestCode, String[] permissions,
                                int[] grantResults) {
        // Removing the entry means each saved callback serves one result. If none was saved, or it
        // has been collected, the target passed in receives the result.
        WeakReference<Object> callbackRef = pendingCallbacks.remove(requestCode);
        Object callback = callbackRef != null ? callbackRef.get() : null;
        if (callback == null) {
            callback = target;
        }
        List<String> deniedList = new ArrayList<String>();
        List<String> grantedList = new ArrayList<String>();
        // grantResults[i] belongs to permissions[i]. The loop runs over grantResults, so
        // permissions must be at least as long.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            } else {
                grantedList.add(permissions[i]);
            }
        }

        // 需要向用户说明理由的权限
        List<String> rationales = PermissionUtils.getRationaleList(PermissionUtils.getActivity(target),
                deniedList);
        // getRationaleList removed each permission it returned from deniedList, so a refused
        // permission goes to either the rationale handler or the denied handler, never both.
        // Handlers run in the order rationale, denied, granted.
        if (rationales.size() > 0) {
            notifyRationale(callback, requestCode,
                    rationales.toArray(new String[rationales.size()]));
        }

        // 权限被拒绝
        if (deniedList.size() > 0) {
            notifyDenied(callback, requestCode,
                    deniedList.toArray(new String[deniedList.size()]));
        }

        // 已被授权
        if (grantedList.size() > 0) {
            notifyGranted(callback, requestCode,
                    grantedList.toArray(new String[grantedList.size()]));
        }
    }

    @TargetApi(23)
    private Boolean[] checkPermissions(Object target, String... permissions) {
        // When the target is not a Context, the entries stay null rather than false.
        Boolean[] result = new Boolean[permissions.length];
        if (!PermissionUtils.isRuntimePermissionSupported()) {
            for (int i = 0; i < result.length; i++) {
                result[i] = true;
            }
            return result;
        }
        if (!(target instanceof Context)) {
            return result;
        }
        Context context = (Context) target;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            result[i] = PermissionUtils.hasPermission(context, permission);
        }
        return result;
    }

    /**
     * Each outcome has its own annotation: MethodPriority marks the granted handler, MethodOrder
     * the denied one and MethodCode the rationale one. The annotation's value must equal the
     * request code.
     */
    private void notifyGranted(Object target, int requestCode, String... permissions) {
        Method method = PermissionUtils.findAnnotatedMethod(target.getClass(), MethodPriority.class, requestCode);
        invokeCallback(target, method, permissions);
    }

    private void notifyDenied(Object target, int requestCode, String... permissions) {
        Method method = PermissionUtils.findAnnotatedMethod(target.getClass(), MethodOrder.class, requestCode);
        invokeCallback(target, method, permissions);
    }

    private void notifyRationale(Object target, int requestCode, String... permissions) {
        Method method = PermissionUtils.findAnnotatedMethod(target.getClass(), MethodCode.class, requestCode);
        invokeCallback(target, method, permissions);
    }

    private void invokeCallback(Object target, Method method, String... permissions) {
        if (null != method) {
            try {
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                // The whole String[] is passed as the one argument, so a handler must take a
                // String[] or String... parameter. A method with another signature makes invoke
                // throw IllegalArgumentException, which is not caught here.
                method.invoke(target, new Object[]{permissions});
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public static class PermissionUtils {
        /**
         * Runtime permissions exist from Android 6.0, API 23.
         */
        public static boolean isRuntimePermissionSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        }

        /**
         * Get the permissions that are not granted.
         *
         * @param permissions The permission list that will be checked.
         * @return 被拒绝的权限
         */
        @TargetApi(23)
        public static List<String> getDeniedPermissions(Context context, String... permissions) {
            List<String> deniedPermissions = new ArrayList<String>();
            for (String permission : permissions) {
                if (!PermissionUtils.hasPermission(context, permission)) {
                    deniedPermissions.add(permission);
                }
            }
            return deniedPermissions;
        }

        /**
         * Check the permission status.
         *
         * @param context    A context to check the permission.
         * @param permission Waiting to be tested permission.
         * @return Permission status.
         */
        @TargetApi(23)
        public static boolean hasPermission(Context context, String permission) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        @TargetApi(23)
        public static List<String> getRationaleList(Activity activity, List<String> mDeniedPermissionList) {
            List<String> rationales = new ArrayList<String>();

            // CopyOnWriteArrayList , 避免遍历过程中list被修改
            CopyOnWriteArrayList<String> safeMDeniedPermissionList = new CopyOnWriteArrayList<String>(mDeniedPermissionList);
            // 遍历被拒绝的权限列表
            for (String permission : safeMDeniedPermissionList) {
                // Android answers true when the user refused the permission before without
                // choosing not to be asked again, so only those permissions land in the rationale
                // list.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // 需要向用户说明此权限的理由
                    rationales.add(permission);
                    // 从被拒绝的列表中移除
                    mDeniedPermissionList.remove(permission);
                }
            }
            return rationales;
        }

        /**
         * Compares the code to the value of whichever of the three annotations is given; any other
         * annotation type never matches. The caller has already checked that the annotation is
         * present, so getAnnotation does not return null.
         */
        public static boolean matchesRequestCode(Method method, Class annotation, int code) {
            if (annotation.equals(MethodOrder.class)) {
                MethodOrder param = method.getAnnotation(MethodOrder.class);
                if (code != param.order()) {
                    return false;
                }
            } else if (annotation.equals(MethodPriority.class)) {
                MethodPriority param = method.getAnnotation(MethodPriority.class);
                if (code != param.priority()) {
                    return false;
                }
            } else if (annotation.equals(MethodCode.class)) {
                MethodCode param = method.getAnnotation(MethodCode.class);
                if (code != param.code()) {
                    return false;
                }
            } else {
                return false;
            }
            return true;
        }

        /**
         * Looks through the class's own methods, including private ones, then each superclass, and
         * returns the first match, so a subclass handler wins over an inherited one. Returns null
         * when none matches, which makes the notify call do nothing.
         */
        public static <A extends Annotation> Method findAnnotatedMethod(Class<?> cls,
                                                                        Class<A> annotation, int priority) {
            while (cls != null) {
                for (Method m : cls.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(annotation)) {
                        if (matchesRequestCode(m, annotation, priority)) {
                            return m;
                        }
                    }
                }
                cls = cls.getSuperclass();
            }
            return null;
        }

        /**
         * Returns null for any other target, such as a plain Context.
         */
        public static Activity getActivity(Object target) {
            if (target instanceof Fragment) {
                return ((Fragment) target).getActivity();
            } else if (target instanceof Activity) {
                return (Activity) target;
            }
            return null;
        }
    }
}
