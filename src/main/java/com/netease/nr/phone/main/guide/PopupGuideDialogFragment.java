/*
 * Shows a configured guide popup inside PopupDialogActivity. onCreate reads the local image path
 * and a debug flag from the arguments and fetches the popup config. onActivityCreated gives the
 * host window a fixed 270x420 dp size and a transparent decor. onViewCreated picks one of three
 * styles, inflates the matching stub, binds views and texts, loads the image and attaches click
 * listeners. The entry text (style 3) or the image (style 1) opens the configured target and logs
 * a click before the activity finishes; the close button just finishes. Destroying the fragment
 * releases PriorityGate.
 */
package com.netease.nr.phone.main.guide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.biz.priority.PriorityGate;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.config.popup.PopupConfigManager;
import com.netease.nr.base.db.tableManager.BeanPopupConfig;
import com.netease.nr.base.misc.PlaceholderResolver;

import pl.droidsonroids.gif.GifDrawable;

public class PopupGuideDialogFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Looked up after the style stub is inflated, and each one is null-checked wherever it is
     * used, because a lookup can return null.
     */
    private ImageView closeButton;
    private RatioByWidthImageView image;
    private MyTextView contentText;
    private MyTextView entryText;
    private RelativeLayout container;

    // 图片的本地存储路径
    private String imageLocalPath = null;
    /**
     * When true, the image is read from imageLocalPath even when the config state or the cache
     * check would otherwise show the default image.
     */
    private boolean debugMode;
    /**
     * May be null; readers then fall back to style 2, empty texts and the default image.
     */
    private BeanPopupConfig config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives "", and a missing bundle leaves null; both later count as having
            // no local image.
            imageLocalPath = bundle.getString("image_local_path", "");
            debugMode = bundle.getBoolean("debug_mode", false);
        }
        config = PopupConfigManager.getPopupConfig();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window dialogWindow = getActivity().getWindow();
        if (dialogWindow != null) {
            // The dp values are converted to pixels and truncated to int, for example 270 dp at
            // density 2.0 becomes 540 px.
            dialogWindow.setLayout((int) DisplayUtils.dpToPx(getResources(), 270), (int) DisplayUtils.dpToPx(getResources(), 420));
            View decorView = dialogWindow.getDecorView();
            if (decorView != null) {
                decorView.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. The stub must be inflated before bindViews looks up its views, and
        // the texts, image and listeners all depend on those lookups.
        int style = inflateStyleStub(view);
        bindViews(view);
        bindTexts();
        loadImage(style);
        bindClickListeners(style);
    }

    private int inflateStyleStub(View view) {
        // Style 2 is used when there is no config. Example: config style 1 with an uncached image
        // becomes 2. Style 3 stays 3 even without an image.
        int style = 2;
        if (config != null) {
            style = config.getStyle();
            // 样式1缺少图片时退回样式2
            if (!ImageCacheUtils.isCached(config.getImage()) || TextUtils.isEmpty(imageLocalPath)) {
                if (config.getStyle() == 1) {
                    style = 2;
                }
            }
        }
        // A style other than 1–3 inflates no stub, so bindViews finds only the views present in
        // the base layout.
        switch (style) {
            case 1:
                ViewStub stub1 = (ViewStub) view.findViewById(R.id.g1);
                stub1.inflate();
                break;
            case 2:
                ViewStub stub2 = (ViewStub) view.findViewById(R.id.arr);
                stub2.inflate();
                break;
            case 3:
                ViewStub stub3 = (ViewStub) view.findViewById(R.id.arq);
                stub3.inflate();
                break;
            default:
                break;
        }
        return style;
    }

    private void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.au2);
        image = (RatioByWidthImageView) view.findViewById(R.id.au5);
        contentText = (MyTextView) view.findViewById(R.id.au3);
        entryText = (MyTextView) view.findViewById(R.id.au4);
        container = (RelativeLayout) view.findViewById(R.id.au6);
        // The theme is applied here, after the fields are bound, because onApplyTheme styles those
        // exact fields.
        onApplyTheme(CommonManager.getInstance().getDeviceManager(), view);
    }

    private void bindTexts() {
        if (contentText != null) {
            String content = "";
            // Null or empty config text is replaced by "", which clears any text coming from the
            // layout.
            if (config != null && !TextUtils.isEmpty(config.getContent())) {
                content = config.getContent();
            }
            contentText.setText(content);
        }
        if (entryText != null) {
            String content = "";
            if (config != null && !TextUtils.isEmpty(config.getEntryText())) {
                content = config.getEntryText();
            }
            entryText.setText(content);
        }
    }

    private void bindClickListeners(int style) {
        // Only style 1 makes the image clickable, and only style 3 makes the entry text clickable;
        // the close button is wired in every style.
        if (style == 1) {
            if (image != null) {
                image.setOnClickListener(this);
            }
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        if (style == 3) {
            if (entryText != null) {
                entryText.setOnClickListener(this);
            }
        }

    }

    private void loadImage(int style) {
        String url = "";
        // With no config, the URL stays empty and state 2 rules out smart loading.
        int version = 0;
        int state = 2;
        if (config != null) {
            url = config.getImage();
            version = config.getVersion();
            state = config.getState();
        }
        if (image != null) {
            switch (style) {
                case 1:
                    // Styles 1–3 all use a radius of 5; any other style leaves the image
                    // unrounded.
                    image.setRoundRectRadius(5);
                    break;
                case 2:
                case 3:
                    image.setRoundRectRadius(5);
                    break;
                default:
                    break;
            }

            boolean useSmartLoad = false;
            // Smart loading needs all three checks. Example: state 1 and a cached URL but an empty
            // local path still shows the default image unless debugMode is on.
            if (state == 1 && ImageCacheUtils.isCached(url) && !TextUtils.isEmpty(imageLocalPath)) {
                useSmartLoad = true;
            }
            if (!useSmartLoad && !debugMode) {
                showDefaultImage();
            } else {
                try {
                    // GIF files are decoded as animated drawables straight from the path; other
                    // files are decoded as a single bitmap.
                    if (NRSupport.getInstance().getUtils().getImageUtils().isGif(imageLocalPath)) {
                        final GifDrawable gifFromFile = new GifDrawable(imageLocalPath);
                        image.setImageDrawable(gifFromFile);
                    } else {
                        Bitmap bitmap = new BitmapDrawable(getResources(), imageLocalPath).getBitmap();
                        // When the image view detaches, its bitmap is recycled to free native
                        // memory, so that bitmap cannot be drawn again afterwards.
                        image.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {

                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                Drawable drawable = ((ImageView) v).getDrawable();
                                if (drawable instanceof BitmapDrawable) {
                                    Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                                    if (bmp != null) {
                                        bmp.recycle();
                                    }
                                }
                            }
                        });
                        image.setImageBitmap(bitmap);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    showDefaultImage();
                }
            }
            // Records state 2 for this config version through PopupConfigManager after any image
            // handling; this runs only when the image view exists.
            PopupConfigManager.updatePopupState(version, 2);
        }
    }

    @Override
    public void onClick(View v) {
        // The entry and image cases have no break and fall through into the close case, so after
        // jumping and logging, the activity finishes.
        switch (v.getId()) {
            case R.id.au4:
            case R.id.au5:
                skipToTarget();
                GalaxyEventSender.logFloatClick(String.valueOf(ConfigDefault.getPopupVersion(0)));
            case R.id.au2:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    private void skipToTarget() {
        if (config == null) {
            return;
        }

        // With macro replacement on, placeholders in the target URL are resolved before NewsJumper
        // opens it.
        String skipTo = config.isUrlMacroReplace() ? PlaceholderResolver.replacePlaceholders(config.getSkipTo()) : config.getSkipTo();
        NewsJumper.openUrl(getActivity(), skipTo);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View rootView) {
        super.onApplyTheme(applier, rootView);
        // Each view may be null for the inflated style; this method passes them to the applier as
        // they are.
        applier.setViewBackground(closeButton, R.drawable.ack);
        applier.setTextColor(contentText, R.color.k1);
        applier.setViewBackground(contentText, R.drawable.en);
        applier.setViewBackground(entryText, R.drawable.em);
        applier.setTextColor(entryText, R.color.jz);
        applier.setViewBackground(container, R.drawable.en);
    }

    public void showDefaultImage() {

        // If the device manager or the image view is null, the image is left untouched.
        ThemeApplier mDeviceManager = CommonManager.getInstance().getDeviceManager();

        if (mDeviceManager != null && image != null) {
            mDeviceManager.setImageDrawable(image, R.drawable.acl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases PriorityGate whenever the popup fragment is destroyed, whether it was closed by
        // a click or otherwise.
        PriorityGate.getInstance().release();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.h8;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // No top bar is configured for the popup fragment.
        return null;
    }
}
