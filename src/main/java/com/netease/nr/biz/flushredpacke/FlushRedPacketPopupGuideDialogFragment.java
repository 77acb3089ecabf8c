/*
 * Shows a promotional popup inside a host activity whose window is sized to 270 x 420 dp. The
 * popup is built from the entity held by FlushPopupManager and an image path passed in the
 * arguments. createView picks one of three layouts by style, falling back from style 1 to style 2
 * when the image is unavailable. It then binds views, fills texts, loads the image and binds
 * clicks, in that order. Tapping the poster or the entry button opens the entity's target URL,
 * starting a login first when the user is logged out, and loginListener completes that pending
 * jump once login succeeds. Closing or jumping finishes the host activity, and the account
 * listener registered in onCreate is removed in onDestroy.
 */
package com.netease.nr.biz.flushredpacke;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.newarch.glide.GlideCacheUtils;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.nr.base.config.stats.FlushPopupStats;
import com.netease.nr.base.fragment.BaseFragment;
import com.netease.nr.base.view.FitImageView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.nr.biz.pc.account.AccountHelper;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.util.bitmap.BitmapUtils;
import com.netease.util.device.DeviceInfo;
import com.netease.util.image.ImageTypeUtils;
import com.netease.util.theme.ThemeManager;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Desc:刷新弹窗Dialog
 */
public class FlushRedPacketPopupGuideDialogFragment extends BaseFragment implements View.OnClickListener {

    private FitImageView posterImage;

    private ImageView closeButton;

    private MyTextView contentText;

    private MyTextView entryButton;

    private RelativeLayout bottomLayout;

    private FLushPopupCfgItem.FlushPopupEntity popupEntity;

    private String localImagePath = null;

