/*
 * A static initializer picks one implementation per compatibility interface from the running SDK
 * level, once per class load, and stores it in a static field. Two of these are exposed through
 * getters: the background setter and the task executor. The service, view and holder interfaces
 * declare no methods.
 */
package com.netease.newsreader.support.utils.compat;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

/**
 * Allows calls to newer APIs, such as setBackground and executeOnExecutor, inside classes that the
 * SDK checks below select.
 */
@SuppressLint("NewApi")
public class CompatHelper {

    private static ServiceCompat serviceCompat;
    private static BackgroundSetter backgroundCompat;
    private static HolderCompat holderCompat;
    private static ViewCompat2 viewCompat;
    private static TaskExecutor executorCompat;

    static {
        // All thresholds use a strict greater-than, so "> 4" means API 5 and up.
        if (android.os.Build.VERSION.SDK_INT > 4) {
            serviceCompat = new ModernServiceCompat();
        } else {
            serviceCompat = new LegacyServiceCompat();
        }

        // "> 15" means API 16+, where View.setBackground exists. Levels 11–15 and below both use
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT > 15) {
            backgroundCompat = new NewBackgroundSetter();
        } else if (android.os.Build.VERSION.SDK_INT > 10) {
            backgroundCompat = new MidBackgroundSetter();
        } else {
            backgroundCompat = new OldBackgroundSetter();
        }

        if (Build.VERSION.SDK_INT > 4) {
            viewCompat = new LegacyViewCompat();
        } else {
            viewCompat = new OldViewCompat();
        }

        // "> 10" means API 11+, where executeOnExecutor exists. Earlier levels fall back to
        // execute().
        if (Build.VERSION.SDK_INT > 10) {
            executorCompat = new PoolTaskExecutor();
        } else {
            executorCompat = new SerialTaskExecutor();
        }

        if (Build.VERSION.SDK_INT > 15) {
            holderCompat = new NewHolderCompat();
        } else {
            holderCompat = new OldHolderCompat();
        }
    }

    public static BackgroundSetter getBackgroundSetter() {
        return backgroundCompat;
    }

    public static TaskExecutor getExecutor() {
        return executorCompat;
    }

    public interface ServiceCompat {

    }

    private static class LegacyServiceCompat implements ServiceCompat {
    }

    private static class ModernServiceCompat implements ServiceCompat {
    }


    public interface BackgroundSetter {
        void setBackground(View v, Drawable drawable);
    }

    private static class NewBackgroundSetter implements BackgroundSetter {

        @Override
        public void setBackground(View v, Drawable drawable) {
            v.setBackground(drawable);
        }
    }

    private static class MidBackgroundSetter implements BackgroundSetter {

        @Override
        public void setBackground(View v, Drawable drawable) {
            v.setBackgroundDrawable(drawable);
        }
    }

    private static class OldBackgroundSetter implements BackgroundSetter {

        @Override
        public void setBackground(View v, Drawable drawable) {
            v.setBackgroundDrawable(drawable);
        }
    }

    public interface ViewCompat2 {

    }

    private static class LegacyViewCompat implements ViewCompat2 {
    }

    private static class OldViewCompat implements ViewCompat2 {
    }

    public interface TaskExecutor {
        /**
         * Implementations start the task and return it, so the caller can keep it, for example to
         * cancel it.
         */
        AsyncTask<Void, ?, ?> execute(AsyncTask<Void, ?, ?> task);
    }

    private static class PoolTaskExecutor implements TaskExecutor {

        @Override
        public AsyncTask<Void, ?, ?> execute(AsyncTask<Void, ?, ?> t) {
            // THREAD_POOL_EXECUTOR lets several tasks run at once, unlike the serial default of
            // execute() on newer releases.
            return t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private static class SerialTaskExecutor implements TaskExecutor {

        @Override
        public AsyncTask<Void, ?, ?> execute(AsyncTask<Void, ?, ?> t) {
            // execute() is the only way to start a task before API 11.
            return t.execute();
        }

    }

    public interface HolderCompat {
    }

    private static class NewHolderCompat implements HolderCompat {
    }

    private static class OldHolderCompat implements HolderCompat {
    }

}
