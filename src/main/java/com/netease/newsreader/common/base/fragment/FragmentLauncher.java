/*
 * Builds Intents that open an Activity hosting a fragment named by its class name, and adds
 * fragments to a FragmentManager directly. Every createIntent overload ends in the six-argument
 * one. It picks the target Activity (SingleFragmentActivity unless one is given) and the theme
 * (themeDefault unless one is given), then hands off to putFragmentExtras. putFragmentExtras
 * writes the fragment name, tag, argument bundle and theme under fixed keys, adds flags taken from
 * the server config and the argument bundle, and may switch the status bar to immersive based on
 * the argument's URL. The status bar setters all write one key, so the last write wins, including
 * the immersive one made inside putFragmentExtras.
 */
package com.netease.newsreader.common.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.resource.ResourceIds;

import java.net.MalformedURLException;
import java.net.URL;

/**
 *  用于启动Fragment的辅助类。
 */
public class FragmentLauncher {

    /**
     * SingleFragmentActivity的默认theme
     */
    public static final int themeDefault = ResourceIds.style.ActivityTheme;
    
    /**
     * SingleFragmentActivity的全屏theme
     */
    public static final int themeFullScreen = ResourceIds.style.ActivityTheme_Full;
    
    /**
     *  构造启动装有目标 fragment 的Activity的Intent。
     * @param context
     * @param fragmentClazz
     * @param extraArgBundle
     * @param dstFragmentActivitiesClass 目标fragment挂载的Activity类名
     */
    public static Intent createIntent(Context context, String fragmentClazz, String fragmentTag, Bundle extraArgBundle, Class dstFragmentActivitiesClass) {
        // Delegates with themeDefault, so callers of this overload always get the default theme.
        return createIntent(context, fragmentClazz, fragmentTag, extraArgBundle, dstFragmentActivitiesClass, themeDefault);
    }
    
    /**
     *  构造启动装有目标 fragment 的Activity的Intent。
     * @param context
     * @param fragmentClazz
     * @param extraArgBundle
     * @param dstFragmentActivitiesClass 目标fragment挂载的Activity类名
     * @param themeId 设置指定主题
     */
    public static Intent createIntent(Context context, String fragmentClazz, String fragmentTag, Bundle extraArgBundle, Class dstFragmentActivitiesClass, int themeId) {
        
        // The explicit component makes the Intent start dstFragmentActivitiesClass directly; which
        // fragment it hosts is decided only by the extras added next.
        Intent intent = new Intent(context, dstFragmentActivitiesClass);
        
        putFragmentExtras(intent, fragmentClazz, fragmentTag, extraArgBundle, themeId);
        
        return intent;
    }
    
    /**
     *  构造启动装有目标 fragment 的SingleFragmentActivity的Intent。
     * @param context
     * @param fragmentClazz
     * @param extraArgBundle
     */
    public static Intent createIntent(Context context, String fragmentClazz, String fragmentTag, Bundle extraArgBundle) {
        // Same as the five-argument overload with SingleFragmentActivity as the host and the
        // default theme.
        return createIntent(context, fragmentClazz, fragmentTag, extraArgBundle, SingleFragmentActivity.class);
    }

    /**
     *  构造启动装有目标 fragment 的SingleFragmentActivity的Intent。
     * @param context
     * @param fragmentClazz
     * @param extraArgBundle
     * @param themeId 设置指定主题
     */
    public static Intent createIntent(Context context, String fragmentClazz,String fragmentTag, Bundle extraArgBundle,int themeId) {
        // Same as the six-argument overload with SingleFragmentActivity as the host.
        return createIntent(context, fragmentClazz, fragmentTag, extraArgBundle, SingleFragmentActivity.class, themeId);
    }
    
    public static void putFragmentExtras(Intent intent, String fragmentClazz,String fragmentTag, Bundle extraArgBundle) {
        // Equivalent to the five-argument version with themeDefault.
        putFragmentExtras(intent, fragmentClazz, fragmentTag, extraArgBundle, themeDefault);
    }

    public static void putFragmentExtras(Intent intent, String fragmentClazz,String fragmentTag, Bundle extraArgBundle, int themeId) {
        // A null intent is ignored silently, so no extras, flags or immersive check are applied.
        if (intent == null) {
            return;
        }
        // FragmentRouteHandler reads these same fragment_name, fragment_tag, fragment_argu and
        // theme keys from incoming route extras, so the names must stay in step.
        intent.putExtra("fragment_name", fragmentClazz);
        intent.putExtra("fragment_tag", fragmentTag);
        intent.putExtra("fragment_argu", extraArgBundle);
        intent.putExtra("theme", themeId);
        // The server config is queried on every call, so the gesture hint reflects the setting
        // when the Intent is built; when it is disallowed, no extra_info is written at all.
        boolean isCanGesture = ServerConfigManager2.getInstance().isInnerScrollAllowed();
        if (isCanGesture) {
            intent.putExtra("extra_info", "enable gesture");
        }

        // 是否显示privacy dialog由参数决定，默认显示。
        if (extraArgBundle != null) {
            // With a non-null bundle this flag is always written, false only when the bundle
            // itself holds false; with a null bundle the extra is absent.
            intent.putExtra("show_privacy_dialog", extraArgBundle.getBoolean("show_privacy_dialog", true));
        }

        // May add param_top_bar_immersive to extraArgBundle itself rather than to the Intent, and
        // set the Intent's status bar type to immersive.
        applyTopBarImmersive(intent, extraArgBundle);
    }