    /**
     * Set when a jump is requested while logged out. The login listener jumps only when this is
     * true, and jumpToTarget clears it.
     */
    private boolean pendingJump = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any click can happen, so a login started from onClick reports back
        // here. It is removed in onDestroy.
        AccountHelper.addAccountListener(loginListener);
        Window window = getActivity().getWindow();
        if (window != null) {
            // Resizes the host activity's own window to 270 x 420 dp and makes its decor
            // background transparent, so only the popup layout is visible.
            window.setLayout((int) DeviceInfo.dpToPx(getResources(), 270.0F), (int) DeviceInfo.dpToPx(getResources(), 420.0F));
            View root = window.getDecorView();
            if (root != null) {
                root.setBackgroundResource(android.R.color.transparent);
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to an empty string when the key is missing. An empty path makes
            // inflateStyle fall back to style 2 and makes loadImage show the placeholder.
            localImagePath = bundle.getString("image_local_path", "");
        }
        onFragmentCreated();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i5, null);
        popupEntity = FlushPopupManager.getInstance().getPopupEntity();
        if (popupEntity == null) {
            // With no entity the activity is finished, but view building still continues with
            // style 1. The null checks in the later steps keep it from failing.
            getActivity().finish();
        }
        inflateStyle(root);
        return root;
    }

    private void inflateStyle(View root) {
        // Example: an entity with style 1 whose image is not in the Glide cache, or whose local
        // path is empty, is shown as style 2. Styles 2 and 3 are used as configured. Any other
        // value inflates no stub, and only views in the base layout are bound.
        int style = 1;
        if (popupEntity != null) {
            //异常情况，有图样式配置了，没有图，降级为中间样式
            style = popupEntity.getStyle();
            if ((!GlideCacheUtils.isCached(popupEntity.getImage()) || TextUtils.isEmpty(localImagePath)) && popupEntity.getStyle() == 1) {
                style = 2;
            }
        }

        switch (style) {
            case 1:
                ViewStub viewStub1 = (ViewStub) root.findViewById(R.id.a7x);
                viewStub1.inflate();
                break;
            case 2:
                ViewStub viewStub2 = (ViewStub) root.findViewById(R.id.a7y);
                viewStub2.inflate();
                break;
            case 3:
                ViewStub viewStub3 = (ViewStub) root.findViewById(R.id.a7z);
                viewStub3.inflate();
                break;
        }
        // bindViews must come after the stub inflation, because the views it looks up may live in
        // the inflated layout. Views absent from the chosen style stay null, and the later steps
        // skip them.
        bindViews(root);
        fillTexts();
        loadImage(style);
        // 需要在inflate view之后在绑定click
        bindClicks(style);
    }

    private void bindViews(View root) {
        closeButton = (ImageView) root.findViewById(R.id.u4);
        posterImage = (FitImageView) root.findViewById(R.id.u3);
        contentText = (MyTextView) root.findViewById(R.id.a82);
        entryButton = (MyTextView) root.findViewById(R.id.a81);
        bottomLayout = (RelativeLayout) root.findViewById(R.id.a80);
    }

    private void fillTexts() {
        if (contentText != null) {
            String content = "";
            if (popupEntity != null && !TextUtils.isEmpty(popupEntity.getContent())) {
                content = popupEntity.getContent();
            }
            contentText.setText(content);
        }
        if (entryButton != null) {
            String entryText = "";
            if (popupEntity != null && !TextUtils.isEmpty(popupEntity.getEntryText())) {
                entryText = popupEntity.getEntryText();
            }
            entryButton.setText(entryText);
        }
    }


    private void bindClicks(int style) {
        // The poster responds to clicks only in style 1, and the entry button only in style 3. In
        // style 2, only the close button responds.
        if (style == 1 && posterImage != null) {
            posterImage.setOnClickListener(this);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        if (style == 3 && entryButton != null) {
            entryButton.setOnClickListener(this);
        }
    }

    private void loadImage(int style) {
        String image = "";
        if (popupEntity != null) {
            image = popupEntity.getImage();
        }
        if (posterImage != null) {
            switch (style) {
                case 1:
                    posterImage.setRoundR(5);
                    break;
                case 2:
                case 3:
                    posterImage.setRoundR(5);
                    posterImage.setRoundCorners(true, true, false, false);
                    break;
            }
            // Same availability test as inflateStyle. When it fails, or when decoding throws,
            // reportPage shows the placeholder drawable instead.
            if (GlideCacheUtils.isCached(image) && !TextUtils.isEmpty(localImagePath)) {
                try {
                    // GIFs are decoded straight from the file and shown uncropped. Other images
                    // are decoded to a bitmap and cropped to the size for the style.
                    if (ImageTypeUtils.isGif(localImagePath)) {
                        GifDrawable gifDrawable = new GifDrawable(localImagePath);
                        posterImage.setImageDrawable(gifDrawable);
                    } else {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), localImagePath);
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        Bitmap croppedBitmap = null;
                        switch (style) {
                            case 1:
                                // Sizes are converted from dp to pixels using the device density.
                                // At density 3.0, for example, style 1 crops to 810 x 1080 px and
                                // styles 2 and 3 crop to 810 x 714 px.
                                croppedBitmap = BitmapUtils.cropBitmap(bitmap, (int) DeviceInfo.dpToPx(getResources(), 270.0F), (int) DeviceInfo.dpToPx(getResources(), 360.0F));
                                break;
                            case 2:
                            case 3:
                                croppedBitmap = BitmapUtils.cropBitmap(bitmap, (int) DeviceInfo.dpToPx(getResources(), 270.0F), (int) DeviceInfo.dpToPx(getResources(), 238.0F));
                                break;
                        }
                        // When the poster leaves the window, the bitmap it is showing at that
                        // moment is recycled, so that bitmap cannot be drawn again after detach.
                        posterImage.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {

                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                //退出的时候，进行下回收
                                Drawable drawable = ((ImageView) v).getDrawable();
                                if (drawable instanceof BitmapDrawable) {
                                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                    bitmap.recycle();
                                }
                            }
                        });

                        posterImage.setImageBitmap(croppedBitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reportPage();
                }
            } else {
                reportPage();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.u3:
            case R.id.a81:
                //跳转逻辑
                if (popupEntity != null) {
                    // Recorded with the popup's version before the login check, so it counts
                    // whether or not a login is needed.
                    FlushPopupStats.recordAction(popupEntity.getVersion(), 2);
                }
                // A logged-out user is sent to log in first. The jump then happens in
                // loginListener.onLoginSuccess, because pendingJump is set.
                if (!AccountHelper.isLogin()) {
                    pendingJump = true;
                    AccountHelper.startLogin(getContext(), "悬浮弹窗");
                } else {
                    jumpToTarget();
                }
                break;
            case R.id.u4:
                //关闭弹窗
                getActivity().finish();
                if (popupEntity != null) {
                    FlushPopupStats.recordAction(popupEntity.getVersion(), 2);
                }
                break;

        }
    }

    private void jumpToTarget() {
        if (popupEntity != null) {
            String skipTo = popupEntity.getSkipTo();
            // Only URLs ending in redpacket.html get the extra parameter added by
            // DeviceInfo.addUrlParam before opening. A null or empty skipTo is passed to openUrl
            // unchanged.
            if (!TextUtils.isEmpty(skipTo) && skipTo.endsWith("redpacket.html")) {
                skipTo = DeviceInfo.addUrlParam(skipTo, "1");
            }
            NewsNavigator.openUrl(getActivity(), skipTo);
            // 执行完跳转逻辑，关闭掉弹窗
            getActivity().finish();
            pendingJump = false;
        }
    }

    @Override
    protected void onApplyTheme(ThemeManager manager, View view) {
        // Applies theme resources to the bound views. Which of these views exist depends on the
        // style that was inflated.
        super.onApplyTheme(manager, view);
        manager.setBackground(closeButton, R.drawable.a26);
        manager.setTextColor(contentText, R.color.p6);
        manager.setBackground(contentText, R.drawable.gc);
        manager.setBackground(entryButton, R.drawable.gb);
        manager.setTextColor(entryButton, R.color.p4);
        manager.setBackground(bottomLayout, R.drawable.gc);

    }

    public void reportPage() {
        // Replaces the poster with a themed fallback drawable. It is called when the image is not
        // cached, when the local path is empty, or when loading throws.
        ThemeManager manager = getThemeManager();
        if (manager != null) {
            if (posterImage != null) {
                manager.setImageDrawable(posterImage, R.drawable.a27);
            }
        }
    }

    @Override
    protected boolean handleBackPressed() {
        return super.handleBackPressed();
    }

    @Override
    public boolean onEvent(int action, IEventData argv) {
        return super.onEvent(action, argv);
    }

    /**
     * Only login success and logout act. Success completes a pending jump, and logout clears the
     * stored popup through FlushPopupManager.
     */
    private AccountHelper.AccountListener loginListener = new AccountHelper.AccountListener() {
        @Override
        public void onLoginSuccess(String refer) {
            if (pendingJump) {
                jumpToTarget();
            }
        }

        @Override
        public void onLoginFailed(String refer) {

        }

        @Override
        public void onLoginCanceled(String refer) {

        }

        @Override
        public void onLogout() {
            FlushPopupManager.getInstance().clearPopup();
        }

        @Override
        public void onProfileUpdated(BeanProfile profile) {

        }
    };

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so login events no longer reach this fragment once
        // it is destroyed.
        AccountHelper.removeAccountListener(loginListener);
        super.onDestroy();
    }

}
