/*
 * Fills the views of an ad card from an AdItemBean. Each method is a static helper that returns
 * early when its required views or data are null. Action text, icons and click listeners come from
 * the ItemFieldProvider. Download state is looked up in AdDownloadManageModel's bean map, keyed by
 * the ad's download URL. bindAdViews is the entry for the big-image layout: it binds the tag
 * label, lets bindAdDownloadButtons pick one of the progress view, a landing extra action or the
 * source text, then binds a second extra action and the feedback icon. The isSynced flag gates
 * both download state and the feedback icon, and colors and backgrounds go through the device
 * manager's theme setters.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.addownload.AdDownloadManageModel;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.bean.ActionInfoBean;
import com.netease.newsreader.newarch.news.list.segment.SegmentVoteHelper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.biz.comment.ui.MilkCommentSupportView;
import com.netease.util.crypto.SystemUtils;

/**
 * 广告item公共视图逻辑
 */

public class AdItemViewBinder {

    /**
     * 广告 意见反馈 bindper
     */
    public static void bindAdFeedback(View container
            , View viewFeedback
            , View viewDislike
            , final AdItemBean bean
            , ItemFieldProvider<AdItemBean> provider
            , final AdCardCallbacks.AdFeedbackListener feedbackListener
            , final int position) {

        // A null bean returns before anything is set, so every view keeps the state it already
        // had.
        if (bean == null) {
            return;
        }
        // imageView 反馈icon
        boolean showFeedback = false;
        // showFeedback stays false unless both views and the listener are present, and that in
        // turn hides R.id.b1 below. The icon shows only for an unsynced ad whose feedback list is
        // non-empty, the same rule bindFeedbackIcon applies.
        if (viewFeedback != null && viewDislike != null && feedbackListener != null) {
            if (!bean.getCustomParams().isSynced() && CollectionUtils.isNotEmpty(bean.getFeedbackList())) {
                showFeedback = true;
                viewFeedback.setVisibility(View.VISIBLE);
            } else {
                viewFeedback.setVisibility(View.GONE);
            }
            // The listener is set even when the icon is GONE. A click first sends the unlike-popup
            // event with this ad's id, then hands viewDislike (as the anchor), the bean and the
            // list position to the feedback listener.
            viewFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalaxyEventSender.sendUnlikePopupClick("X"
                            , "", bean.getAdId(), "ad");
                    feedbackListener.onFeedbackClick(viewDislike, bean, position, null);
                }
            });
        }
        // 右下角 文字区域 点击事件
        if (container != null && provider != null) {
            if (showFeedback) {
                ViewUtils.showById(container, R.id.b1);
            } else {
                ViewUtils.goneById(container, R.id.b1);
            }

            // The right-bottom action is resolved through the provider. When it yields no action
            // info, or info without an action, the listener on R.id.az is left as it was.
            ActionInfoBean actionInfoBean = provider.getActionInfo(bean, AdHelper.getRightBottomAction(bean));
            if (actionInfoBean != null && actionInfoBean.action != null) {
                ViewUtils.setClickListenerById(container, R.id.az, actionInfoBean.action);
            }
        }
    }

    /**
     * 大图广告视图填充器
     */
    public static void bindAdViews(View rootView, AdItemBean entity, ItemFieldProvider<AdItemBean> provider) {
        if (rootView == null || entity == null || provider == null) {
            return;
        }

        TextView tvLabel = (TextView) rootView.findViewById(R.id.bds);
        ListItemBinder.bindTagLabel(tvLabel, entity, provider);

        // Mind the argument order below: the view found as R.id.abb is what bindAdDownloadButtons
        // treats as its container, ab9 becomes its download progress view, and b2 its landing
        // view.
        View actionView = rootView.findViewById(R.id.ab9);
        View extraActionView = rootView.findViewById(R.id.b2);
        View downloadView = rootView.findViewById(R.id.abb);
        bindAdDownloadButtons(downloadView, actionView, extraActionView, entity, provider);
        View landingView = rootView.findViewById(R.id.ay);
        // R.id.ay gets the extra action at index 1, while bindAdDownloadButtons separately uses
        // the one at index 2 for its landing view.
        bindExtraAction(landingView, entity, AdHelper.getExtraActionAt(entity, 1), provider);

        bindFeedbackIcon((android.widget.ImageView) rootView.findViewById(R.id.cg), entity);
    }

    /**
     * Shows one of three states. A synced ad whose download bean exists and whose status is none
     * of 1003, 1007 or 1006 shows the filled progress view. Otherwise the index-2 extra action is
     * shown in landingView when both exist, and failing that the container with its source text.
     * For example, a synced ad at status 1004 gets the progress view, while at 1003 it takes the
     * else branch with R.id.uo visible.
     */
    public static void bindAdDownloadButtons(View container, View downloadingView, View landingView, AdItemBean entity, ItemFieldProvider<AdItemBean> provider) {
        if (container == null || downloadingView == null || entity == null || provider == null) {
            return;
        }
        final AdDownloadManageModel.AdDlBean downloadBean;
        // The URL comes from the right-bottom action. An empty URL leaves downloadBean null, and a
        // null bean always leads to the else branch.
        String downloadUrl = AdHelper.getDownloadUrl(AdHelper.getRightBottomAction(entity));
        if (!TextUtils.isEmpty(downloadUrl)) {
            downloadBean = AdDownloadManageModel.getAdDlBeans().get(downloadUrl);
        } else {
            downloadBean = null;
        }
        if (downloadBean != null && downloadBean.extra.status != 1003 &&
                downloadBean.extra.status != 1007 &&
                downloadBean.extra.status != 1006 &&
                entity.getCustomParams().isSynced()) {
            ViewUtils.show(downloadingView);
            ViewUtils.gone(container);
            ViewUtils.gone(landingView);
            // Only in this branch is the progress text and bar refreshed; the other branches leave
            // the progress view hidden and untouched.
            updateDownloadProgress(downloadingView, downloadBean);
        } else {
            ViewUtils.gone(downloadingView);
            AdItemBean.ExtraAction landing = AdHelper.getExtraActionAt(entity, 2);
            if (landing != null && landingView != null) {
                ViewUtils.show(landingView);
                ViewUtils.gone(container);
                bindExtraAction(landingView, entity, landing, provider);
            } else {
                ViewUtils.show(container);
                ViewUtils.gone(landingView);
                ListItemBinder.bindSourceText((TextView) container.findViewById(R.id.b9o), entity, provider);
            }
            // R.id.uo is updated in both sub-branches. It is visible only for a synced ad whose
            // bean is at status 1003, and its text color is reapplied afterwards.
            ViewUtils.setVisibilityById(container, R.id.uo, downloadBean != null &&
                    downloadBean.extra.status == 1003 &&
                    entity.getCustomParams().isSynced() ? View.VISIBLE : View.GONE);
            CommonManager.getInstance().getDeviceManager().setTextColor((TextView) container.findViewById(R.id.uo), R.color.sn);
        }
    }

    /**
     * Mirrors the download bean's byte counts into the progress bar and an info line. Each child
     * view is skipped when it is not found.
     */
    @SuppressLint("SwitchIntDef")
    public static void updateDownloadProgress(View container, AdDownloadManageModel.AdDlBean downloadBean) {
        if (container == null || downloadBean == null) {
            return;
        }
        ProgressBar progressBar = ViewUtils.findView(container, R.id.ab_);
        if (progressBar != null) {
            // The bar's max is the total byte count and its progress is the current count, so the
            // fill is their ratio. The progress drawable is fetched again through the device
            // manager on every call.
            progressBar.setMax(downloadBean.dlBean.getTotalBytes());
            progressBar.setProgress(downloadBean.dlBean.getCurrentBytes());
            progressBar.setProgressDrawable(CommonManager.getInstance().getDeviceManager().getDrawable(progressBar.getContext(), R.drawable.nb));
        }
        TextView info = ViewUtils.findView(container, R.id.aba);
        if (info != null) {
            // The text reads current size, a slash, then total size, both via formatSize. For
            // statuses 1004 and 1005 a space and string km are appended; every other status adds
            // nothing.
            StringBuilder extra = new StringBuilder();
            extra.append(AdDownloadManageModel.formatSize(downloadBean.dlBean.currentBytes));
            extra.append('/');
            extra.append(AdDownloadManageModel.formatSize(downloadBean.dlBean.totalBytes));
            switch (downloadBean.extra.status) {
                case 1004:
                case 1005:
                    extra.append(' ');
                    extra.append(container.getContext().getString(R.string.km));
                    break;
            }
            ViewUtils.setStringIfChanged(info, extra.toString());
            CommonManager.getInstance().getDeviceManager().setTextColor(info, R.color.t7);
        }
    }

    /**
     * Turns an extra action into a captioned, clickable button. A null action info from the
     * provider makes the container INVISIBLE, keeping its layout space, whereas an empty caption
     * below makes it GONE.
     */
    public static void bindExtraAction(View container, AdItemBean entity, AdItemBean.ExtraAction action, ItemFieldProvider<AdItemBean> provider) {
        if (container == null || entity == null || provider == null) {
            return;
        }
        final ActionInfoBean actionInfoBean = provider.getActionInfo(entity, action);
        if (actionInfoBean == null) {
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            AdDownloadManageModel.AdDlBean downloadBean = null;
            String downloadUrl = AdHelper.getDownloadUrl(action);
            if (!TextUtils.isEmpty(downloadUrl)) {
                downloadBean = AdDownloadManageModel.getAdDlBeans().get(downloadUrl);
            }
            // Caption precedence: an installed package named by the action's download info gives
            // string kv; with no download bean or an unsynced ad, the action's own text is used;
            // otherwise the download status picks the text.
            String caption = "";
            int stringId = 0;
            AdDownloadManageModel.AdDownloadInfo downloadInfo = AdHelper.parseDownloadInfo(action);
            // The installed check comes first, so an installed app shows kv even while a download
            // record for the same URL exists.
            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.packageName) && SystemUtils.isAppInstalled(downloadInfo.packageName)) {
                caption = container.getContext().getString(R.string.kv);
            } else if (downloadBean == null || !entity.getCustomParams().isSynced()) {
                caption = actionInfoBean.text;
            } else {
                // Statuses map to string ids: 1001 or 1002 to kl, 1003 to kt, 1004 or 1005 to ko,
                // 1007 to kv. Statuses 1006 and 1008 fall back to the action text, and an unlisted
                // status leaves the caption empty, which hides the container.
                switch (downloadBean.extra.status) {
                    case 1001:
                    case 1002:
                        stringId = R.string.kl;
                        break;
                    case 1003:
                        stringId = R.string.kt;
                        break;
                    case 1004:
                    case 1005:
                        stringId = R.string.ko;
                        break;
                    case 1007:
                        stringId = R.string.kv;
                        break;
                    case 1006:
                    case 1008:
                        caption = actionInfoBean.text;
                        break;
                }
                // stringId stays 0 for 1006, 1008 and unlisted statuses, so the caption chosen
                // inside the switch is kept.
                if (stringId != 0) {
                    caption = container.getContext().getString(stringId);
                }
            }

            TextView textView = ViewUtils.findView(container, com.netease.vopen.R.id.text);
            if (TextUtils.isEmpty(caption)) {
                ViewUtils.gone(container);
            } else {
                ViewUtils.setStringIfChanged(textView, caption);
                NTESImageView2 iconView = ViewUtils.findView(container, com.netease.vopen.R.id.icon);
                // The night theme uses the night icon URL. With no icon view or an empty URL, the
                // icon is hidden instead.
                String iconUrl = (CommonManager.getInstance().getDeviceManager().isNightTheme() ? actionInfoBean.iconNight : actionInfoBean.icon);
                if (iconView != null && !TextUtils.isEmpty(iconUrl)) {
                    iconView.loadImage(iconUrl, false);
                    ViewUtils.show(iconView);
                } else {
                    ViewUtils.gone(iconView);
                }
                // The click listener, background and text color all come from the same action
                // info.
                container.setOnClickListener(actionInfoBean.action);

                CommonManager.getInstance().getDeviceManager().setBackground(container, actionInfoBean.bgRes);
                CommonManager.getInstance().getDeviceManager().setTextColor(textView, actionInfoBean.textColorRes);
            }
        }
    }

    /**
     * 绑定文字信息
     */
    public static <T> void bindText(TextView view, T data, ItemFieldProvider<T> dataProvider) {
        // Shows the provider's skip URL as the text, or string m2 when that URL is empty, then
        // applies the fixed color and background.
        if (view == null || dataProvider == null || data == null)
            return;
        if (!UrlUtils.isEmpty(dataProvider.getSkipUrl(data)))
            view.setText(dataProvider.getSkipUrl(data));
        else {
            view.setText(R.string.m2);
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(view, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setBackground((View) view, R.drawable.d9);
    }

    /**
     * 绑定来源信息
     */
    public static <T> void bindSourceText(TextView view, T data, ItemFieldProvider<T> dataProvider) {
        if (view == null || data == null)
            return;
        // With no provider the source is empty, and an empty source leaves the existing text
        // unchanged while the color is still applied.
        String source = dataProvider == null ? "" : dataProvider.getProgramId(data);
        if (!TextUtils.isEmpty(source)) {
            view.setText(source);
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(view, R.color.sv);
    }

    /**
     * 绑定广告文字信息
     */
    public static <T> void bindTextVisibility(TextView view, T data, ItemFieldProvider<T> dataProvider) {
        if (view == null || data == null)
            return;
        // With no provider, or an empty second skip type, the view is hidden; otherwise that value
        // becomes its text.
        String subType = dataProvider == null ? "" : dataProvider.getSkipType2(data);

        if (!TextUtils.isEmpty(subType)) {
            view.setVisibility(View.VISIBLE);
            view.setText(subType);
        } else {
            view.setVisibility(View.GONE);
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(view, R.color.t1);
    }

    /**
     * 评论数
     */
    public static void bindCountText(TextView view, AdItemBean entity) {
        if (view == null || entity == null)
            return;

        // A negative count hides the view. Zero or more is passed as a string to
        // formatCountString, and the result is inserted into string m0.
        int num = AdHelper.getCommentsNum2(entity);
        if (num < 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);

            String comment = StringUtils.formatCountString(view.getContext(), "" + num);
            view.setText(view.getContext().getString(R.string.m0, comment));
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(view, R.color.sn);
        // The alt drawable is applied with a 3 dp value converted to pixels.
        CommonManager.getInstance().getDeviceManager().setTextViewDrawable(view, DensityUtils.dpToPx(3.0F), R.drawable.alt, 0, 0, 0);
    }

    public static void bindCommentSupport(MilkCommentSupportView view, AdItemBean entity) {
        // Binding needs the ad's comments info, since both the view's data and the post id come
        // from it.
        if (view == null || entity == null || entity.getAdCommentsInfo() == null)
            return;

        int num = AdHelper.getSupportNum2(entity);
        if (num < 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // The supported flag is refreshed from the local up-vote record before setData, so the
            // view shows whether this post was already voted.
            entity.getAdCommentsInfo().setSupported(ReadStatusUtils.isUpVoted(entity.getAdCommentsInfo().getPostId()));
            view.setData(entity.getAdCommentsInfo());
            // A support tap marks the item supported and adds one to its count locally, then
            // returns whatever updateVoteStatus reports for the post id.
            view.setSupportAction(new MilkSupportView.SupportListener() {
                @Override
                public boolean onSupport(MilkSupportView view, SupportItem item) {
                    item.setSupported(true);
                    item.setSupportNum(item.getSupportNum() + 1);
                    return SegmentVoteHelper.updateVoteStatus(item.getPostId(), true);
                }
            });
        }

    }

    public static <T> void bindAdImage(NTESImageView2 view, AdItemBean entity) {
        if (view == null || entity == null) {
            return;
        }
        // Draws a 1 dp border in color ta over a transparent placeholder, then loads the ad's
        // avatar URL.
        view.setBorder(R.color.ta, DensityUtils.dpToPx(1.0F));
        view.setPlaceholderBgColor(android.R.color.transparent);
        view.loadImage(AdHelper.getAvatarUrl(entity));
    }

    public static void bindFeedbackIcon(android.widget.ImageView feedbackIcon, AdItemBean entity) {
        if (feedbackIcon == null || entity == null) {
            return;
        }
        // Same visibility rule as bindAdFeedback; this method differs from bindDislikeIcon only in
        // the drawable it sets.
        if (!entity.getCustomParams().isSynced() && CollectionUtils.isNotEmpty(entity.getFeedbackList())) {
            feedbackIcon.setVisibility(View.VISIBLE);
            CommonManager.getInstance().getDeviceManager().setImageResource(feedbackIcon, R.drawable.ad1);
        } else {
            feedbackIcon.setVisibility(View.GONE);
        }
    }

    public static void bindDislikeIcon(android.widget.ImageView feedbackIcon, AdItemBean entity) {
        if (feedbackIcon == null || entity == null) {
            return;
        }
        if (!entity.getCustomParams().isSynced() && CollectionUtils.isNotEmpty(entity.getFeedbackList())) {
            feedbackIcon.setVisibility(View.VISIBLE);
            CommonManager.getInstance().getDeviceManager().setImageResource(feedbackIcon, R.drawable.ao_);
        } else {
            feedbackIcon.setVisibility(View.GONE);
        }
    }
}
