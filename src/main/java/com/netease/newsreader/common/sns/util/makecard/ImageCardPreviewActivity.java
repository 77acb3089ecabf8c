/*
 * Shows a share-card image full screen inside a WebView and lets the user pass it on through a
 * share dialog. onCreate fills an HTML template with the "share_pic" extra, loads it, and keeps
 * the whole intent extras bundle in mShareExtras. WebViewClient callbacks show and hide a loading
 * animation around the page load. Tapping the next text opens the share dialog, whose builder
 * copies mShareExtras, rewrites keys for the chosen platform and reports the click and the
 * channel. A weakly held listener registered with ShareCallbackRegistry finishes the activity when
 * a share completes, and onDestroy unregisters it and tears down the WebView.
 */
package com.netease.newsreader.common.sns.util.makecard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.resource.ResourceIds;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Handles its own clicks: the close button finishes the activity and the next text opens the share
 * dialog.
 */
public class ImageCardPreviewActivity extends BaseActivity implements View.OnClickListener{
    View mActionBar;
    WebView mWebView;
    View mMaskView;
    View mLoadingContainer;
    NTESLottieView mLoadingView;
    ImageView mLoadingIcon;
    ImageView mCloseBtn;
    TextView mNextText;
    TextView mTitleText;
    /**
     * Page template whose "$IMAGURL$" placeholder onCreate replaces; the image is stretched to
     * full width. The body color is picked from the night-theme flag when the instance is
     * constructed, so a later theme switch leaves the page background unchanged.
     */
    String mCardHtml = "<!DOCTYPE html>\n" +
            "<html lang=\"en\">\n" +
            "<head>\n" +
            "    <meta charset=\"utf-8\">\n" +
            "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">\n" +
            "    <meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0,viewport-fit=cover\"\n" +
            "          name=\"viewport\">\n" +
            "    <title>分享卡片</title>\n" +
            "    <meta name=\"keywords\" content=\"示例科技,新闻客户端\">\n" +
            "    <meta name=\"description\" content=\"\">\n" +
            "    <meta name=\"author\" content=\"示例科技\">\n" +
            "    <meta name=\"copyright\" content=\"示例科技版权所有\">\n" +
            "    <meta name=\"format-detection\" content=\"telephone=no,email=no\">\n" +
            "    <meta name=\"apple-mobile-web-app-capable\" content=\"yes\">\n" +
            "    <meta name=\"full-screen\" content=\"true\">\n" +
            "    <meta name=\"x5-fullscreen\" content=\"true\">\n" +
            "    <meta name=\"360-fullscreen\" content=\"true\">\n" +
            "    <style>\n" +
            "        html,body{\n" +
            "            margin: 0;\n" +
            "            width: 100%;\n" +
            "            overflow-x: hidden;\n" +
            "            background: " + (CommonManager.getInstance().getDeviceManager().isNightTheme() ? "#1d1d1e" : "#F5F7F9") + ";\n" +
            "        }\n" +
            "        .full{\n" +
            "            width: 100%;\n" +
            "            vertical-align: top;\n" +
            "        }\n" +
            "    </style>\n" +
            "</head>\n" +
            "<body>\n" +
            "<img class=\"full\" src=\"$IMAGURL$\" alt=\"\">\n" +
            "</body>\n" +
            "</html>\n";

