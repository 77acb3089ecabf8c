/*
 * Static helpers that bind a feed item's action controls: the share dialog, the reply count, the
 * like (support) button and some icon and text theming. shareItem opens a share dialog, and the
 * dialog builds each channel's arguments on demand through createShareBundle. createShareBundle
 * picks a bundle builder from the content type it parses out of the item's style value.
 * bindReplyCount and bindSupportView read their counts through the holder's ItemFieldProvider, and
 * both take the bean's own reply count for the skip type "longtext_answer". Both also dim their
 * views to 0.8 alpha when getVoteCount returns 2. Colors and drawables are applied through the
 * device manager held by CommonManager.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.BaseShowStyleHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.biz.reader.common.widgets.support.SupportBean;
import com.netease.nr.biz.reader.common.widgets.support.SupportStatusControl;
import com.netease.nr.biz.reader.common.widgets.support.SupportView;
import com.netease.nr.biz.ureward.UserRewardCentre;

public class NewsActionUtils {


    /**
     * Returns silently unless the context is a FragmentActivity and the holder has an item field
     * provider, because the dialog, the bundle builder and the content-type check all need them.
     */
    public static void shareItem(final BaseShowStyleHolder holder, final Context context) {
        if (holder == null || context == null || !(context instanceof FragmentActivity) ||  holder.getItemListener2() == null) {
            return;
        }

        SnsSelectFragment.ShareDialogBuilder builder = new SnsSelectFragment.ShareDialogBuilder(){
            @Override
            public Bundle provideArguments(DialogFragment dialog, String type) {
                // Runs once per channel the user picks; when createShareBundle returns null (no
                // activity, item or docid), the dialog gets null arguments for that channel.
                Bundle options = createShareBundle(holder, (FragmentActivity)context, (NewsItemBean) holder.getDisplayBean(), type);
                // Only the make_card channel adds the card URL template and card type 0 on top of
                // the regular bundle; the null check keeps a missing bundle from throwing here.
                if (options != null && TextUtils.equals("make_card", type)){
                    options.putString("get_share_card_url_with_placeholder", ApiUrls.ShareApi.shareCardUrl);
                    options.putInt("get_share_card_type", 0);
                }
                return options;
            }
        }.setTitle(context.getString(R.string.y5));
        // The content type is parsed from what getUpdateTime returns for the display bean. For
        // example, a DOC_2 item with the server switch on gets the make-card entry prepended after
        // the default share types are set.
        ShowStyleUtils.ContentType type = ShowStyleUtils.parseContentType(holder.getItemListener2().getUpdateTime(holder.getDisplayBean()));
        builder.useDefaultTypes();
        // The make-card entry needs both the server-config switch and one of the five DOC types,
        // so photo sets and videos never get it.
        if(ServerConfigManager2.getInstance().isShareArticleCard()){
            if (ShowStyleUtils.ContentType.DOC_0 == type
                    || ShowStyleUtils.ContentType.DOC_1 == type
                    || ShowStyleUtils.ContentType.DOC_2 == type
                    || ShowStyleUtils.ContentType.DOC_3 == type
                    || ShowStyleUtils.ContentType.DOC_4 == type) {
                builder.prependMakeCard();
            }
        }
        builder.show((FragmentActivity) context);
        // The share entrance event is sent after the dialog is shown, whichever channel is later
        // chosen.
        GalaxyEventSender.sendEntrance("feed_share");
    }

    /**
     * Returns null when the activity, the item or its docid is missing. Returns an empty Bundle
     * when the raw bean's style value is invalid or its content type is none of DOC, photo set or
     * video.
     */
    private static Bundle createShareBundle(ListItemHolder holder, FragmentActivity act, NewsItemBean item, String shareType){
        if (act == null || item == null || TextUtils.isEmpty(item.getDocid())){
            return null;
        }

        Bundle options = new Bundle();
        ItemFieldProvider itemFieldProvider = holder.getItemListener2();
        // The cast holds because shareItem, the only caller of this private method, always passes
        // a BaseShowStyleHolder.
        BaseShowStyleHolder baseHolder = (BaseShowStyleHolder)holder;
        if (!ShowStyleUtils.isValidStyle(itemFieldProvider.getUpdateTime(baseHolder.getRawBean()))) {
            return options;
        }

        ShowStyleUtils.ContentType type = ShowStyleUtils.parseContentType(holder.getItemListener2().getUpdateTime(baseHolder.getRawBean()));
        // DOC_0 to DOC_4 use the list bundle, which also needs the activity; PHOTO_SET_1 and
        // PHOTO_SET_2, and VIDEO_1 and VIDEO_2, use their own builders. Any other valid type keeps
        // the empty bundle.
        if (type == ShowStyleUtils.ContentType.DOC_0
                || type == ShowStyleUtils.ContentType.DOC_1
                || type == ShowStyleUtils.ContentType.DOC_2
                || type == ShowStyleUtils.ContentType.DOC_3
                || type == ShowStyleUtils.ContentType.DOC_4) {
            options = ShareBundles.buildListShareBundle(act, item, shareType);
        } else if (type == ShowStyleUtils.ContentType.PHOTO_SET_1 || type == ShowStyleUtils.ContentType.PHOTO_SET_2){
            options = ShareBundles.buildPhotoShareBundle(item, shareType);
        } else if (type == ShowStyleUtils.ContentType.VIDEO_1 || type == ShowStyleUtils.ContentType.VIDEO_2) {
            options = ShareBundles.buildVideoShareBundle(item, shareType);
        }
        return options;
    }

    /**
     * 评论样式
     */

    public static void bindReplyCount(ListItemHolder holder, IListBean bean, Context context) {
        // Without the field provider there is no way to read the count or the vote state, so
        // nothing is bound.
        if (bean == null || holder == null || holder.getItemListener2() == null) {
            return;
        }
        TextView tvHotReply = (TextView) holder.findChildView(R.id.alw);
        ImageView ivHotReply = (ImageView) holder.findChildView(R.id.alx);
        // A NewsItemBean with skip type "longtext_answer" uses its own getReplyCount. Every other
        // bean, NewsItemBean or not, is asked through getReplyCount2 on the provider.
        int count = 0;
        if(bean instanceof NewsItemBean){
            if ("longtext_answer".equals(((NewsItemBean) bean).getSkipType())){
                count = ((NewsItemBean) bean).getReplyCount();
            } else {
                count = holder.getItemListener2().getReplyCount2(bean);
            }
        } else {
            count = holder.getItemListener2().getReplyCount2(bean);
        }


        // A positive count shows the text from formatCountString, for example for "12". A count of
        // zero or less shows the fixed string R.string.afl instead of a number.
        tvHotReply.setText((count > 0 ? StringUtils.formatCountString(context, String.valueOf(count)) : holder.getContext2().getString(R.string.afl)));

        CommonManager.getInstance().getDeviceManager().applyTextColor(tvHotReply, R.color.t3);
        CommonManager.getInstance().getDeviceManager().applyDrawable(ivHotReply, R.drawable.acw);

        // The else branch resets full opacity, so a view dimmed by an earlier bind of this holder
        // is restored for an item whose vote count is not 2.
        if (holder.getItemListener2().getVoteCount(bean) == 2) {
            tvHotReply.setAlpha(0.8F);
            ivHotReply.setAlpha(0.8F);
        } else {
            tvHotReply.setAlpha(1.0F);
            ivHotReply.setAlpha(1.0F);
        }
    }

    /**
     * Only recolors the R.id.alz text view with t3; bean and context are not read.
     */
    public static void bindTipColor(BaseViewHolder holder, IListBean bean, Context context){
        TextView tvHotReply = (TextView) holder.findChildView(R.id.alz);
        CommonManager.getInstance().getDeviceManager().applyTextColor(tvHotReply, R.color.t3);
    }

    /**
     * Applies color v0 to the given view through applyTextColor; a null view is ignored.
     */
    public static void applyThemeBackground(View view) {
        if (view == null) {
            return;
        }
        CommonManager.getInstance().getDeviceManager().applyTextColor(view, R.color.v0);
    }

    /**
     * 点赞
     */
    public static void bindSupportView(final ListItemHolder holder, IListBean bean) {
        // The provider supplies the like count, the digest tag, the board id and the vote count
        // used below, so without it nothing is bound.
        if (holder == null || holder.getItemListener2() == null) {
            return;
        }
        SupportView supportView = (SupportView) holder.findChildView(R.id.bvc);
        SupportView baseSupportView = (SupportView) holder.findChildView(R.id.bcn);

        // zhifou is the holder's round-corner flag. It decides which of the two support views is
        // visible, which Lottie file is loaded, the step added for a local up-vote and the value
        // passed to setSupported.
        boolean zhifou = false;
        if(holder instanceof BaseShowStyleHolder){
            zhifou = ((BaseShowStyleHolder) holder).getRoundCorners();
        }

        // Both views are toggled before the null check, so the unused view is hidden even when the
        // chosen one is absent from the layout.
        ViewUtils.setVisibleIf(baseSupportView, !zhifou);
        ViewUtils.setVisibleIf(supportView, zhifou);

        supportView = zhifou ? supportView : baseSupportView;
        if ( supportView == null ) {
            return;
        }
        // The zhifou style picks the night or day animation from the device manager's night mode;
        // the base style always uses the same file.
        supportView.setLottieJson(zhifou? CommonManager.getInstance().getDeviceManager().isNightMode()?
                "lottie/night_news_zhifou_support_lottie.json":"lottie/news_zhifou_support_lottie.json": "lottie/news_base_support_lottie.json");
        SupportBean supportBean = new SupportBean();
        int supportNum;
        // As in bindReplyCount, a "longtext_answer" item shows its reply count as the like number;
        // every other bean uses getLikeCount.
        if(bean instanceof NewsItemBean){
            if ("longtext_answer".equals(((NewsItemBean) bean).getSkipType())){
                supportNum = ((NewsItemBean) bean).getReplyCount();
            } else {
                supportNum = holder.getItemListener2().getLikeCount(bean);
            }
        } else {
            supportNum = holder.getItemListener2().getLikeCount(bean);
        }
        // A locally recorded up-vote on the digest tag, or failing that on the board id, adds
        // getStepFor(zhifou) once. The else-if keeps a match on both keys from adding twice. For
        // example, a count of 10 with a step of 1 shows 11.
        if(ReadStatusUtils.isUpVoted(holder.getItemListener2().getDigestTag(bean))){
            supportNum += SupportStatusControl.getStepFor(zhifou);
        } else if (ReadStatusUtils.isUpVoted(holder.getItemListener2().getBoardId(bean))){
            supportNum += SupportStatusControl.getStepFor(zhifou);
        }
        supportBean.setSupportNum(supportNum);
        String replyId = ((NewsItemBean) bean).getReplyid();
        // The support id is the reply id when it is non-empty, otherwise the docid; the type falls
        // back to "doc" when the skip type is empty.
        supportBean.setSupportId(!DataUtils.isNotEmpty(replyId) ? ((NewsItemBean) bean).getDocid() : replyId);
        supportBean.setGFrom("");
        supportBean.setGType(TextUtils.isEmpty(((NewsItemBean) bean).getSkipType()) ? "doc" : ((NewsItemBean) bean).getSkipType());
        new SupportView.Builder()
                .setView(supportView)
                .setBean(supportBean)
                .setSupported(zhifou)
                .setBlockBeforePerform(new StatusView.ClickInterceptor(){
                    @Override
                    public boolean shouldBlock() {
                        // A click is blocked with the R.string.xn toast when getVoteCount returns
                        // 2, the same condition that dims the view below.
                        if(holder != null && holder.getContext2() != null && holder.getItemListener2().getVoteCount(bean) == 2){
                            ToastHelper.showTextRes(holder.getContext2(), R.string.xn);
                            return true;
                        }
                        return false;
                    }
                })
                .setCallback(new StatusView.StatusCallback<SupportBean>() {
                    @Override
                    public void onDataUpdated(SupportBean support, boolean performed) {
                        // Only a change the user performed that ends in support status 2 signs the
                        // reward task; updates with performed false do not.
                        if (performed && support.getSupportStats() == 2) {
                            UserRewardCentre.signUserTask("");
                        }
                    }
                })
                .build()
                .setGalaxyFrom("");

        // The alpha is reset to 1.0 in the else branch, so a view dimmed by an earlier bind of
        // this holder does not stay at 0.8.
        if (holder.getItemListener2().getVoteCount(bean) == 2) {
            supportView.setAlpha(0.8F);
        } else {
            supportView.setAlpha(1.0F);
        }
    }

    /**
     * Applies drawable b2 through the device manager; a null image is ignored.
     */
    public static void applyIconTheme(ImageView image) {
        if (image == null) {
            return;
        }
        CommonManager.getInstance().getDeviceManager().applyDrawable(image, R.drawable.b2);
    }
}
