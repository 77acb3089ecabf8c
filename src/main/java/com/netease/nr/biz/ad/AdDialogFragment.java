/*
 * Shows a float ad in one of two ways: as a small square image added to a host fragment's
 * FrameLayout or RelativeLayout root, or as a centred, borderless dialog that plays a frame
 * animation. Ad data comes from the fragment arguments through readArguments, which sets the icon
 * path, frame directory, click URL and animation flag. Both loadAdView and onCreateDialog call it
 * while adDataReady is still false. A click on the embedded image goes to AdDialogCallback first;
 * if that does not consume it, animation ads open the dialog and other ads open the URL. The
 * dialog builds its animation on show, caches it in animDrawable, and is dismissed by a Handler
 * timer that onDismiss cancels.
 */
package com.netease.nr.biz.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.misc.PlaceholderResolver;
import com.netease.nr.biz.ad.view.AdDialogView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 功能：
 * 1 弹窗
 * 2 加入到页面布局
 */
public class AdDialogFragment extends DialogFragment {

    /**
     * Tag for the log line written when ThrottledClickListener drops a click.
     */
    private static final String TAG = AdDialogFragment.class.getName();

    /**
     * The embedded ad image, looked up inside the inflated container by loadAdView; it stays null
     * until then, which is why showAd and hideAd check it.
     */
    ImageView adImage;
    private AdContentView adView;
    private FloatAdBean.AdItemBean adItem;
    private FloatAdBean.AdResBean adRes;
    private String iconFilePath;
    private String imgPkgDirPath;
    /**
     * Filled by readArguments, with placeholders replaced when the resource asks for it; it is
     * handed to the callback, to NewsJumper and to the dialog's content view.
     */
    String clickUrl = "";
    /**
     * True when the resource action equals the ANIMATION value; on a click it chooses between
     * opening the dialog and opening clickUrl.
     */
    boolean isAnimation = false;
    /**
     * Reset to true on each successful readArguments; loadAdView uses it to show or hide the close
     * button.
     */
    private boolean showClose = true;
    /**
     * Set by setActivity, replaced by addToFragment, or filled lazily from getActivity; loadAdView
     * and the add helpers return false while it is null.
     */
    FragmentActivity activity;

    /**
     * Optional listener; each of its methods returns true to say it handled the event, which
     * suppresses the default behaviour.
     */
    AdDialogCallback callback;

    // 加入到页面的时候用，用于添加关闭按钮
    private ViewGroup adContainer;

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void bindActivity(FragmentActivity activity) {
        setActivity(activity);
    }

    /**
     * Key telling float ads apart: the ad's unique id.
     */
    public String getAdKey() {
        return getAdUniqueId();
    }

    /**
     * Puts the ad at the bottom right of the fragment's view, see addToFragment.
     */
    public boolean attachTo(Fragment fragment, int xMargin, int yMargin) {
        return addToFragment(fragment, xMargin, yMargin);
    }

    /**
     * Called once the ad is attached: plays its animation when it is set to play by itself.
     */
    public void prepareShow() {
        autoShowIfNeeded();
    }

    /**
     * Cached after the first dialog show, so later shows reuse the frames instead of decoding the
     * directory again; onDismiss stops it.
     */
    private AnimationDrawable animDrawable;

    /**
     * Hooks for the host: a true return from onAdUrlClick or onCloseClick skips this fragment's
     * own click or close handling.
     */
    public interface AdDialogCallback {
        boolean onAdShown(View imgView);

        boolean onAdUrlClick(View imgView, String clickUrl);
        boolean onCloseClick(View imgView);
    }

