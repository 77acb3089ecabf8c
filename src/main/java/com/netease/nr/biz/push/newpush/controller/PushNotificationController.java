/*
 * Turns a BeanPush into one visible notice: a floating card, a big-picture or custom-view
 * notification, a notification with a small downloaded icon, or a plain notification. showPush
 * chooses among these in that order of precedence. The image forms download the picture first,
 * either asynchronously through a callback or synchronously inside a background task, and then
 * pass the decoded bitmap to PushNotifications. Each system notification gets a PendingIntent from
 * createContentIntent, which opens PushActivity with the message id and the parceled bean.
 * showNotification is a separate public entry that goes through showApiPush and falls back to a
 * default icon.
 */
package com.netease.nr.biz.push.newpush.controller;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.notification.PushNotifications;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.floatnotice.BaseDragLayout;
import com.netease.nr.base.floatnotice.FloatNoticeManager;
import com.netease.nr.biz.push.view.PushCardView;
import com.netease.nr.biz.push.newpush.PushActivity;
import com.netease.nr.biz.push.newpush.bean.BeanPush;
import com.netease.util.crypto.SystemUtils;

import java.io.File;

public class PushNotificationController {

    /**
     * Tag for the push-category log calls in this class.
     */
    public static final LogTagBuilder LOG = LogTagBuilder.create(NTTagCategory.PUSH,"PushStyleController");


    /**
     * 如果需要弹窗 使用浮窗提示
     * 如果不需要直接弹出系统通知
     *
     * @param beanPush 推送消息bean
     */
    public static void showPush(final BeanPush beanPush) {
        //获取beanPush的错误只记录，不崩溃外抛
        try {
            // The null check has to come first, because isPopupPush and hasImageUrl dereference
            // the bean without checking it.
            if (null == beanPush) {
                Logger.info(LOG, "showPushMsg beanPush == null");
                return;
            }
            // Order decides the form. For example, showType 1 with popups enabled gives a card
            // even if a big image URL is set. With showType 0, style 2, a big URL and a small URL
            // set, the big-image custom view wins over the small icon.
            if (isPopupPush(beanPush)) {
                //透传push[浮窗、面板]
                showTemplatePush(beanPush);
            } else if (isBigImagePush(beanPush)) {
                //展示大图通知栏
                showBigImagePush(beanPush);
            } else if (hasImageUrl(beanPush)) {
                //显示小图标
                showImageNotification(beanPush);
            } else {
                //显示普通推送
                showNotificationWithIcon(beanPush, null);
            }
        } catch (SecurityException s) {
            // Only exceptions thrown synchronously on this call are caught here. The download
            // callbacks and the big-image task run later and rely on their own try blocks.
            Logger.e("SecurityException", "java.lang.SecurityException: Binder invocation to an incorrect interface");
        } catch (NoSuchMethodError error) {
            Logger.e("NoSuchMethodError", "java.lang.NoSuchMethodError: Landroid/app/Notification$Builder;.access$300");
        }
    }


    private static void showTemplatePush(BeanPush beanPush) {
        if (null == beanPush) {
            Logger.info(LOG, "showPushMsg beanPush == null");
            return;
        }

        Bundle data = new Bundle();
        // Same key that createContentIntent uses for the bean inside its extras Bundle.
        data.putParcelable("bundle_template_transmission_data", beanPush);
        FloatNoticeManager.getInstance().show(data, new FloatNoticeManager.ViewFactory() {
            @Override
            public BaseDragLayout create(Context context, Bundle bundle) {
                return new PushCardView(context, bundle);
            }
        }, 5);
    }

