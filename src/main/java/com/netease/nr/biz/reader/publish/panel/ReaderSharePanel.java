/*
 * Drag panel shown after a post is published, offering three share channels. The bundle given to
 * the constructor holds the share data, and onClick maps the tapped button to a channel name and
 * hands the bundle to the share helpers. While attached, the panel registers a ShareCardLoader,
 * which fetches a card image URL for the post and adds it to a copy of the bundle. Theme changes
 * re-apply its backgrounds, icon and text colors.
 */
package com.netease.nr.biz.reader.publish.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.failure.Failure;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.floatnotice.BaseDragLayout;
import com.netease.nr.biz.reader.common.ReaderApi;
import com.netease.nr.biz.share.ShareHelper;

import okhttp3.Request;

public class ReaderSharePanel extends BaseDragLayout implements View.OnClickListener, ThemeManager.ThemeListener {

    public ReaderSharePanel(Context context, Bundle bundle) {
        super(context, bundle);
        View root = getRootView();
        root.findViewById(R.id.a5m).setOnClickListener(this);
        root.findViewById(R.id.a5n).setOnClickListener(this);
        root.findViewById(R.id.a5o).setOnClickListener(this);
    }

    @Override
    protected void adjustStatusBar() {
        // Besides the base handling, re-applies themed resources to the drag view's background,
        // the close image and two text colors, so calling it again refreshes them.
        super.adjustStatusBar();

        View preview = findViewById(R.id.uq);
        CommonManager.getInstance().getDeviceManager().setBackground(preview, R.drawable.adi);
        ImageView close = (ImageView) findViewById(R.id.a5l);
        CommonManager.getInstance().getDeviceManager().setImageSrc(close, R.drawable.adh);

        TextView desc = (TextView) findViewById(R.id.bg2);
        CommonManager.getInstance().getDeviceManager().setTextColor(desc, R.color.kz);
        TextView tieMoni = (TextView) findViewById(R.id.b7r);
        CommonManager.getInstance().getDeviceManager().setTextColor(tieMoni, R.color.ky);

    }

    @Override
    public void applyTheme(boolean isDayMode) {
        // Delegates to adjustStatusBar, so both modes reuse the same resource setup; isDayMode
        // itself is not read.
        adjustStatusBar();
    }

    private ShareCallbackRegistry.ShareDataProvider dataProvider;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created once and reused, so the same instance is added on each attach and removed on
        // each detach.
        if (dataProvider == null) {
            dataProvider = new ShareCardLoader();
        }
        ShareCallbackRegistry.addDataProvider(dataProvider);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dataProvider != null) {
            ShareCallbackRegistry.removeDataProvider(dataProvider);
        }
    }

    @Override
    protected View getDragView(View root) {
        return root.findViewById(R.id.uq);
    }

    @Override
    protected View getContentView(View root) {
        return root.findViewById(R.id.bae);
    }

    @Override
    public int getLayoutHeightNoStatusBar() {
        // 80 dp converted to pixels and truncated by the int cast; at a density of 2.75, 220.0 px
        // becomes 220.
        return (int) DisplayUtils.dpToPx(80.0F);
    }

    @Override
    public void onClick(View view) {
        // Stays null for any view other than the three buttons, which skips sharing below.
        String name = null;
        switch (view.getId()) {
            case R.id.a5m:
                name = "weixin";
                break;
            case R.id.a5n:
                name = "weixin_timeline";
                break;
            case R.id.a5o:
                name = "sina";
                break;
        }
        // Shares only when there is a channel name and a bundle; the second call passes the post's
        // share_url_id and channel to ShareHelper.share.
        if (!TextUtils.isEmpty(name) && getBundle() != null) {
            SnsShareHelper.shareWithBundle((Activity) getContext(), name, null, getBundle(), null);
            ShareHelper.share("rec_card", getBundle().getString("share_url_id"), name, "发布成功后分享");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rc;
    }

    /**
     * Loads the share card image for the post and puts it into a copy of the share bundle.
     */
    private static class ShareCardLoader implements ShareCallbackRegistry.ShareDataProvider {

        @Override
        public Bundle provide(String name, Bundle bundle) {
            // Without a channel name, a bundle or a share_url_id there is nothing to load, so
            // Bundle.EMPTY is returned instead of null.
            if (!TextUtils.isEmpty(name) && bundle != null && !TextUtils.isEmpty(bundle.getString("share_url_id"))) {
                // Works on a copy, so the keys added below do not alter the caller's bundle.
                bundle = new Bundle(bundle);
                String postId = bundle.getString("share_url_id");
                Request.Builder builder = new Request.Builder();
                builder.get().url(String.format(ReaderApi.CARD_URL, postId));
                try {
                    JsonObject object = CoreContext.http().parseAs(JsonObject.class).request(builder.build()).execute();
                    if (object != null && object.get("data") != null) {
                        JsonElement element = object.get("data");
                        // A missing data value, a non-object data value or an absent cardUrl
                        // leaves the copy unchanged.
                        if (element.isJsonObject()) {
                            JsonObject data = element.getAsJsonObject();
                            if (data != null && data.has("cardUrl")) {
                                String imgUrl = data.get("cardUrl").getAsString();
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    if ("weixin".equals(name) || "weixin_timeline".equals(name)) {
                                        // Only the weixin and weixin_timeline channels get
                                        // force_img; sina receives share_pic alone.
                                        bundle.putBoolean("force_img", true);
                                    }
                                    bundle.putString("share_pic", imgUrl);
                                }
                            }
                        }
                    }
                } catch (Failure failure) {
                    // A failed request is only logged; the copy is still returned, just without
                    // share_pic.
                    failure.printStackTrace();
                }
                return bundle;
            } else {
                return Bundle.EMPTY;
            }
        }
    }
}