    private View mContentView;
    /**
     * Every extra of the launching intent, or null when there was no intent; it feeds the share
     * bundles and both report methods.
     */
    Bundle mShareExtras;
    /**
     * Created on the first share dialog and reused for later ones.
     */
    private ShareFinishCallback listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the activity slides in from the bottom while the previous
        // screen stays; finish() plays the reverse pair.
        overridePendingTransition(ResourceIds.AnimIds.base_slide_bottom_in, ResourceIds.AnimIds.base_stay_orig);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes2.activity_image_card_preview);
        mActionBar = findViewById(ResourceIds.IdRes2.action_bar);
        mCloseBtn = findViewById(ResourceIds.IdRes2.close);
        mTitleText = findViewById(ResourceIds.IdRes2.title);
        mNextText = findViewById(ResourceIds.IdRes2.next_text);
        mContentView = findViewById(ResourceIds.IdRes2.content);
        mWebView = findViewById(ResourceIds.IdRes2.big_image_webview);
        mMaskView = findViewById(ResourceIds.IdRes2.mask_image_view);
        // The loading views are still null here; they are looked up further down, before
        // loadDataWithBaseURL queues the page, so they are set by the time these callbacks run.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Shows and starts the animation only if the container is not already visible, so
                // repeated page-start calls don't restart it.
                if (mLoadingContainer != null && mLoadingContainer.getVisibility() != View.VISIBLE) {
                    mLoadingContainer.setVisibility(View.VISIBLE);
                    if (mLoadingView != null) {
                        mLoadingView.playAnimation();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Hides and stops the animation only while the container is visible.
                if (mLoadingContainer != null && mLoadingContainer.getVisibility() == View.VISIBLE) {
                    mLoadingContainer.setVisibility(View.GONE);
                    if (mLoadingView != null) {
                        mLoadingView.cancelAnimation();
                    }
                }
            }
        });
        // Removes scrollbars and the overscroll effect so only the card image is visible.
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = mWebView.getSettings();
        // Makes the WebView honor the template's viewport meta tag (device-width, no user
        // scaling).
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        // setAllowFileAccessFromFileURLs exists only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(true);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mLoadingContainer = findViewById(ResourceIds.IdRes2.progressContainer);
        mLoadingView = findViewById(ResourceIds.IdRes2.base_loading_progressbar);
        mLoadingIcon = findViewById(ResourceIds.IdRes2.base_loading_icon);
        mCloseBtn.setOnClickListener(this);
        mNextText.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            String IMAG_PATH = intent.getStringExtra("share_pic");
            // 图片地址写入 HTML 属性前先转义
            String realHtml = mCardHtml.replace("$IMAGURL$", TextUtils.htmlEncode(IMAG_PATH));
            if (!TextUtils.isEmpty(realHtml)) {
                // A null base URL and an inline document; the image source is the escaped path
                // from the extra.
                mWebView.loadDataWithBaseURL(null, realHtml, "text/html", "utf-8", null);
            }
            mShareExtras = intent.getExtras();
        }
    }

    @Override
    protected void onApplyTheme(ThemeApplier applier) {
        // Theme colors for the bar, content, close icon and both texts; the loading container is
        // themed through LoadingViewHelper.
        super.onApplyTheme(applier);
        applier.setBackgroundColor(mActionBar, ResourceIds.ColorIds.milk_background);
        applier.setBackgroundColor(mContentView, ResourceIds.ColorIds.milk_base_main_bg_color);
        applier.setImageDrawable(mCloseBtn, ResourceIds.ActionBarIconIds.base_actionbar_close);
        applier.setTextColor(mNextText, ResourceIds.ColorIds.base_list_title_color);
        applier.setTextColor(mTitleText, ResourceIds.ColorIds.base_list_title_color);
        LoadingViewHelper.applyTheme(getContext(),
                CommonManager.getInstance().getDeviceManager(), mLoadingContainer);
        // In night theme the image is covered by a black mask with alpha (int)(255 * 0.5f) = 127;
        // in day theme the mask is hidden.
        if (applier.isNightTheme()) {
            mMaskView.setVisibility(View.VISIBLE);
            mMaskView.setBackgroundColor(SystemUtils.withAlpha((int) (255 * 0.5f), Color.parseColor("#FF000000")));
        } else {
            mMaskView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getBackgroundRes() {
        return ResourceIds.ColorIds.biz_reader_image_card_bg;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.IdRes2.close) {
            finish();
        } else if (id == ResourceIds.IdRes2.next_text) {
            // Shows the dialog first, then reports the click.
            showShareDialog();
            reportShareClick();
        }
    }

    private void showShareDialog() {

        // provideArguments runs once the user picks a platform and returns the bundle handed to
        // that platform's share.
        SnsSelectFragment.ShareDialogBuilder builder = new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment dialogFragment, String platform) {
                // Works on a copy so edits for one platform never change mShareExtras for the next
                // pick; with no extras it returns an empty bundle and reports nothing.
                Bundle extras = mShareExtras == null ? null : new Bundle(mShareExtras);
                if (extras == null) {
                    return Bundle.EMPTY;
                }
                String shareTitle = extras.getString("share_title");
                String shareContent = extras.getString("share_content");
                String urlId = extras.getString("share_url_id");
                String sharePic = extras.getString("share_pic");
                String shareWapUrl = extras.getString("share_wap_url");
                if ("qq".equals(platform)) {
                    // For "qq" the bundle gets req_type 5 and an "imageUrl" copied from
                    // "share_pic".
                    extras.putInt("req_type", 5);
                    extras.putString("imageUrl", extras.getString("share_pic"));
                }
                if ("qzone".equals(platform)) {
                    // For "qzone" a missing wap URL falls back to SnsShareHelper.buildDetailUrl,
                    // and the whole bundle is rebuilt by ShareBundleBuilder with the shortened
                    // content.
                    if (TextUtils.isEmpty(shareWapUrl)) {
                        shareWapUrl = SnsShareHelper.buildDetailUrl(urlId);
                    }
                    extras = ShareBundleBuilder.buildPlatformShareBundle(CoreContext.getContext(), platform,  shareTitle, limitShareText(shareContent), sharePic, shareWapUrl, extras);
                }
                if ("weixin".equals(platform) || "weixin_timeline".equals(platform) || "lianxin".equals(platform)) {
                    shareContent = limitShareText(shareContent);
                    extras.putString("share_content", shareContent);
                }
                // These two platform keys share without any content text.
                if ("yixin_timeline".equals(platform) || "yixin".equals(platform)) {
                    extras.remove("share_content");
                }
                if ("sina".equals(platform)) {
                    // Combines the title with the shortened content wrapped in 「 」 through
                    // StringUtils.appendQuoted.
                    shareContent = limitShareText(shareContent);
                    StringBuilder sinaText = new StringBuilder()
                            .append(TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
                    StringUtils.appendQuoted(sinaText, shareContent, "「", "」");
                    extras.putString("share_content", sinaText.toString());
                }
                if ("more".equals(platform)) {
                    // A missing wap URL falls back to ShareUrlUtils with "wap", unlike the qzone
                    // fallback; the spare link always uses the detail URL.
                    String wapUrl = shareWapUrl;
                    if (TextUtils.isEmpty(shareWapUrl)) {
                        wapUrl = ShareUrlUtils.buildShareUrl(urlId, "wap");
                    }
                    String shareText = ShareChannelManager.getShareMoreText(CoreContext.getContext(), ResourceIds.StringIds.biz_sns_share_more_text_prefix_default, shareContent);
                    extras.putString("share_content",shareText);
                    extras.putString("share_wap_url", wapUrl);
                    extras.putString("sns_spare_sharelink", SnsShareHelper.buildDetailUrl(urlId));
                }
                // Reports with the bundle as finally built, so its "from" value is the one the
                // platform branch left in it.
                reportShareChannel(urlId, platform, extras);
                return extras;
            }
        };
        builder.useDefaultTypes().setTitle(getString(ResourceIds.StringIds.biz_sns_normal_share)).show(this);
        // The same listener instance is registered each time the dialog is shown; onDestroy
        // removes it.
        if (listener == null) {
            listener = new ShareFinishCallback(this);
        }
        ShareCallbackRegistry.addCompleteListener(listener);
    }

    /**
     * Returns "" for null or empty input. Otherwise the text is trimmed and URL-decoded, and only
     * then measured, so the limit counts decoded characters. For example, a 100-character result
     * becomes its first 80 characters plus "...", 83 in total.
     */
    private String limitShareText(String content) {
        if (TextUtils.isEmpty(content)){
            return "";
        }
        content = UrlUtils.decode(content.trim());
        if (content.length() > 80) {
            content = content.substring(0, 80) + "...";
        }
        return content;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * 释放webview内存占用
     */
    @Override
    protected void onDestroy() {
        // Unregisters the share listener first, so a share completing later cannot finish this
        // destroyed activity.
        super.onDestroy();
        if (listener != null) {
            ShareCallbackRegistry.removeCompleteListener(listener);
        }
        // Detaches the WebView from its parent before destroying it.
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.removeAllViews();
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 16 the static field is reached through the types of WebView.mWebViewCore and
        // then mBrowserFrame; from 16 on, BrowserFrame is loaded by name. Either way the static
        // sConfigCallback is set to null; set(null, null) works because the field is static.
        if (sdkInt < 16) {
            try {
                Class webViewClasscs = Class.forName("android.webkit.WebView");
                Field fmWebViewCore = webViewClasscs.getDeclaredField("mWebViewCore");
                Class webViewCoreCls = fmWebViewCore.getType();
                Field browserFrameCls = webViewCoreCls.getDeclaredField("mBrowserFrame");
                Class fmBrowserFrameCls = browserFrameCls.getType();
                Field configCallback = fmBrowserFrameCls.getDeclaredField("sConfigCallback");
                configCallback.setAccessible(true);
                configCallback.set(null, null);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                Class<?> browserFrameCls = Class.forName("android.webkit.BrowserFrame");
                Field configCallback = browserFrameCls.getDeclaredField("sConfigCallback");
                if (configCallback != null) {
                    configCallback.setAccessible(true);
                    configCallback.set(null, null);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        mWebView.destroy();
        // Cleared after destroy(); nothing else in this class uses the WebView afterwards.
        mWebView = null;
    }

    /**
     * Holds the activity only through a WeakReference, so the registry's reference to this
     * listener does not keep the activity reachable. On completion it finishes the activity if it
     * still exists and ignores the string argument.
     */
    private static class ShareFinishCallback implements ShareCallbackRegistry.ShareCompleteListener {
        private WeakReference<Activity> weakReference;

        public ShareFinishCallback(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void onComplete(String s) {
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out-to-bottom animation that mirrors the entry in onCreate.
        overridePendingTransition(ResourceIds.AnimIds.base_stay_orig, ResourceIds.AnimIds.base_slide_bottom_out);
    }

    private void reportShareClick() {
        // Maps "share_url_source" to a report tag: "article" gives "article_share", "rec" or
        // "rec_answer" give "reader_share", any other value uses the "tag" extra, and no extras
        // give "".
        String from = "";
        if (mShareExtras != null) {
            if (TextUtils.equals(mShareExtras.getString("share_url_source"), "article")) {
                from = "article_share";
            } else if (TextUtils.equals(mShareExtras.getString("share_url_source"), "rec")
                    || TextUtils.equals(mShareExtras.getString("share_url_source"), "rec_answer")) {
                from = "reader_share";
            } else {
                from = mShareExtras.getString("tag");
            }
        }
        CommonManager.getBizHelper().getShareReporter().onShareClick(from);
    }

    private void reportShareChannel(String newsId, String platformId, Bundle extraInfo) {
        // Same source mapping as reportShareClick but with the "_card" tags. newsId is the
        // "share_url_id" extra, and the last argument is the bundle's "from" value, possibly
        // absent.
        String source = "";
        if (mShareExtras != null) {
            if (TextUtils.equals(mShareExtras.getString("share_url_source"), "article")) {
                source = "article_card";
            } else if (TextUtils.equals(mShareExtras.getString("share_url_source"), "rec")
                    || TextUtils.equals(mShareExtras.getString("share_url_source"), "rec_answer")) {
                source = "rec_card";
            } else {
                source = mShareExtras.getString("tag");
            }
        }
        CommonManager.getBizHelper().getShareReporter().onShareChannel(source, newsId, platformId, extraInfo.getString("from"));
    }
}