    private static void showImageNotification(final BeanPush beanPush) {
        // Downloads the image at 80x80. If the download fails, the failure is only logged and no
        // notification is shown for this message.
        CommonManager.getInstance().getImageManager().load(CommonManager.getInstance().getImageManager().getRequestManager(), beanPush.getImageUrl())
                .strategy(LoaderStrategy.MEMORY_DISK_NET) // 请求策略
                .priority(Priority.IMMEDIATE) // 访问优先级
                .size(80, 80) // 加载的大小
                .download()
                .enqueue(new CallCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        File file = (File) result;
                        try {
                            String absPath = file.getAbsolutePath();
                            Bitmap imagBitmap = null;
                            // If the path is empty, the bitmap stays null and the notification is
                            // shown without a custom icon, just like the plain case.
                            if (!TextUtils.isEmpty(absPath)) {
                                imagBitmap = NRSupport.getInstance().getUtils().getBitmapUtils().decodeFile(absPath, 80, 80, Bitmap.Config.ARGB_8888);
                            }
                            showNotificationWithIcon(beanPush, imagBitmap);
                        } catch (Exception e) {
                            Logger.error(LOG, "showNotification bigIcon exception:" + e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        Logger.error(LOG, "showNotification bigIcon exception:" + failure.getMessage());
                    }
                });
    }

    /**
     * 是否有图片url
     *
     * @param beanPush 推送消息bean
     */
    private static boolean hasImageUrl(BeanPush beanPush) {
        // Assumes a non-null bean, which showPush has already checked.
        return !TextUtils.isEmpty(beanPush.getImageUrl());
    }

