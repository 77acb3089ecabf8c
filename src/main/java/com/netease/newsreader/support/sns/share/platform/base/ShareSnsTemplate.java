/*
 * Base class for one platform's share flow, generic in the platform's share model type. A caller
 * first passes an Activity through init3 or setActivity. That sets the initialized flag, keeps the
 * activity weakly and hooks its destruction, either as a lifecycle observer on a FragmentActivity
 * or through application-wide activity callbacks, and then runs the onInit hook. share then
 * submits a task tied to that activity, which passes the bundle through
 * ShareCallbackRegistry.provideData, then buildShareData, then onShare. The remaining helpers look
 * up short-URL, image-URL and toast handlers from Router, or build thumbnail bytes for subclasses.
 */
package com.netease.newsreader.support.sns.share.platform.base;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.resources.ResourceIds;
import com.netease.newsreader.framework.network.NetworkHelper;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.sns.share.callback.ShareBusiness;
import com.netease.router.Router;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ShareSnsTemplate<T> implements IShareSns{
    /**
     * Set only by init3 and never reset; share throws while it is still false.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Weak, so a pending share does not keep the activity alive; cleared by onLifeCycleEvent,
     * after which getActivity3 returns null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Created once and reused, so onLifeCycleEvent unregisters the same instance that init3
     * registered.
     */
    private ActivityLifecycleListener lifecycleListener;
    private String channel;
    private Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void onInit(){}

    /**
     * The registration happens before onInit, so subclass onInit code can already call
     * getActivity3.
     */
    public void init3(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null.");
        }
        initialized.set(true);
        if (lifecycleListener == null) {
            lifecycleListener = new ActivityLifecycleListener(this);
        }
        activityRef = new WeakReference<>(activity);
        // A FragmentActivity delivers ON_DESTROY to onDestroy below. Other activities go through
        // application-wide callbacks, which ActivityLifecycleListener filters down to this
        // activity.
        if(activity instanceof FragmentActivity){
            ((FragmentActivity) activity).getLifecycle().addObserver(this);
        }else{
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleListener);
        }
        onInit();
    }

    public void setActivity(Activity activity) {
        init3(activity);
    }

    /**
     * Receives only non-null results of buildShareData.
     */
    public abstract void onShare(T shareModel);

    /**
     * Returning null makes share skip onShare for that request.
     */
    public abstract T buildShareData(Bundle bundle);

    /**
     * Throws if init3 was never called. Returns silently if the activity has been collected or
     * cleared, and does nothing when NetworkHelper reports the activity invalid.
     */
    public void share(final Bundle shareBundle,final ShareResultListener listener) {
        if (!initialized.get()) {
            throw new IllegalArgumentException("subclass' method init(FragmentActivity activity) must invoke super(activity).");
        }
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if(!NetworkHelper.isActivityInvalid(activityRef.get())){
            // The task is scoped through the task module to the tracked activity. Building and
            // sending both run inside it.
            CoreContext.getTaskModule().forActivity(activityRef.get()).submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // provideData receives the channel and the caller's bundle, and its result
                        // is what the subclass converts into its model.
                        T shareData = buildShareData(ShareCallbackRegistry.provideData(getChannel(), shareBundle));
                        if(shareData != null){
                            // This inner catch takes any Throwable from the platform send. The
                            // outer catch handles Exceptions raised while the data is built.
                            try {
                                onShare(shareData);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        if(listener != null){
                            listener.onError(getChannel());
                        }
                    }


                }
            }).execute();
        }

    }

    /**
     * Returns null before init3, after the reference is cleared, or once the activity has been
     * collected.
     */
    public Activity getActivity3(){
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        return activityRef.get();
    }

    /**
     * Called by the FragmentActivity lifecycle because init3 added this template as an observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        onLifeCycleEvent();
    }

    @Override
    public void onLifeCycleEvent() {
        Activity activity = getActivity3();
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle().removeObserver(this);
        } else {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleListener);
        }
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    /**
     * Static and holding the template only weakly, so an application-level registration does not
     * keep the template reachable.
     */
    private final static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        WeakReference<ShareSnsTemplate> templateRef;

        public ActivityLifecycleListener(ShareSnsTemplate manager) {
            templateRef = new WeakReference<>(manager);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (templateRef != null && templateRef.get() != null) {
                // Application callbacks fire for every activity, so only the destruction of the
                // tracked activity, matched by identity, triggers cleanup.
                if (templateRef.get().getActivity3() == activity)
                    templateRef.get().onLifeCycleEvent();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    }

    /**
     * 获取短链
     *
     * @param context context
     * @param longUrl 长链
     * @param bundle shareBundle
     */
    public String getShortUrl(Context context, String longUrl, Bundle bundle){
        // The handler is looked up on each call. This variant and the one taking only a long URL
        // throw when no handler is registered, while the variant taking a bundle returns null.
        ShareBusiness.ShortUrlHandler handler = Router.getService(
                ShareBusiness.ShortUrlHandler.class, "support.share.business.shorturl.handler");
        if(handler == null){
            throw new IllegalStateException("implementation of interface 'IBusiness.ShortUrlHandler' must not be null.");
        }
        return handler.getShortUrl(context,longUrl,bundle);
    }
    /**
     * 获取短链
     *
     * @param context context
     * @param shareBundle share bundle
     * @param toastError 是否弹出toast
     *
     * @return 短链
     */
    public String getShortUrl(Context context,Bundle shareBundle,boolean toastError){
        ShareBusiness.ShortUrlHandler handler = Router.getService(
                ShareBusiness.ShortUrlHandler.class, "support.share.business.shorturl.handler");
        // Returns null here instead of throwing, so callers can treat a missing handler as having
        // no short URL.
        if(handler == null){
            return null;
        }
        return handler.getShortUrl(context,shareBundle,toastError);
    }
    /**
     * 获取短链
     * @param context context
     * @param longUrl 长链
     * @return 短链
     */
    public String getShortUrl(Context context,String longUrl){
        ShareBusiness.ShortUrlHandler handler = Router.getService(
                ShareBusiness.ShortUrlHandler.class, "support.share.business.shorturl.handler");
        if(handler == null){
            throw new IllegalStateException("implementation of interface 'IBusiness.ShortUrlHandler' must not be null.");
        }
        return handler.getShortUrl(context,longUrl);
    }
    /**
     * 获取图片Url，此url可以直接使用
     *
     * @param imgUrl imgUrl
     * @param maxImageSize 需要显示的图片大小
     */
    public String getImageUrl(String imgUrl,long maxImageSize){
        // canonical defaults to true.
        return getImageUrl(imgUrl,maxImageSize,true);
    }
    /**
     * 获取图片Url，此url可以直接使用
     *
     * @param imgUrl imgUrl
     * @param maxImageSize 需要显示的图片大小
     */
    public String getImageUrl(String imgUrl,long maxImageSize,boolean canonical){
        // Throws when no image handler is registered; otherwise returns whatever the handler
        // produces for this size limit.
        ShareBusiness.ImageUrlHandler handler = Router.getService(ShareBusiness.ImageUrlHandler.class
                , "support.share.business.imageurl.handler");
        if(handler == null){
            throw new IllegalStateException("implementation of interface 'IBusiness.ImageUrlHandler' must not be null.");
        }
        return handler.handle(imgUrl,maxImageSize,canonical);
    }
    /**
     * 返回缩略图
     */
    public byte[] loadThumbnail(String url) {
        // Passes maxWidth 128 and 32 * 1024 = 32768 as maxKB.
        return buildThumbnail(url, 128, 32 * 1024);
    }

    /**
     * 返回缩略图，url为空时使用默认图标
     */
    public byte[] buildThumbnail(String url, int maxWidth, int maxKB) {
        // An empty or null url yields the default icon scaled to 128x128, and maxWidth and maxKB
        // are ignored on this path.
        if (TextUtils.isEmpty(url)) {
            Resources resources = CoreContext.getContext().getResources();
            Drawable resource = resources.getDrawable(ResourceIds.DrawableIds.sns_default_icon);
            // The cast requires the default icon resource to be a BitmapDrawable, otherwise a
            // ClassCastException is thrown.
            Bitmap originalBitmap = ((BitmapDrawable) resource).getBitmap();
            Bitmap thumbnail = NRSupport.getInstance().getUtils().getBitmapUtils().scaleBitmap(originalBitmap, 128, 128, true);
            return NRSupport.getInstance().getUtils().getBitmapUtils().toBytes(thumbnail);
        }
        // Otherwise the url is compressed by the bitmap utilities with 90 plus the width and size
        // limits.
        return NRSupport.getInstance().getUtils().getBitmapUtils().compressToBytes(url,90, maxWidth, maxKB);
    }

    /**
     * 判断当前channel是否需要短链服务
     *
     * @param channel channel
     */
    public boolean isNeedShortUrl(String channel){
        // Returns false when no short-URL handler is registered.
        ShareBusiness.ShortUrlHandler handler = Router.getService(
                ShareBusiness.ShortUrlHandler.class, "support.share.business.shorturl.handler");
        if(handler != null){
            return handler.isNeedShortUrl(channel);
        }
        return false;
    }
    public boolean isValidImage(String url){
        return NRSupport.getInstance().getUtils().getBitmapUtils().isValidImage(url);
    }

    /**
     * The message is dropped when no toast handler is registered.
     */
    public void showToast(String msg){
        ShareBusiness.ToastHandler handler = Router.getService(
                ShareBusiness.ToastHandler.class, "support.share.business.toast.handler");
        if(handler!=null){
            handler.showToast(msg);
        }
    }
}
