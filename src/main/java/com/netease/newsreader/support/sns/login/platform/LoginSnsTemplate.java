/*
 * Base class for one platform's login, binding it to a host activity for the length of one
 * attempt. attach keeps the activity weakly and registers teardown for its destruction, then calls
 * onAttached. For a FragmentActivity the template becomes a lifecycle observer; for other
 * activities it uses application-wide activity callbacks. setCallback stores the callback and
 * calls onCallbackBound. Subclasses report through the notify methods, which forward to whatever
 * callback is stored at that moment. onLifeCycleEvent undoes attach and clears the bundle and
 * callback; it runs on activity destruction or after any result, through the manager's wrapper.
 */
package com.netease.newsreader.support.sns.login.platform;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.login.interfaces.BindSnsStore;
import com.netease.newsreader.support.sns.share.callback.ShareBusiness;
import com.netease.router.Router;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 登陆第三方模板
 */
public abstract class LoginSnsTemplate implements ILoginSns{
    /**
     * Held weakly so a cached template does not keep the activity reachable; getActivity returns
     * null once the activity is collected.
     */
    private WeakReference<Activity> activity;
    private Bundle bundle;
    private LifecycleCallbacks lifecycleCallbacks;
    /**
     * Empty until setCallback and again after teardown; notify calls made while it is empty are
     * dropped.
     */
    private AtomicReference<LoginCallback> callback = new AtomicReference<>();

    public void setBundle(Bundle bundle){
        this.bundle = bundle;
    }

    /**
     * lifecycleCallbacks is created once per template and reused, so onLifeCycleEvent unregisters
     * the same object that attach registered.
     */
    public final void attach(Activity activity){
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null.");
        }
        if(lifecycleCallbacks == null){
            lifecycleCallbacks = new LifecycleCallbacks(this);
        }
        this.activity = new WeakReference<>(activity);
        if(activity instanceof FragmentActivity){
            ((FragmentActivity) activity).getLifecycle().addObserver(this);
        } else {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        onAttached();
    }

    public abstract void onAttached();

    public abstract void onCallbackBound();

    /**
     * The callback is stored before onCallbackBound runs, so a subclass may notify from inside
     * that hook.
     */
    public final void setCallback(LoginCallback loginCallback){
        callback.set(loginCallback);
        onCallbackBound();
    }

    /**
     * Fires only for FragmentActivity hosts, through the observer added in attach.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        onLifeCycleEvent();
    }

    public Activity getActivity(){
        return activity == null || activity.get() == null ? null : activity.get();
    }

    @Override
    public void onLifeCycleEvent() {
        // Removes whichever hook attach installed, chosen by the same FragmentActivity test.
        Activity activity = getActivity();
        if(activity instanceof FragmentActivity){
            ((FragmentActivity) activity).getLifecycle().removeObserver(this);
        } else if( activity != null){
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        if(this.activity != null){
            this.activity.clear();
            this.activity = null;
        }
        // setBundle keeps the caller's Bundle object itself, so clearing it here also empties the
        // caller's bundle.
        if(bundle != null){
            bundle.clear();
        }
        if(callback != null && callback.get() != null){
            callback.set(null);
        }
    }

    /**
     * Registered application-wide, so it receives every activity's events. onActivityDestroyed
     * therefore tears down only when the destroyed activity is the one this template is attached
     * to.
     */
    private static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks{
        WeakReference<LoginSnsTemplate> template;

        public LifecycleCallbacks(LoginSnsTemplate template){
            this.template = new WeakReference<>(template);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if(template != null && template.get() != null && template.get().getActivity() == activity){
                template.get().onLifeCycleEvent();
            }
        }
    }

    /**
     * Looks up the store by router key on every call, and skips saving when none is registered.
     * Any exception is printed and swallowed, so notifySuccess still reaches the callback.
     */
    private void saveBindSns(String type, BindSns bindSns){
        try{
            BindSnsStore bindSnsStore = Router.getTarget(BindSnsStore.class, "support_login_sns_info_2_db");
            if(bindSnsStore != null){
                bindSnsStore.save(type, bindSns);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * save is called before onSuccess4, so the store sees the data before the callback does.
     */
    public final void notifySuccess(String type, BindSns bindSns){
        saveBindSns(type, bindSns);
        if(callback.get() != null){
            callback.get().onSuccess4(type, bindSns);
        }
    }

    /**
     * Unlike notifySuccess, a bare token is not saved.
     */
    public final void notifyTokenSuccess(String type, String token){
        if(callback.get() != null){
            callback.get().onTokenReceived(type, token);
        }
    }

    public final void notifyError(String msg){
        if(callback.get() != null){
            callback.get().onError(msg);
        }
    }

    /**
     * Does nothing when no toast handler is registered under this router key.
     */
    public void showToast(String msg){
        ShareBusiness.ToastHandler toastHandler = Router.getTarget(ShareBusiness.ToastHandler.class, "support.share.business.toast.handler");
        if (toastHandler != null){
            toastHandler.showToast(msg);
        }
    }

    /**
     * Empty by default; subclasses may override it to receive activity results forwarded to the
     * template.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){}
}
