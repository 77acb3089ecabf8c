/*
 * When a server config switch is on, routes a fixed set of broadcasts through one app-wide
 * receiver instead of letting each listed receiver register with the system itself. init reads the
 * switch, builds one IntentFilter from every action of every rule and registers a
 * ReceiverDispatcher on the core context. register accepts a receiver only if a rule matches its
 * class and filter, storing it in the shared entries list, and the dispatcher forwards each
 * broadcast to entries whose filter has that action. register, unregister and release do nothing
 * until init has found the switch on, while addHwWhiteList works on its own through reflection.
 */
package com.netease.nr.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.ReflectUtils;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.util.crypto.SystemUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReceiverManager {

    /**
     * Plain rules match receivers declared inside the named class, judged by the receiver's
     * enclosing class; TopLevelReceiverRule entries match the receiver's own class name, which may
     * be a nested name with $.
     */
    private static final ReceiverRule[] rules = {
            new ReceiverRule("com.netease.newsreader.common.base.activity.BaseActivity", new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_CLOSE_SYSTEM_DIALOGS}),
            new ReceiverRule("com.bumptech.glide.manager.DefaultConnectivityMonitor", new String[]{ConnectivityManager.CONNECTIVITY_ACTION}),
            new ReceiverRule("com.netease.newsreader.newarch.scroll.ListVideoControllerBase", new String[]{"android.media.VOLUME_CHANGED_ACTION"}),
            new TopLevelReceiverRule("com.netease.nr.biz.lockscreen.ScreenOnOffBroadcastReceiver", new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF}),
            new TopLevelReceiverRule("com.netease.nr.biz.lockscreen.UnLockBroadcastReceiver", new String[]{Intent.ACTION_USER_PRESENT}),
            new TopLevelReceiverRule("com.netease.nr.biz.lockscreen.LockScreenFragment$TimeTickReceiver", new String[]{Intent.ACTION_TIME_TICK}),
    };
    /**
     * False until init runs and only init sets it, so register and unregister return false before
     * then.
     */
    private boolean enabled;
    private BroadcastReceiver systemReceiver;

    /**
     * CopyOnWriteArrayList iterators walk a snapshot, so register or unregister while the
     * dispatcher is looping cannot throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ReceiverEntry> entries = new CopyOnWriteArrayList<ReceiverEntry>();

    private ReceiverManager() {

    }

    public static ReceiverManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The first matching rule wins. Registering the same receiver twice adds two entries, and the
     * dispatcher then delivers each broadcast to it twice.
     */
    public boolean register(BroadcastReceiver receiver, IntentFilter filter) {
        if (!enabled) {
            return false;
        }
        for (ReceiverRule r : rules) {
            if (r.matches(receiver, filter)) {
                entries.add(new ReceiverEntry(receiver, filter));
                Logger.log("ReceiverManager", "registerReceiver : " + receiver);
                return true;
            }
        }
        return false;
    }

    public boolean unregister(BroadcastReceiver receiver) {
        if (!enabled) {
            return false;
        }

        // Removes only the first entry holding this exact receiver reference; removing inside the
        // for-each is allowed because the loop iterates a snapshot.
        for (ReceiverEntry e : entries) {
            if (e.receiver == receiver) {
                Logger.log("ReceiverManager", "unregisterReceiver : " + receiver);
                entries.remove(e);
                return true;
            }
        }
        return false;
    }

    public void init() {
        enabled = ServerConfigManager2.getInstance().isHuaweiBroadcastReceiverBugfixEnabled();
        if (!enabled) {
            return;
        }
        // The union of all rule actions, so the one dispatcher receives every broadcast any rule
        // could need; narrowing per receiver happens in onReceive.
        IntentFilter sf = new IntentFilter();
        for (ReceiverRule r : rules) {
            for (String action : r.actions) {
                sf.addAction(action);
            }
        }
        systemReceiver = new ReceiverDispatcher();
        CoreContext.getContext().registerReceiver(systemReceiver, sf);
    }

    /**
     * Unregisters only the dispatcher; entries and enabled are left as they are.
     */
    public void release() {
        if (!enabled) {
            return;
        }
        if (systemReceiver != null) {
            CoreContext.getContext().unregisterReceiver(systemReceiver);
            systemReceiver = null;
        }
    }


    // 通过反射把本应用包名加入 Android 9 上的广播接收器白名单
    public void addHwWhiteList() {
        // Runs only on Huawei devices at API level 28, the Android 9 level named in the comment
        // above.
        if (!SystemUtils.isHuawei()) {
            return;
        }
        if (Build.VERSION.SDK_INT != 28) {
            return;
        }

        try {
            String packageName = CoreContext.getContext().getPackageName();
            // Walks three private fields in a chain; any missing field throws, and the catch below
            // absorbs it.
            Object whiteListMap = ReflectUtils.on(BaseApplication.getInstance()).
                    field("mLoadedApk").field("mReceiverResource").field("mWhiteListMap").get();
            if (whiteListMap instanceof Map) {
                boolean add = false;
                Iterator iterator = ((Map) whiteListMap).entrySet().iterator();
                // Adds the package name to each List value until it meets a list that already has
                // it, then stops. For example, with list A lacking it and list B holding it, A
                // gains it and the loop breaks at B. add stays false only when no value is a List.
                while (iterator.hasNext()) {
                    Object value = ((Map.Entry) iterator.next()).getValue();
                    if (!(value instanceof List)) {
                        continue;
                    }
                    List list = (List) value;
                    if (list.contains(packageName)) {
                        add = true;
                        break;
                    }
                    list.add(packageName);
                    add = true;
                }
                Logger.log("ReceiverManager", "add hw receiver white list = " + add);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static final class SingletonHolder {
        private static final ReceiverManager INSTANCE = new ReceiverManager();
    }

    private static class ReceiverRule {

        String className;
        String[] actions;

        ReceiverRule(String className, String[] actions) {
            this.className = className;
            this.actions = actions;
        }

        /**
         * Needs the receiver's enclosing class to equal className and the filter to hold at least
         * one rule action. An anonymous receiver such as BaseActivity$1 has BaseActivity as its
         * enclosing class and matches if its filter has SCREEN_OFF; a top-level receiver class has
         * no enclosing class and fails here.
         */
        boolean matches(BroadcastReceiver receiver, IntentFilter filter) {
            if (receiver == null || filter == null) {
                return false;
            }
            Class clazz = receiver.getClass().getEnclosingClass();
            if (clazz == null) {
                return false;
            }
            String name = clazz.getName();
            if (!className.equals(name)) {
                return false;
            }
            for (String action : actions) {
                if (filter.hasAction(action)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static class TopLevelReceiverRule extends ReceiverRule {

        public TopLevelReceiverRule(String className, String[] actions) {
            super(className, actions);
        }

        /**
         * Matches on the receiver's own class name. For a nested receiver such as
         * LockScreenFragment$TimeTickReceiver, the enclosing name plus $ must prefix className,
         * then the full name must equal it.
         */
        @Override
        boolean matches(BroadcastReceiver receiver, IntentFilter filter) {
            if (receiver == null || filter == null) {
                return false;
            }
            Class clazz = receiver.getClass().getEnclosingClass();
            if (clazz != null && !className.startsWith(clazz.getName() + "$")) {
                return false;
            }
            String name = receiver.getClass().getName();
            if (!className.equals(name)) {
                return false;
            }
            for (String action : actions) {
                if (filter.hasAction(action)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static class ReceiverEntry {

        private BroadcastReceiver receiver;
        private IntentFilter filter;

        public ReceiverEntry(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    /**
     * An inner class, so it reads the manager's entries directly.
     */
    private class ReceiverDispatcher extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            for (ReceiverEntry entry : entries) {
                if (entry != null && intent != null) {
                    // The dispatcher's filter is the union of all rules, so each entry's own
                    // filter decides whether this action reaches its receiver, which gets the
                    // dispatcher's context and intent unchanged.
                    if (entry.filter.hasAction(intent.getAction())) {
                        entry.receiver.onReceive(context, intent);
                        Logger.log("ReceiverManager", "onReceive : " + entry.receiver);
                    }
                }
            }
        }
    }
}