    /**
     * 隐藏
     */
    public void hideAd() {
        // Both views are checked because the container exists only after the ad is embedded, and
        // the image only after loadAdView has run.
        if(adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        if(adImage != null) {
            adImage.setVisibility(View.GONE);
        }
    }

    /**
     * 显示
     */
    public void showAd() {
        // The image counts as showable only if it has a drawable and, when that drawable is a
        // BitmapDrawable, its bitmap is non-null; other drawables such as a GifDrawable pass.
        // Otherwise the ad is hidden rather than shown empty.
        boolean isBitmapValid = false;
        if(adImage != null && adImage.getDrawable() != null) {
            if (adImage.getDrawable() instanceof BitmapDrawable) {
                if(((BitmapDrawable)adImage.getDrawable()).getBitmap() == null) {
                    isBitmapValid = false;
                } else {
                    isBitmapValid = true;
                }
            } else {
                isBitmapValid = true;
            }
        }

        if(adImage == null || adImage.getDrawable() == null || !isBitmapValid) {
            hideAd();
        } else {
            if(adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
            if(adImage != null) {
                adImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Overwrites activity with the fragment's own activity. Only FrameLayout and RelativeLayout
     * roots are handled; any other root, or a fragment with no view yet, returns false. The ad is
     * a square sized from a dimension, anchored bottom-right with xMargin on the right and yMargin
     * at the bottom.
     */
    public boolean addToFragment(Fragment fragment, int xMargin, int yMargin) {
        boolean add = false;
        activity = fragment.getActivity();
        if(fragment.getView() != null){
            int roundSize = activity.getResources().getDimensionPixelSize(R.dimen.in);
            if (fragment.getView() instanceof FrameLayout) {

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(roundSize, roundSize);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, xMargin, yMargin);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                add = addToFrameLayout((FrameLayout) fragment.getView(), layoutParams);
            } else if (fragment.getView() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(roundSize, roundSize);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, 0, xMargin, yMargin);
                add = addToRelativeLayout((RelativeLayout) fragment.getView(), layoutParams);
            }
        }
        return add;
    }

    /**
     * A null layoutParams falls back to the same bottom-right square, with both margins taken from
     * dimension resources. True is returned only after the container has actually been added to
     * the layout.
     */
    private boolean addToRelativeLayout(RelativeLayout layout, RelativeLayout.LayoutParams layoutParams) {

        if (layout != null && activity != null) {
            boolean created = loadAdView(layout);
            if (created && adContainer != null) {
                if (layoutParams == null) {
                    int wh = activity.getResources().getDimensionPixelSize(R.dimen.in);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wh, wh);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    int marginBottom = activity.getResources().getDimensionPixelSize(R.dimen.d2);
                    int marginRight = activity.getResources().getDimensionPixelSize(R.dimen.d3);
                    lp.setMargins(0, 0, marginRight, marginBottom);
                    adContainer.setLayoutParams(lp);
                } else {
                    adContainer.setLayoutParams(layoutParams);
                }
                layout.addView(adContainer);
                return true;
            }
        }
        return false;
    }

    /**
     * Same steps as addToRelativeLayout, using FrameLayout gravity instead of parent-alignment
     * rules.
     */
    private boolean addToFrameLayout(FrameLayout layout, FrameLayout.LayoutParams layoutParams) {
        if (layout != null && activity != null) {
            boolean created = loadAdView(layout);
            if (created && adContainer != null) {
                if (layoutParams == null) {
                    int wh = activity.getResources().getDimensionPixelSize(R.dimen.in);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wh, wh);
                    lp.gravity = Gravity.BOTTOM;
                    int marginBottom = activity.getResources().getDimensionPixelSize(R.dimen.d2);
                    int marginRight = activity.getResources().getDimensionPixelSize(R.dimen.d3);
                    lp.setMargins(0, 0, marginRight, marginBottom);
                    lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    adContainer.setLayoutParams(lp);
                } else {
                    adContainer.setLayoutParams(layoutParams);
                }
                layout.addView(adContainer);
                return true;
            }
        }
        return false;
    }

    /**
     * Inflates the container, binds the image and the close and click listeners, and returns false
     * if the ad data or the image cannot be loaded.
     */
    private boolean loadAdView(ViewGroup adParent) {
        if (adParent == null || activity == null) {
            return false;
        }
        //先移除旧View.

        View oldAdContainer = adParent.findViewById(R.id.go);
        if (oldAdContainer != null) {
            adParent.removeView(oldAdContainer);
            adContainer = null;
        }

        if (adContainer == null) {
            adContainer = (ViewGroup)View.inflate(activity, R.layout.jw, null);
            adContainer.setId(R.id.go);
        }

        adImage = (ImageView) adContainer.findViewById(R.id.a5u);

        // Arguments are read only once; on failure the freshly inflated container is left
        // unattached and the caller gets false.
        if(!adDataReady) {
            if(!readArguments()) {
                return false;
            }
        }

        // GIF files become a GifDrawable and other files are decoded with BitmapFactory. A null
        // bitmap or any Throwable, including OutOfMemoryError, makes the load fail with false.
        boolean isGif = NRSupport.getInstance().getUtils().getImageUtils().isGif(iconFilePath);

        GifDrawable gifFromFile = null;
        Bitmap bitmap = null;
        try {
            if(isGif) {
                gifFromFile = new GifDrawable(iconFilePath);
            } else {
                bitmap = BitmapFactory.decodeFile(iconFilePath);
                if(bitmap == null) {
                    return false;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
        if (isGif) {
            adImage.setImageDrawable(gifFromFile);
        } else {
            adImage.setImageBitmap(bitmap);
        }

        // FIT_XY stretches the image to fill the square container whatever its aspect ratio.
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);

        final ImageView closeButton  = (ImageView) adContainer.findViewById(R.id.ly);
        if(showClose) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // If the callback consumes the close, nothing else happens. Otherwise the
                    // item's close count goes up by one, the close date is recorded and the ad is
                    // hidden.
                    if(callback == null || !callback.onCloseClick(closeButton)) {
                        if(adItem != null) {
                            adItem.setCloseTimes(adItem.getCloseTimes() + 1);
                            adItem.setLastCloseDate();
                        }
                        hideAd();
                    }
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }
        adImage.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onAdClick(View view) {
                // When onAdUrlClick returns true, nothing else happens. Otherwise animation ads open
                // as a dialog, if the activity is not finishing, and other ads open clickUrl.
                if(callback != null && callback.onAdUrlClick(adImage, clickUrl)) {
                } else {
                    if(isAnimation) {
                        if(activity != null &&  !activity.isFinishing() ) {
                            showInActivity(activity);
                        }
                    } else {
                        NewsJumper.openUrl(activity, clickUrl);
                    }
                }
            }
        });
        return true;
    }

