/*
 * Routes login requests to per-platform templates, and wraps the caller's callback so that each
 * result also tears the template down. A lazily created singleton holds one LoginSnsFactory, built
 * on first use from the support config: the configured factory class if one is set, otherwise the
 * shared default. login checks the activity and type, asks the factory for that type's template,
 * then attaches the activity, hands over the bundle and binds the wrapped callback, in that order.
 * getTemplate reaches a template by its class through the same factory.
 */
package com.netease.newsreader.support.sns.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.framework.util.ActivityUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.login.factory.DefaultLoginSnsFactory;
import com.netease.newsreader.support.sns.login.factory.LoginSnsFactory;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.login.platform.ILoginSns;
import com.netease.newsreader.support.sns.login.platform.LoginSnsTemplate;

import java.lang.ref.WeakReference;

/**
 * SnsLoginAip的实现
 */
public class SnsLoginManager implements SnsLoginApi{

    /**
     * Volatile so the double-checked locking in getInstance never publishes a reference to a
     * half-built manager.
     */
    private volatile static SnsLoginManager instance;

    /**
     * Built lazily by login or getTemplate and then kept. It stays null after a failed
     * createFactory, so the next call tries again.
     */
    private LoginSnsFactory factory;

    private SnsLoginManager() {
    }

    public static final SnsLoginManager getInstance() {
        if (instance == null) {
            synchronized (SnsLoginManager.class) {
                if (instance == null) {
                    instance = new SnsLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Decorates the caller's callback: each result is forwarded first, then onLifeCycleEvent runs
     * on the template, which removes its lifecycle hooks and clears its activity, bundle and
     * stored callback. The template is held weakly and skipped once it has been collected.
     */
    private static class WeakLoginCallback implements ILoginSns.LoginCallback{

        private WeakReference<ILoginSns> sns;
        private ILoginSns.LoginCallback callback;

        public WeakLoginCallback(ILoginSns sns, ILoginSns.LoginCallback callback){
            this.sns = new WeakReference<>(sns);
            this.callback = callback;
        }

        @Override
        public void onSuccess4(String type, BindSns bindSns) {
            // The caller may pass a null callback; teardown still runs.
            if(callback != null){
                callback.onSuccess4(type, bindSns);
            }
            if(sns != null && sns.get() != null){
                sns.get().onLifeCycleEvent();
            }
        }

        @Override
        public void onTokenReceived(String type, String token) {
            if(callback != null){
                callback.onTokenReceived(type, token);
            }
            if(sns != null && sns.get() != null){
                sns.get().onLifeCycleEvent();
            }
        }

        @Override
        public void onError(String msg) {
            if(callback != null){
                callback.onError(msg);
            }
            if(sns != null && sns.get() != null){
                sns.get().onLifeCycleEvent();
            }
        }
    }

    @Override
    public void login(Activity activity, String type, Bundle bundle, ILoginSns.LoginCallback callback) {
        // An activity that ActivityUtils reports as invalid ends the call silently with no
        // callback, while an unsupported type throws instead.
        if(ActivityUtils.isActivityInvalid(activity)){
            return;
        }
        if(!isSupported(type)){
            throw new IllegalStateException("No Support!");
        }
        if(factory == null){
            factory = createFactory();
        }
        // Reached when createFactory returned null, meaning the configured factory class could not
        // be instantiated.
        if(factory == null){
            throw new IllegalStateException("don't find implemention of interface ILoginSnsFactory");
        }
        LoginSnsTemplate template = factory.getTemplate(type);
        // A custom factory may return null for a type; the default one throws instead.
        if(template == null){
            return;
        }
        // onAttached runs inside attach, before the bundle is set; onCallbackBound runs last,
        // after the activity, bundle and callback are all in place.
        template.attach(activity);
        template.setBundle(bundle);
        template.setCallback(new WeakLoginCallback(template, callback));
    }

    /**
     * Throws if NRSupport has no config yet. A configured class is created reflectively through
     * its no-argument constructor, and instantiation or access failures are printed and yield
     * null. Example: with no class configured, every call returns the same
     * DefaultLoginSnsFactory.instance.
     */
    private LoginSnsFactory createFactory(){
        if(NRSupport.getInstance().getConfig() == null){
            throw new IllegalStateException("before use this api, please invoke 'NRSupport.get().init(NRSupportConfig config)'.");
        }
        Class wrapper = NRSupport.getInstance().getSnsConfig().getLoginSnsFactoryClass();
        if(wrapper==null){
            return  DefaultLoginSnsFactory.instance;
        }
        try {
            return (LoginSnsFactory) wrapper.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the class to its type key with factory.getKey, then returns the template for that key,
     * cast unchecked to T. Returns null only when no factory could be created. Example:
     * getTemplate(QQLoginSns.class) resolves the key qq and, with the default factory, returns the
     * same cached instance that login uses for qq.
     */
    public <T extends LoginSnsTemplate> T getTemplate(Class<T> cls){
        if(factory == null){
            factory = createFactory();
        }
        if(factory == null){
            return null;
        }
        return (T)factory.getTemplate(factory.getKey(cls));
    }

    /**
     * 只支持qq、sina、weixin、xiaomi
     */
    private boolean isSupported(String type){
        // A null or empty type is unsupported. The match is exact and case-sensitive, so "QQ" is
        // rejected.
        if(TextUtils.isEmpty(type)){
            return false;
        }
        return type.equals("qq") || type.equals("sina")
                || type.equals("weixin") || type.equals("xiaomi");
    }
}