    /**
     * url 的 query 中含 n_tm=ff 时，使用沉浸式顶栏和状态栏
     */
    private static void applyTopBarImmersive(Intent intent, Bundle extraArgBundle) {
        if (extraArgBundle != null) {
            try {
                // Only param_url is inspected; a missing or empty value returns before any
                // parsing.
                String url = extraArgBundle.getString("param_url");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String query = null;
                try {
                    // java.net.URL yields the query for well-formed absolute URLs; a string with
                    // no recognized protocol throws MalformedURLException and falls through to the
                    // manual split below.
                    URL u = new URL(url);
                    query = u.getQuery();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(query) && !TextUtils.isEmpty(url)) {
                    // Fallback that takes everything after the last '?'. For example,
                    // "page?a=1&n_tm=ff" has no protocol, so URL parsing fails and the query
                    // becomes "a=1&n_tm=ff". A trailing '?' gives an empty query and no change.
                    int i = url.lastIndexOf("?");
                    if (url.length() > i && i > -1) {
                        query = url.substring(i + 1, url.length());
                    }
                }
                // This is a plain substring test, so n_tm=ff matches anywhere in the query,
                // whatever parameters surround it.
                if (!TextUtils.isEmpty(query) && query.contains("n_tm=ff")) {
                    extraArgBundle.putBoolean("param_top_bar_immersive", true);
                    FragmentLauncher.setStatusBarTypeImmersive(intent);
                }
            } catch (Exception e) {
                // Any other failure is printed and swallowed, leaving the Intent without the
                // immersive settings.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 标记这个intent是经由推送通知启动
     *
     * @param intent
     */
    public static void markFromPush(Intent intent) {
        if (intent != null) {
            // Reuses the argument bundle already in the Intent, so existing fragment arguments
            // keep their values; a new bundle is created only when there is none.
            Bundle args = intent.getBundleExtra("fragment_argu");
            if (args == null) {
                args = new Bundle();
            }
            args.putBoolean("from_push", true);
            args.putBoolean("from_real_push", true);
            // The bundle is put back so that a freshly created one gets attached; the two push
            // flags are always written together.
            intent.putExtra("fragment_argu", args);
        }
    }
    
    /**
     * The three status bar setters share fragment_status_bar_type, writing 1, 2 or 4 respectively;
     * the last one called on an Intent wins.
     */
    public static void setStatusBarTypeNormal(Intent intent) {
        if (intent != null) {
            intent.putExtra("fragment_status_bar_type", 1);
        }
    }

    public static void setStatusBarTypeTransparent(Intent intent) {
        if (intent != null) {
            intent.putExtra("fragment_status_bar_type", 2);
        }
    }
    
    public static void setStatusBarTypeImmersive(Intent intent) {
        if (intent != null) {
            intent.putExtra("fragment_status_bar_type", 4);
        }
    }
    
    /**
     * 设置第一种进入式转换动画
     */
    public static void setTransitionTypeFirst(Intent intent) {
        // Both transition setters share fragment_transition_type, so a later call overwrites an
        // earlier one.
        if (intent != null) {
            intent.putExtra("fragment_transition_type", 1);
        }
    }
    
    /**
     * 设置第二种进入式转换动画
     */
    public static void setTransitionTypeSecond(Intent intent) {
        if (intent != null) {
            intent.putExtra("fragment_transition_type", 2);
        }
    }
    
    /**
     * 在指定的fragmentManager中添加指定且制定了tag的fragment。
     * 若Fragment实例已经存在，则在其处于detached状态时重新attach，并返回该实例
     * 
     * @param  context
     * @param  fragmentClsName
     * @param  fragmentManager  
     * @param  containerViewId
     * @param  tag
     * @param  args
     */ 
    public static Fragment addFragment(Context context, @NonNull FragmentManager fragmentManager, int containerViewId, 
            String fragmentClsName, String tag, Bundle args) {
        // The tag is the identity here: any fragment already registered under it is reused,
        // whatever its class or arguments.
        Fragment fg = fragmentManager.findFragmentByTag(tag);
        if (fg == null) {
            FragmentTransaction tra = fragmentManager.beginTransaction();
            // Creates the fragment by class name, with args set as its arguments.
            fg = Fragment.instantiate(context, fragmentClsName, args);
            tra.add(containerViewId, fg, tag);
            // commit() schedules the transaction rather than running it immediately.
            tra.commit();
        } else if (fg.isDetached()) {
            FragmentTransaction tra = fragmentManager.beginTransaction();
            tra.attach(fg);
            tra.commit();
        }
        // The fragment is returned in all three cases: newly added, reattached, or already
        // attached and left untouched.
        return fg;
    }
}