    /**
     * Created when the fragment is constructed. showForDuration and onDismiss share it, and both
     * clear all of its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Dismisses only while the dialog is showing, so a timer that fires after a manual close does
     * nothing.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if(getDialog()!=null && getDialog().isShowing()) {
                dismiss();
            }
        }
    };

    private boolean adDataReady = false;
    private String adUniqueId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is always a new AdDialogView; adView is kept only because that view
        // implements AdContentView.
        if(activity == null) {
            activity = getActivity();
        }
        return createAdView(activity);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a titleless dialog that is cancelled by an outside touch, centred, wrap-content,
        // with a transparent background and no dimming behind it.
        final Dialog d = super.onCreateDialog(savedInstanceState);
        d.setCanceledOnTouchOutside(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Read here so the paths and URL are ready before onShow needs them.
        if(!adDataReady) {
            readArguments();
        }

        Window window = d.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Without a content view or ad data the dialog dismisses itself at once. An
                // OutOfMemoryError while decoding frames is caught, so the dialog is still bound,
                // just without an image. Only an AnimationDrawable is cached and started; a
                // single-file BitmapDrawable is not cached, so it is decoded again on each show.
                if(adView != null && adDataReady) {
                    try {
                        if(animDrawable != null) {
                            adView.setImage(animDrawable);
                        } else {
                            adView.setImage(buildAnimationDrawable(activity));
                        }
                        adView.setClickUrl(clickUrl);
                        adView.setAdDialogFragEvtCallback(callback);

                        Drawable drawable = adView.getImageDrawable();
                        if (drawable instanceof AnimationDrawable) {
                            animDrawable = (AnimationDrawable) drawable;
                            startAnimation(animDrawable);
                        }
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    }

                    adView.bindDialog(d);
                } else {
                    dismiss();
                }
            }
        });
        return d;
    }

    /**
     * Both serialized beans must be present; otherwise adDataReady becomes false and false is
     * returned. A success overwrites every derived field and the unique id.
     */
    public boolean readArguments() {
        if(getArguments() != null) {
            adItem = (FloatAdBean.AdItemBean) getArguments().getSerializable("ARG_AD_ITEM_BEAN ");
            adRes = (FloatAdBean.AdResBean) getArguments().getSerializable("ARG_RES_BEAN ");
            if(adItem != null && adRes != null) {
                iconFilePath = adRes.getIcon_local_file_with_name();
                imgPkgDirPath = adRes.getImg_pkg_local_dir_path();
                // When the resource enables macro replacement, placeholders in the action URL are
                // resolved before the URL is stored.
                clickUrl = adRes.isUrlMacroReplace() ? PlaceholderResolver.replacePlaceholders(adRes.getAction_url()) : adRes.getAction_url();
                showClose = true;
                adUniqueId = adItem.getAdItemUniqueID();
                if(FloatAdBean.AdResBean.ACTION.ANIMATION.value.equals(adRes.getAction())) {
                    isAnimation = true;
                } else {
                    isAnimation = false;
                }
                adDataReady = true;
                return true;
            } else {
                adDataReady = false;
                return false;
            }
        }
        adDataReady = false;
        return false;
    }