    /**
     * 显示推送消息，有图片时加载图片作为图标，没有则使用默认icon
     *
     * @param beanPush 推送消息bean
     */
    public static void showNotification(final BeanPush beanPush){
        // A null bean returns silently here, whereas showPush logs it.
        if(null == beanPush){
            return;
        }
        if (TextUtils.isEmpty(beanPush.getImageUrl())){
            PushNotifications.showApiPush(createContentIntent(beanPush) ,getDefaultIcon(), beanPush.getTitle(), beanPush.getContent());
        } else {
            CommonManager.getInstance().getImageManager().load(CommonManager.getInstance().getImageManager().getRequestManager(), beanPush.getImageUrl())
                    .strategy(LoaderStrategy.MEMORY_DISK_NET) // 请求策略
                    .priority(Priority.IMMEDIATE) // 访问优先级
                    .size(80, 80) // 加载的大小
                    .download()
                    .enqueue(new CallCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            File file = (File) result;
                            try {
                                String absPath = file.getAbsolutePath();
                                Bitmap imagBitmap;
                                // Falls back to the default icon when the path is empty or
                                // decoding returns null. The icon is null only if getDefaultIcon
                                // itself fails.
                                if (TextUtils.isEmpty(absPath)) {
                                    imagBitmap = getDefaultIcon();
                                } else {
                                    imagBitmap = NRSupport.getInstance().getUtils().getBitmapUtils().decodeFile(absPath, 80, 80, Bitmap.Config.ARGB_8888);
                                    if (imagBitmap == null) {
                                        imagBitmap = getDefaultIcon();
                                    }
                                }
                                PushNotifications.showApiPush(createContentIntent(beanPush), imagBitmap, beanPush.getTitle(), beanPush.getContent());
                                Logger.info(LOG, "platform=" + beanPush.getPlatform() + ",title=" + beanPush.getTitle() + ",showNotification");

                            } catch (Exception e) {
                                Logger.error(LOG, "showNotification bigIcon exception:" + e.toString());
                            }
                        }

                        @Override
                        public void onFailure(Failure failure) {
                            Logger.error(LOG, "showNotification bigIcon exception:" + failure.getMessage());
                        }
                    });
        }
    }

    private static void showNotificationWithIcon(BeanPush beanPush, Bitmap bitmap) {
        // bitmap may be null here, either for a plain push or when the small image could not be
        // decoded.
        PushNotifications.showBitmapPush(createContentIntent(beanPush), bitmap, beanPush.getTitle(), beanPush.getContent(), getNotifyFlags(beanPush), beanPush.getGroupId());
        Logger.info(LOG, "platform=" + beanPush.getPlatform() + ",title=" + beanPush.getTitle() + ",showNotification");
    }

    /**
     * 是否展示大图通知
     *
     * @param pushBean 推送消息bean
     */
    private static boolean isBigImagePush(BeanPush pushBean) {
        // Null-safe, unlike the other predicates. For example, style 3 with a big URL returns
        // false, so showPush goes on to the small-image check.
        return pushBean != null && !TextUtils.isEmpty(pushBean.getBigImageUrl()) && (pushBean.getStyle() == 1 || pushBean.getStyle() == 2);
    }

    /**
     * 显示大图
     *
     * @param beanPush 推送bean
     */
    private static void showBigImagePush(final BeanPush beanPush) {
        // execute() blocks until the file is downloaded, so the work runs on a task from the core
        // executor instead of the caller's thread.
        CoreContext.getTaskExecutor().newTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Width is limited to the screen width. A height of Integer.MAX_VALUE leaves
                    // the height effectively unbounded.
                    File file = CommonManager.getInstance().getImageManager().load(CommonManager.getInstance().getImageManager().getRequestManager(), beanPush.getBigImageUrl())
                            .strategy(LoaderStrategy.MEMORY_DISK_NET) // 请求策略
                            .priority(Priority.IMMEDIATE) // 访问优先级
                            .size(SystemUtils.getScreenWidth(), Integer.MAX_VALUE) // 加载的大小
                            .download()
                            .execute(); // 同步获取File

                    Bitmap imagBitmap = NRSupport.getInstance().getUtils().getBitmapUtils().decodeFile(file.getAbsolutePath(),
                            SystemUtils.getScreenWidth(), Integer.MAX_VALUE, Bitmap.Config.ARGB_8888);
                    // A null decode still shows a plain notification. A download exception,
                    // however, is caught below and only logged, so nothing appears in that case.
                    if (imagBitmap == null) {
                        showNotificationWithIcon(beanPush, null);
                    } else {
                        // isPopupPush already required style 1 or 2. Style 2 also passes the
                        // current time formatted as HH:mm, for example "09:05", to the custom
                        // view.
                        if (beanPush.getStyle() == 1) {
                            PushNotifications.showBigPicturePush(createContentIntent(beanPush), imagBitmap, beanPush.getTitle(), beanPush.getContent(), beanPush.getGroupId());
                        } else if (beanPush.getStyle() == 2) {
                            PushNotifications.showCustomViewPush(createContentIntent(beanPush), imagBitmap, beanPush.getTitle(), beanPush.getContent(), NewsDateUtils.formatNow("HH:mm"), beanPush.getGroupId());
                        }

                    }
                } catch (Exception e) {
                    Logger.error(LOG, e.toString());
                }
            }

        }).start();
    }

    /**
     * 创建推送（点击时的）意图
     *
     * @param beanPush 推送bean
     */
    private static PendingIntent createContentIntent(BeanPush beanPush) {
        BaseApplication baseApplication = BaseApplication.getInstance();
        // Taking the current milliseconds modulo Integer.MAX_VALUE keeps the request code in int
        // range. Distinct codes stop FLAG_UPDATE_CURRENT from replacing the extras of an earlier
        // notification's PendingIntent, since the platform shares a PendingIntent when the intent
        // and request code match. Two pushes in the same millisecond would share one.
        int requestCode = (int) (System.currentTimeMillis() % 2147483647L);
        Intent intent = new Intent(baseApplication, PushActivity.class);
        intent.putExtra("template_msgid", beanPush.getMsgId());
        Logger.info(LOG, "验证透传bean的msgid 1:" + intent.getStringExtra("template_msgid"));
        Bundle beanBundle = new Bundle();
        // The bean is wrapped in its own Bundle under the same key the floating card uses, and
        // that Bundle is stored under "template_transmission_data".
        beanBundle.putParcelable("bundle_template_transmission_data", beanPush);
        intent.putExtra("template_transmission_data", beanBundle);
        return PendingIntent.getActivity(baseApplication, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }



    private static Bitmap getDefaultIcon() {
        try {
            // If the drawable is not a BitmapDrawable, the cast throws, the exception is logged,
            // and null is returned.
            return ((BitmapDrawable) BaseApplication.getInstance().getResources().getDrawable(R.drawable.ac1)).getBitmap();
        } catch (Exception e) {
            Logger.exception(LOG, e);
            return null;
        }
    }

    /**
     * 是否弹出浮窗
     *
     * @param beanPush 消息内容的实体bean
     */
    private static boolean isPopupPush(BeanPush beanPush) {
        // Both conditions must hold. showType 1 with popups disabled falls through to the
        // notification forms.
        return beanPush.getShowType() == 1
                && SystemUtils.isPopupEnabled();

    }

    private static int getNotifyFlags(BeanPush beanPush){
        return 2;
    }
}