    /**
     * Removing earlier callbacks first means only the latest timer counts. For example, a call
     * with 3000 dismisses three seconds after this show, even if an older timer was pending.
     * Exceptions are printed and swallowed.
     */
    public void showForDuration(long duration) {
        try {
            if(activity == null) {
                activity = getActivity();
            }
            if(activity!=null) {
                showInActivity(activity);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(dismissRunnable, duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInActivity(FragmentActivity activity) {
        try {
            activity.getFragmentManager().executePendingTransactions();
            // Returns early when the fragment is already added, visible or being removed, so a
            // second click or timer does not show it twice. Any exception is printed and
            // swallowed.
            if (isAdded() || isVisible() || isRemoving()) {
                return;
            }
            super.showInActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A directory holding exactly one file gives a static BitmapDrawable. Two or more files give a
     * one-shot AnimationDrawable with frames in numeric order, each lasting adRes.getInterval()
     * ms. A null context, a path that is not a directory, an empty directory or any Throwable
     * gives null.
     */
    private Drawable buildAnimationDrawable(Context context) {
        if(context == null) {
            return null;
        }

        File adDir = new File(imgPkgDirPath);
        try {
            if (adDir.isDirectory()) {
                File[] files = adDir.listFiles();

                if (files != null && files.length == 1) {
                    Bitmap staticAd = BitmapFactory.decodeFile(files[0].getAbsolutePath());
                    return new BitmapDrawable(context.getResources(), staticAd);
                } else if(files != null && files.length >= 1) {
                    AnimationDrawable anim = new AnimationDrawable();
                    List<File> listTmp = Arrays.asList(files);
                    // 按文件名（去掉扩展名）的数字顺序排列帧
                    Collections.sort(listTmp, new Comparator() {
                        @Override
                        public int compare(Object o, Object o2) {
                            return  compareFiles((File)o, (File)o2);
                        }

                        public int compareFiles(File o1, File o2){
                            try{

                                String the1FileName;
                                if(o1.getName().contains(".")) {
                                    the1FileName = o1.getName().substring(0, o1.getName().lastIndexOf("."));
                                } else {
                                    the1FileName = o1.getName();
                                }

                                String the2FileName;
                                if(o2.getName().contains(".")) {
                                    the2FileName = o2.getName().substring(0, o2.getName().lastIndexOf("."));
                                } else {
                                    the2FileName = o2.getName();
                                }

                                if(!TextUtils.isEmpty(the1FileName) && !TextUtils.isEmpty(the2FileName)) {
                                    if (Integer.parseInt(the1FileName) > Integer.parseInt(the2FileName)) {
                                        return 1;
                                    }
                                    if (Integer.parseInt(the1FileName) < Integer.parseInt(the2FileName)) {
                                        return -1;
                                    }
                                    return 0;
                                } else {
                                    return o1.getName().compareTo(o2.getName());
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                                return o1.getName().compareTo(o2.getName());
                            }
                        }
                    });
                    // Arrays.asList is backed by the array, so sorting listTmp is what sets the
                    // frame order.
                    for (File file: listTmp) {
                        Bitmap tmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                        anim.addFrame(new BitmapDrawable(context.getResources(), tmp), adRes.getInterval());
                    }
                    // One-shot: the animation plays once and stays on its last frame.
                    anim.setOneShot(true);
                    return anim;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAdUniqueId() {
        return this.adUniqueId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels a pending auto-dismiss and stops the animation. Because startAnimation skips
        // only running animations, a stopped one starts again on the next show.
        handler.removeCallbacksAndMessages(null);
        stopAnimation(animDrawable);

    }

    @Override
    public void dismiss() {
        // Exceptions from the base dismiss are printed and swallowed, so the timed dismiss cannot
        // crash the app.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createAdView(Context context) {
        View view = null;
        if (context != null) {
            view = new AdDialogView(context);
            if (view instanceof AdContentView) {
                adView = (AdContentView) view;
            }
        }
        return view;
    }

    /**
     * Skipping a running animation keeps a repeated show from restarting it mid-play.
     */
    private void startAnimation(@Nullable AnimationDrawable anim) {
        if(anim == null || anim.isRunning()){
            return;
        }
        anim.start();
    }

    private void stopAnimation(@Nullable AnimationDrawable anim) {
        if(anim == null){
            return;
        }
        anim.stop();
    }

    /**
     * Contract the dialog's content view must meet: onShow hands it the image, click URL, callback
     * and dialog.
     */
    public interface AdContentView {
        void setImage(Drawable drawable);
        Drawable getImageDrawable();
        void bindDialog(final Dialog dialog);
        void setAdDialogFragEvtCallback(AdDialogCallback dialogEvtCallback);
        void setClickUrl(String clickUrl);
    }

    /**
     * Shows the dialog only for items set to auto-show, not yet auto-shown, whose resource is an
     * animation. The duration is interval × frame + 1000 ms; for example, 100 × 20 + 1000 = 3000
     * ms. A sum of zero or less shows nothing and leaves the flag unset, so a later call can
     * retry.
     */
    public void autoShowIfNeeded() {
        if(adItem == null || !adItem.isAutoShow()|| adItem.isAutoShowed() || adRes == null || !adRes.isAnimationRes()) {

        } else {
            int sum = adRes.getInterval() * adRes.getFrame();
            if(sum > 0) {
                sum += 1000;
                showForDuration(sum);
                adItem.setAutoShowed(true);
            }
        }
    }

    /**
     * Drops any click that comes within 600 ms (2 × DELAY) of the last accepted click. The first
     * click always passes because lastClickTime starts at 0. Dropped clicks do not reset the
     * window: with clicks at 1000, 1400 and 1700 ms, the first and third are handled.
     */
    public abstract class ThrottledClickListener implements View.OnClickListener {
        private final long DELAY = 300;
        private long lastClickTime = 0;

        @Override
        public void onClick(final View v) {
            long currentClickTime = System.currentTimeMillis();
            if(currentClickTime - lastClickTime > (2 * DELAY)) {
                lastClickTime = currentClickTime;
                onAdClick(v);
            } else {
                Logger.log(TAG, "点击太快了");
            }
        }

        public abstract void onAdClick(View adImage);
    }
}
