/*
 * Maps each comment-list bean to a numeric view type and builds the matching view holder. The
 * holders are nested classes here, or come from the external CommentViewFactory for types the
 * switch does not handle. Data flows from getBasicItemType, which picks a type from the bean's
 * class or fields, to createItemHolder, which builds the holder and hands comment holders the
 * shared CommentItemListener and item params, and then to each holder's bindBean. Two static
 * fields, the closed flag and the ad field converter, are shared by every adapter instance and
 * read by the static nested holders. setFromId must run before hot-rank holders are created, since
 * the id is passed only at construction.
 */
package com.netease.nr.biz.comment.base;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.ui.anim.AnimatorEndListener;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.addownload.AdDownloadAttachHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdExposeController;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.ad.AdItemConverter;
import com.netease.newsreader.newarch.base.exposure.RecyclerExposureManager;
import com.netease.newsreader.newarch.news.list.base.AdItemViewBinder;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.beans.CommentPKBean;
import com.netease.nr.biz.comment.beans.HotRankItemData;
import com.netease.nr.biz.comment.beans.MilkNRCommentGroupImageBean;
import com.netease.nr.biz.comment.beans.MilkNRCommentGroupTextBean;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentAdBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentEntranceBean;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;
import com.netease.nr.biz.comment.beans.NRCommentSpreadBean;
import com.netease.nr.biz.comment.beans.NRCommentStatusViewBean;
import com.netease.nr.biz.comment.beans.NRHotRankBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsItemBean;
import com.netease.nr.biz.comment.contract.CommentItemHolder;
import com.netease.nr.biz.comment.presenter.CommentItemListener;
import com.netease.nr.biz.comment.presenter.CommentListPresenter;
import com.netease.nr.biz.comment.ui.MilkCommentSupportView;
import com.netease.nr.biz.comment.view.HotRankItemView;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.List;

/**
 * 评论列表adapter
 */
public class CommentsAdapter extends ListAdapter2<NRBaseCommentBean, Object> {

    /**
     * 广告处理逻辑
     */
    private static AdItemConverter adHelper = new AdItemConverter();
    /**
     * 广告反馈、不感兴趣等回调
     */
    private AdCardCallbacks.AdFeedbackListener adListener;
    /**
     * 评论相关操作处理
     */
    private final CommentItemListener presenter;
    /**
     * UI创建
     */
    private final CommentViewFactory builder;
    /**
     * 列表配置参数
     */
    private ParamsCommentsItemBean itemParams;
    /**
     * 闭评
     */
    private static boolean closed;
    /**
     * 空页按钮文案
     */
    private static int emptyButtonRes;
    /**
     * 热议榜统计来源id
     */
    private String fromId;

    /**
     * @param imageManager 加载图片
     * @param presenter    评论操作interface
     * @param builder      构建UI
     * @param itemParams   view配置
     * @param adListener     广告不感兴趣回调
     */
    public CommentsAdapter(ImageManager imageManager, CommentItemListener presenter, CommentViewFactory builder,
                           ParamsCommentsItemBean itemParams, AdCardCallbacks.AdFeedbackListener adListener) {
        // The image manager goes to the base adapter, which passes it back into createItemHolder
        // for every holder it builds.
        super(imageManager);
        this.presenter = presenter;
        this.builder = builder;
        this.itemParams = itemParams;
        this.adListener = adListener;
    }

    /**
     * Writes the static flag, so the value reaches every adapter instance and the empty-state
     * holders on their next bind. Unlike updateArgs, this call triggers no refresh.
     */
    public void setClosed(boolean isClosed) {
        closed = isClosed;
    }


    /**
     * Only holders created after this call receive the id, because createItemHolder passes it into
     * the HotRankViewHolder constructor.
     */
    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    /**
     * Whether the list of this page has no hot-rank row (the presenter sets it on each load).
     */
    private boolean hotRankHidden;

    /**
     * Only stored for callers; no binding code in this class reads it.
     */
    public void setHotRankHidden(boolean hotRankHidden) {
        this.hotRankHidden = hotRankHidden;
    }

    public boolean isHotRankHidden() {
        return hotRankHidden;
    }

    /**
     * Tests the bean in a fixed order and returns on the first match. Some beans fall through to
     * the logged base-class default: a status bean whose status type is not 0, 1 or 2, an ad bean
     * whose ad is not an AdItemBean or whose style is not 10, and an other-bean when no factory is
     * set.
     */
    @Override
    public int getBasicItemType(int pos) {
        NRBaseCommentBean bean = getItemData(pos);
        if (bean instanceof NRCommentStatusViewBean) {
            int type = ((NRCommentStatusViewBean) bean).getStatusType();

            if (type == 0) {
                return 326;
            } else if (type == 1) {
                // Example: status type 1 with height type 1 gives 316, built with the vl layout.
                // Any other height type gives 315, built with the vc layout. Both types use
                // EmptyStateViewHolder.
                return ((NRCommentStatusViewBean) bean).getViewHeightType() == 1 ? 316 : 315;
            } else if (type == 2) {
                return 327;
            }
        } else {
            // Group text and image beans are tested before the general comment classes, so they
            // keep their group layouts.
            if (bean instanceof MilkNRCommentGroupTextBean) {
                return 302;
            } else if (bean instanceof MilkNRCommentGroupImageBean) {
                return 301;
            } else if (bean instanceof NRCommentSpreadBean) {
                return 307;
            } else if (bean.getItemType() == 308) {
                return 308;
            } else if (bean instanceof NRCommentAdBean && null != ((NRCommentAdBean) bean).getAd() && ((NRCommentAdBean) bean).getAd() instanceof AdItemBean) {//广告
                if (10 == ((AdItemBean) ((NRCommentAdBean) bean).getAd()).getNormalStyle()) {
                    return 310;
                }
            } else if (bean instanceof NRCommentEntranceBean) {
                return 322;
            } else if (bean instanceof NRCommentBean) {
                // Comment beans carry their own layout type. The switch builds 303 to 306
                // directly, and any other value goes to the factory in the default branch.
                return ((NRCommentBean) bean).getItemType();
            } else if (bean instanceof NRHotRankBean) {
                return 325;
            } else if (bean instanceof CommentPKBean) {
                return 328;
            } else {
                // External beans get their type from the factory, which must also build the holder
                // for that type in createItemHolder's default branch.
                if (null != builder && bean instanceof NRCommentOtherBean) {
                    return builder.getItemViewType((NRCommentOtherBean) bean);
                }
            }
        }
        // Reaching this line means no branch returned; the position and bean are logged before the
        // base default is used.
        Logger.d("CommentsAdapter", "getBasicItemViewType type use Default!!pos:" + pos + ";" + bean);
        return super.getBasicItemType(pos);
    }

    /**
     * Returns null when neither the switch nor the factory yields a holder; the null is logged,
     * not thrown.
     */
    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 301://集锦图集
                holder = new GroupImageViewHolder(imageManager, parent, R.layout.vo);
                break;
            case 302://集锦图文
                holder = new GroupTextViewHolder(imageManager, parent, R.layout.vp);
                break;
            case 303:
                holder = new ShortCommentViewHolder(imageManager, parent, R.layout.vx);
                break;
            case 304:
                holder = new SimpleCommentViewHolder(imageManager, parent, R.layout.vt);
                break;
            case 305:
                holder = new CommentViewHolder(imageManager, parent, R.layout.vu);
                break;
            case 306:
                holder = new CommentWithDefriendViewHolder(imageManager, parent, R.layout.vs);
                break;
            case 307://查看更多
                holder = new SpreadViewHolder(imageManager, parent, R.layout.vy);
                break;
            case 308://分隔条
                holder = new DividerViewHolder(imageManager, parent, R.layout.vk);
                break;
            case 310://图片广告
                holder = new ImageAdViewHolder(imageManager, parent, R.layout.vi, adListener);
                break;
            case 315://状态显示
                holder = new EmptyStateViewHolder(imageManager, parent, R.layout.vc);
                break;
            case 316://状态显示
                holder = new EmptyStateViewHolder(imageManager, parent, R.layout.vl);
                break;
            case 325://评论热度排行榜
                holder = new HotRankViewHolder(imageManager, parent, R.layout.vr, fromId, presenter);
                break;
            case 322://入口
                holder = new CommentsAdapter.EntranceViewHolder(imageManager, parent, R.layout.vm);
                break;
            case 327:
                holder = new StatusViewHolder(imageManager, parent, R.layout.vc);
                break;
            case 326:
                holder = new PlaceholderViewHolder(imageManager, parent, R.layout.c6);
                break;
            case 328://评论PK
                holder = new CommentPKView(imageManager, parent, R.layout.vv);
                break;
            default:
                if (null != builder) {//外部自定义UI的构建，根据viewtype构建不同UI
                    holder = builder.createViewHolder(imageManager, parent, viewType);
                }
                break;

        }

        // Presenter and params are bound once, at creation, so a recycled holder keeps them for
        // all later binds.
        if (null != holder && holder instanceof CommentItemHolder) {
            ((CommentItemHolder) holder).bindData(presenter);
            ((CommentItemHolder) holder).bindParams(itemParams);
        }
        if (null == holder) {
            Logger.d("CommentsAdapter", "holder is null!! itemType:" + viewType + ";mBuilder:" + builder);
        }
        return holder;
    }

    /**
     * 替换更新参数
     */
    public void updateArgs(ParamsCommentsArgsBean args) {
        // Null args leave everything unchanged and skip the refresh.
        if (args == null) {
            return;
        }
        // Null params keep the current ones, while the closed flag is always overwritten from
        // non-null args.
        if (args.getParams() != null) {
            itemParams = args.getParams();
        }
        closed = args.isClosed();
        // A full refresh rebinds the visible rows, so the empty-state holders re-read the closed
        // flag.
        notifyDataSetChanged();
    }

    /**
     * 集锦Text
     */
    private static class GroupTextViewHolder extends CommentItemViewHolder {

        private GroupTextViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId) {
            super(imageManager, parent, redId);
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            onMoreClick(data);
        }
    }

    /**
     * 集锦Image
     */
    private static class GroupImageViewHolder extends CommentItemViewHolder {

        private GroupImageViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId) {
            super(imageManager, parent, redId);
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            onBlockClick(data);
            // The child is hidden only for the row at adapter position 0 and shown on every other
            // row. Both states are set because holders are recycled.
            findChildView(R.id.mx).setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private static class ShortCommentViewHolder extends CommentItemViewHolder {

        /**
         * Character limit applied by formatName.
         */
        private final int maxLength = 8;

        private ShortCommentViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId) {
            super(imageManager, parent, redId);
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            // Non-comment beans keep only the base binding.
            if (data != null && data instanceof NRCommentBean) {
                NRCommentBean comment = (NRCommentBean) data;
                bindComment(comment);
                onReplyClick(comment);
                onLikeClick(comment);
                resetViews();
                updateSupport(303, comment.getBorderNum(), comment.isFloorFirst());
            }
        }

        @Override
        protected String formatName(CommentSingleBean bean, String name) {
            // Shortens only when the commenter has a non-empty shine URL and the name is longer
            // than eight characters. For example, a ten-character name becomes its first eight
            // characters plus three dots. An eight-character name, or any name without a shine
            // URL, is returned unchanged.
            if (!TextUtils.isEmpty(bean.getShineUrl()) && name.length() > maxLength) {
                return name.substring(0, maxLength) + "...";
            } else {
                return name;
            }
        }
    }

    private static class SimpleCommentViewHolder extends CommentItemViewHolder {

        private SimpleCommentViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId) {
            super(imageManager, parent, redId);
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            if (data != null && data instanceof NRCommentBean) {
                NRCommentBean comment = (NRCommentBean) data;
                bindComment(comment);
                updateSupport(303, comment.getBorderNum(), comment.isFloorFirst());
            }
        }
    }

    private static class CommentViewHolder extends CommentItemViewHolder {

        private CommentViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId) {
            super(imageManager, parent, redId);
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            if (data != null && data instanceof NRCommentBean) {
                NRCommentBean comment = (NRCommentBean) data;
                onReplyClick(comment);
                onLikeClick(comment);
                updateSupport(305, comment.getBorderNum(), comment.isFloorFirst());
                onShareClick(comment);
                resetViews();
            }
        }

    }

    private static class CommentWithDefriendViewHolder extends CommentItemViewHolder {

        private CommentWithDefriendViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId) {
            super(imageManager, parent, redId);
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            if (data != null && data instanceof NRCommentBean) {
                NRCommentBean comment = (NRCommentBean) data;
                bindComment(comment);
                onReplyClick(comment);
                onLikeClick(comment);
                // The defriend flag drives the spread text, together with the same border number
                // and floor-first flag used for the support update.
                bindSpreadText(comment.hasDefriend(), comment.getBorderNum(), comment.isFloorFirst());
                updateSupport(306, comment.getBorderNum(), comment.isFloorFirst());
                onSupportChanged(comment.getBorderNum(), comment.isFloorFirst());
            }
        }
    }

    /**
     * 展开更多
     */
    private static class SpreadViewHolder extends CommentItemViewHolder {

        private SpreadViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId) {
            super(imageManager, parent, redId);
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            if (data != null && data instanceof NRCommentSpreadBean) {
                NRCommentSpreadBean bean = (NRCommentSpreadBean) data;
                bindSpread(bean);
                updateSupport(307, bean.getBorderNum(), bean.isFloorFirst());
                onSupportChanged(bean.getBorderNum(), bean.isFloorFirst());
            }
        }
    }

    /**
     * 分隔条
     */
    private static class DividerViewHolder extends CommentItemViewHolder {

        public DividerViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId) {
            super(imageManager, parent, redId);
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            if (data != null && data.getItemType() == 308) {
                // Dividers bind fixed values, border number 1 and floor-first true, instead of
                // reading them from the bean.
                bindSpreadText(true, 1, true);
                onSupportChanged(1, true);
            }
        }
    }

    /**
     * 图片广告
     */
    private static class ImageAdViewHolder extends AdBaseViewHolder {

        private ImageAdViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId, AdCardCallbacks.AdFeedbackListener listener) {
            super(imageManager, parent, redId, listener);
        }

        @Override
        protected void bindAd(AdItemBean data, ItemFieldProvider<AdItemBean> fieldProvider, int pos) {
            // Runs the shared ad binding first, then binds the image view that only this layout
            // adds, using the same field provider.
            super.bindAd(data, fieldProvider, pos);
            NTESImageView2 image = findChildView(R.id.mc);
            ListItemBinder.bindImage(getImageLoader(), image, data, fieldProvider);
        }

    }

    /**
     * 空状态页，包括闭评状态
     */
    private static class EmptyStateViewHolder extends CommentItemViewHolder {

        private EmptyStateViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId) {
            super(imageManager, parent, redId);
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            Class clazz = CommonStateView.class;
            View child = findChildView(R.id.oj);
            // The isInstance check keeps a layout whose child is not a CommonStateView from
            // failing on the cast; such a layout binds nothing here.
            if (child != null && clazz.isInstance(child) && data instanceof NRCommentStatusViewBean) {
                final CommonStateView view = (CommonStateView) child;
                final NRCommentStatusViewBean statusBean = (NRCommentStatusViewBean) data;
                int heightType = statusBean.getViewHeightType();
                // Height type 0 fills the screen and 1 does not. Any other value uses the bean's
                // explicit height; type 1 is also the case getBasicItemType sends to the vl
                // layout.
                if (heightType == 0) {
                    view.setFullScreen(true);
                } else if (heightType == 1) {
                    view.setFullScreen(false);
                } else {
                    view.setViewHeight(statusBean.getViewHeight());
                }

                // When closed, the text switches to the closed-comment string whatever the bean
                // says. The button resource comes from emptyButtonRes whenever the list is closed
                // or the bean hides the button.
                view.setStateContent(statusBean.getEmptyViewImageRes(),
                        closed ? R.string.a27 : statusBean.getEmptyViewStringRes(),
                        closed || statusBean.isHideButton() ? emptyButtonRes : R.string.ad4,
                        new StateViewStub.SimpleStateListener() {
                            @Override
                            public void onButtonClick(View v) {
                                // Clicks go to the item listener with event code 1042, so the
                                // listener decides what the button does; without a listener
                                // nothing happens.
                                if (getItemListener() != null) {
                                    getItemListener().onItemClick3(EmptyStateViewHolder.this, 1042);
                                }
                            }
                        }
                );
                view.applyTheme2();
            }
        }
    }

    /**
     * Unlike the empty-state holder, the text and button strings are fixed and the closed flag is
     * ignored.
     */
    public static class StatusViewHolder extends CommentItemViewHolder {

        public StatusViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId) {
            super(imageManager, parent, redId);
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            Class clazz = CommonStateView.class;
            View child = findChildView(R.id.oj);
            if (child != null && clazz.isInstance(child) && data instanceof NRCommentStatusViewBean) {
                CommonStateView view = (CommonStateView) child;
                NRCommentStatusViewBean statusBean = (NRCommentStatusViewBean) data;

                int viewHeight = statusBean.getViewHeight();
                // A height of 0 means no explicit height, so the view fills the screen instead.
                if (viewHeight != 0) {
                    view.setViewHeight(viewHeight);
                } else {
                    view.setFullScreen(true);
                }

                view.setStateContent(statusBean.getEmptyViewImageRes(),
                        R.string.a29,
                        R.string.ad9,
                        new StateViewStub.SimpleStateListener() {
                            @Override
                            public void onButtonClick(View v) {
                                if (getItemListener() != null) {
                                    // Button clicks reach the item listener with event code 1057.
                                    getItemListener().onItemClick3(StatusViewHolder.this, 1057);
                                }
                            }
                        }
                );
                view.applyTheme2();
            }
        }
    }

    public static class PlaceholderViewHolder extends CommentItemViewHolder {

        public PlaceholderViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId) {
            super(imageManager, parent, redId);
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            // Non-status beans return before any view change.
            if (data == null || !(data instanceof NRCommentStatusViewBean)) {
                return;
            }

            ViewUtils.show(findChildView(R.id.av8));

            NRCommentStatusViewBean statusBean = (NRCommentStatusViewBean) data;
            NTESLottieView anim = (NTESLottieView) findChildView(R.id.fs);
            // The animation is started on every bind; a layout without the view skips it.
            if (anim != null)
                anim.playAnimation();

            LoadingViewHelper.applyTheme(getContext2(), CommonManager.getInstance().getDeviceManager(), itemView);

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                // The row's height comes from the bean on each bind. A row without layout params
                // keeps its current height.
                params.height = statusBean.getViewHeight();
                itemView.setLayoutParams(params);
            }

        }


    }

    /**
     * 严选入口
     */
    private static class EntranceViewHolder extends CommentItemViewHolder implements View.OnAttachStateChangeListener {

        /**
         * Fires once, 3 seconds after each start. The one-second ticks are ignored, and the finish
         * starts the background fade.
         */
        CountDownTimer exposureTimer = new CountDownTimer(3000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                startBackgroundFade();
            }
        };

        /**
         * Kept so that a fade in progress can be cancelled on detach or before a new fade starts.
         */
        private ObjectAnimator colorAnimator;

        public EntranceViewHolder(ImageManager imageManager, ViewGroup parent, int redId) {
            super(imageManager, parent, redId);

            // Attach events drive the exposure timer, so the holder registers itself on its own
            // item view once, at creation.
            getItemView().addOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Cancelling first makes each attach restart the countdown from the full 3 seconds, so
            // only an uninterrupted 3-second stay triggers the fade. The show event is sent on
            // every attach.
            exposureTimer.cancel();
            exposureTimer.start();
            GalaxyEventSender.sendEntryShow("严选入口", "", "");
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Stopping the timer and the fade, then reapplying the highlighted theme, returns the
            // row to its starting colors so the next attach begins the sequence again.
            exposureTimer.cancel();
            if (colorAnimator != null) {
                colorAnimator.cancel();
            }

            applyTheme(true);
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            if (data != null && data instanceof NRCommentEntranceBean) {
                NRCommentEntranceBean bean = (NRCommentEntranceBean) data;
                MyTextView textView = findChildView(android.support.v4.R.id.title);
                ViewUtils.setText(textView, bean.getTitle());
                // The holder itself is the click listener; clicks are handled in onClick.
                ViewUtils.setClickListener(getItemView(), this);
            }

            // The highlighted theme is applied on every bind, even for non-entrance beans, so a
            // recycled row starts from the fade's start color.
            applyTheme(true);
        }

        /**
         * true selects the highlighted text, icon and background colors; false selects the faded
         * set. The two background colors, un and um, are also the fade's start and end colors.
         */
        private void applyTheme(boolean force) {
            MyTextView titleView = findChildView(android.support.v4.R.id.title);
            CommonManager.getInstance().getDeviceManager().applyTextColor(titleView, force ? R.color.sn : R.color.sv);

            MyTextView actionView = findChildView(R.id.w9);
            CommonManager.getInstance().getDeviceManager().applyTextColor(actionView, force ? R.color.uo : R.color.ym);
            CommonManager.getInstance().getDeviceManager().applyCompoundDrawablesWithPadding(actionView, (int) DisplayUtils.dp2px(7), 0, 0, force ? R.drawable.a64 : R.drawable.a63, 0);

            CommonManager.getInstance().getDeviceManager().applyBackgroundColor(getItemView(), force ? R.color.un : R.color.um);
        }

        /**
         * Animates the item background from the highlighted to the faded color over 250 ms. The
         * ARGB evaluator blends each color channel separately, which plain int interpolation of
         * the packed value would not. When the animation starts, the text and icon switch to the
         * faded set.
         */
        private void startBackgroundFade() {
            if (getItemView() != null) {
                int startColor = CommonManager.getInstance().getDeviceManager().getColorStateList(getContext2(), R.color.un).getDefaultColor();
                int endColor = CommonManager.getInstance().getDeviceManager().getColorStateList(getContext2(), R.color.um).getDefaultColor();
                if (colorAnimator != null) {
                    colorAnimator.cancel();
                }

                colorAnimator = ObjectAnimator.ofInt(getItemView(), "backgroundColor", startColor, endColor);
                colorAnimator.setEvaluator(new ArgbEvaluator());
                colorAnimator.setDuration(250);
                colorAnimator.addListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        applyTheme(false);
                    }
                });
                colorAnimator.start();
            }
        }

        @Override
        public void onClick(View v) {
            // Only the root view id opens the bound entrance URL, after sending the click event;
            // other ids go to the base holder's handler.
            if (v.getId() == com.netease.insightar.R.id.root_view) {
                GalaxyEventSender.sendEntryClick("严选入口", "", "");
                if (getData3() instanceof NRCommentEntranceBean) {
                    NewsJumper.openUrl(getContext2(), ((NRCommentEntranceBean) getData3()).getUrl());
                }
            } else {
                super.onClick(v);
            }
        }


    }

    /**
     * 热议榜
     */
    public static class HotRankViewHolder extends CommentItemViewHolder implements RecyclerExposureManager.ExposableViewHolder<HotRankItemData> {

        private final CommentItemListener presenter;
        private String topicId;
        /**
         * The adapter builds this holder with the first constructor, passing its fromId here, so
         * topicId stays null in that path. sourceId is used as the source in the up-more show and
         * click events.
         */
        private String sourceId;

        public HotRankViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId,
                                 String sourceId, CommentItemListener presenter) {
            super(imageManager, parent, redId);
            this.sourceId = sourceId;
            this.presenter = presenter;
        }

        /**
         * Sets the topic id and leaves sourceId null. A non-empty topic id switches the down-more
         * click to the circle source.
         */
        public HotRankViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId,
                                 CommentItemListener presenter, String topicId) {
            super(imageManager, parent, redId);
            this.presenter = presenter;
            this.topicId = topicId;
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            if (data != null && data instanceof NRHotRankBean) {
                ThemeApplier applier = CommonManager.getInstance().getDeviceManager();
                NRHotRankBean bean = (NRHotRankBean) data;
                MyTextView title = (MyTextView) findChildView(R.id.a8p);
                LinearLayout list = (LinearLayout) findChildView(R.id.pf);
                MyTextView downMore = (MyTextView) findChildView(R.id.a15);
                //设置标题
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    title.setText(bean.getTitle());
                } else {
                    // An empty title falls back to a fixed string resource.
                    title.setText(BaseApplication.getInstance().getString(R.string.a0t));
                }

                applier.setCompoundDrawables(title, R.drawable.a5i, 0, 0, 0);
                final View downMoreContainer = findChildView(R.id.a16);
                // Both entries are hidden and the up listener cleared before visibility is
                // decided, because a recycled holder may still show a previous bean's entries and
                // listener.
                downMoreContainer.setVisibility(View.GONE);
                View upContainer = findChildView(R.id.bh_);
                upContainer.setOnClickListener(null);
                TextView upMore = (TextView) findChildView(R.id.axg);
                upMore.setVisibility(View.GONE);

                final String docListUrl = bean.getCmtDocListUrl();
                //展开列表入口文案
                if (!TextUtils.isEmpty(docListUrl)) {
                    // The down-more entry appears only with a non-empty list URL. The up-more
                    // entry is checked only inside this branch, so a bean without the URL shows
                    // neither entry.
                    downMoreContainer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bean.getDownMoreStr())) {
                        downMore.setText(bean.getDownMoreStr());
                    } else {
                        downMore.setText(BaseApplication.getInstance().getString(R.string.a0q));
                    }

                    downMoreContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A non-empty topic id opens the list with the circle source and that
                            // id. Otherwise the source label depends on whether the page is a
                            // video page.
                            if (!TextUtils.isEmpty(topicId)) {
                                openTopicList(docListUrl, "热议_圈子", topicId);
                                GalaxyEventSender.sendEntrance("查看更多热议");
                            } else {
                                openTopicList(docListUrl, "热议_跟贴", isVideoPage() ? "视频详情页_底部" : "跟贴详情页_底部");
                                GalaxyEventSender.sendEntrance("跟贴热议榜-查看更多");
                            }
                        }
                    });
                    //更多榜单
                    if (!TextUtils.isEmpty(bean.getUpMoreStr())) {
                        upMore.setVisibility(View.VISIBLE);
                        upMore.setText(bean.getUpMoreStr());
                        // On video pages the up-more show event is sent on every bind; on other
                        // pages it is never sent.
                        if (isVideoPage()) {
                            sendUpMoreShowEvent();
                        }
                        upContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GalaxyEventSender.sendEntryClick("跟贴热议榜-查看更多", sourceId, isVideoPage() ? "视频详情页" : "跟贴详情页");
                                openTopicList(docListUrl, "热议_跟贴", isVideoPage() ? "视频详情页_右上角" : "跟贴详情页_右上角");
                            }
                        });
                    }
                }
                // Item views are rebuilt from scratch on each bind, so no rows from a previous
                // bean remain in a recycled holder.
                list.removeAllViews();
                List<HotRankItemData> datas = bean.getCmtDocs();
                for (int i = 0; i < datas.size(); i++) {
                    final int position = i;
                    final HotRankItemData itemData = datas.get(i);
                    // Ranks are written into the data one-based, while the click events and
                    // exposure tag use the zero-based index. For example, the third doc gets rank
                    // 3 but reports position 2.
                    itemData.setPosition(i + 1);
                    HotRankItemView item = new HotRankItemView(getContext2());
                    item.bindData(itemData);
                    item.setOnItemClickListener(new HotRankItemView.ItemClickListener() {
                        @Override
                        public void onClick(HotRankItemData v) {
                            String docId = itemData.getDocId();
                            if (!TextUtils.isEmpty(docId)) {
                                GalaxyEventSender.sendListModelClickEvent(docId, itemData.getType(),
                                        String.valueOf(position), itemData.getRefreshId(),
                                        "tie_hot_rank", String.valueOf(getDataPosition()),
                                        String.valueOf(((NRHotRankBean) data).getUnfoldMode()));
                            }
                        }

                    });
                    // The hot-comment click sends exactly the same event as the item click.
                    item.setOnHotCommentClickListener(new HotRankItemView.ItemClickListener() {
                        @Override
                        public void onClick(HotRankItemData v) {
                            String docId = itemData.getDocId();
                            if (!TextUtils.isEmpty(docId)) {
                                GalaxyEventSender.sendListModelClickEvent(docId, itemData.getType(),
                                        String.valueOf(position), itemData.getRefreshId(),
                                        "tie_hot_rank", String.valueOf(getDataPosition()),
                                        String.valueOf(((NRHotRankBean) data).getUnfoldMode()));
                            }

                        }
                    });
                    list.addView(item);
                    // Each item view is tagged with its event cell after it is added, so exposure
                    // tracking can read the cell from the view.
                    attachGalaxyTag(item, position, itemData);
                }

                //日夜间主题替换
                applier.applyBackgroundColor(findChildView(R.id.bi_), R.color.tc);
                applier.applyBackgroundColor(findChildView(R.id.u5), R.color.tb);
                applier.applyTextColor(title, R.color.t1);
                applier.applyTextColor(upMore, R.color.t5);
                applier.setCompoundDrawables(upMore, 0, 0, R.drawable.p7, 0);
                applier.applyTextColor(downMore, R.color.sq);
                applier.setCompoundDrawables(downMore, 0, 0, R.drawable.ajp, 0);
                applier.applyBackground(downMoreContainer, R.drawable.na);
            }
        }

        /**
         * Constant refresh id for exposure, the same module name the click events send.
         */
        @Override
        public String getRefreshId() {
            return "tie_hot_rank";
        }

        @Override
        public View getItemView3() {
            return getItemView();
        }

        /**
         * Exposure reports the data position, not the adapter position.
         */
        @Override
        public int getPosition2() {
            return getDataPosition();
        }


        /**
         * Builds the event cell from the item's refresh id, doc id, type and zero-based position.
         * It adds the bean's unfold mode when the holder is bound to a hot-rank bean, then stores
         * the cell under the p9 view tag.
         */
        public void attachGalaxyTag(View parent, int position, HotRankItemData data) {
            ListItemEventCell eventCell = new ListItemEventCell(data.getRefreshId(), data.getDocId(), data.getType(), position);
            if (getData3() instanceof NRHotRankBean) {
                eventCell.setExtraFrom(String.valueOf(((NRHotRankBean) getData3()).getUnfoldMode()));
            }
            parent.setTag(R.id.p9, eventCell);
        }

        /**
         * True only when the presenter is a CommentListPresenter with non-null params whose type
         * equals the fixed video label; any other presenter yields false.
         */
        private boolean isVideoPage() {
            if (presenter instanceof CommentListPresenter) {
                ParamsCommentsArgsBean param = ((CommentListPresenter) presenter).getParams();
                if (param != null) {
                    return TextUtils.equals("视频", param.getCvxType());
                }
            }
            return false;
        }

        /**
         * Passes the source label and source id as bundle extras under the galaxy keys, then opens
         * the URL with that bundle.
         */
        private void openTopicList(String docListUrl, String from, String fromId) {
            Bundle bundle = new Bundle();
            bundle.putString("galaxy_from", from);
            bundle.putString("galaxy_fromId", fromId);
            NewsJumper.openUrlWithBundle(getContext2(), docListUrl, "", bundle);
        }
        
        /**
         * Sends nothing unless the holder is bound to a hot-rank bean.
         */
        public void sendUpMoreShowEvent() {
            if (getData3() instanceof NRHotRankBean) {
                GalaxyEventSender.sendEntryShow("跟贴热议榜-查看更多", sourceId, isVideoPage() ? "视频详情页" : "跟贴详情页");
            }
        }
    }

    /**
     * 广告item
     */
    private static class AdBaseViewHolder extends CommentItemViewHolder {

        /**
         * 广告曝光辅助类
         */
        AdExposeController adViewHelper = AdExposeController.create(itemView);
        /**
         * 广告下载、安装等对应的监听
         */
        private AdDownloadAttachHelper downloadHelper = new AdDownloadAttachHelper(this);
        /**
         * 用户的广告反馈、不感兴趣
         */
        private AdCardCallbacks.AdFeedbackListener adListener;

        /**
         * @param adListener 广告反馈回调
         */
        private AdBaseViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int redId, AdCardCallbacks.AdFeedbackListener adListener) {
            // Field initializers, including the expose controller built on itemView, run right
            // after this super call. So itemView is already set when they run, and adListener is
            // assigned after them.
            super(imageManager, parent, redId);
            this.adListener = adListener;
        }

        @Override
        public void bindBean(NRBaseCommentBean data) {
            super.bindBean(data);
            // Non-ad beans return before any binding.
            if (data == null || !(data instanceof NRCommentAdBean)) {
                return;
            }
            NRCommentAdBean cad = (NRCommentAdBean) data;
            // The cast holds for the image-ad type, because getBasicItemType routes only
            // AdItemBean ads there.
            AdItemBean ad = (AdItemBean) cad.getAd();
            // The static converter serves as the field provider, so every ad holder in every
            // adapter shares it.
            bindAd(ad, adHelper, getDataPosition());
            adViewHelper.bind(ad);
            // After exposure tracking is bound to the ad, download state is observed for the
            // download URL of the ad's bottom-right action.
            downloadHelper.observeDownloadState(AdHelper.getDownloadUrl(AdHelper.getRightBottomAction(ad)));
        }

        /**
         * Binds tag label, text, ad views, text visibility, share count, support view, image and
         * feedback. Subclasses extend it, as the image ad does.
         */
        protected void bindAd(AdItemBean data, ItemFieldProvider<AdItemBean> fieldProvider, int pos) {
            ListItemBinder.bindTagLabel(getTagLabelView(), data, fieldProvider);
            ListItemBinder.bindText(getAdTextView(), data, fieldProvider);
            AdItemViewBinder.bindAdViews(findChildView(R.id.al8), data, fieldProvider);
            AdItemViewBinder.bindTextVisibility((TextView) findChildView(R.id.md), data, fieldProvider);

            MilkCommentSupportView supportView = findChildView(R.id.me);
            TextView shareView = findChildView(R.id.bkn);
            AdItemViewBinder.bindCountText(shareView, data);
            AdItemViewBinder.bindCommentSupport(supportView, data);

            NTESImageView2 image = findChildView(R.id.a9p);
            AdItemViewBinder.bindAdImage(image, data);
            AdItemViewBinder.bindAdFeedback(null, findChildView(R.id.ch), findChildView(R.id.cg), data, null, adListener, getDataPosition());

            // When present, the share view routes clicks to this holder's onClick, which opens the
            // ad's comment page.
            if (findChildView(R.id.bkn) != null) {
                findChildView(R.id.bkn).setOnClickListener(this);
            }
        }

        @Override
        public void bindWithPayloads(NRBaseCommentBean data, @NonNull List<Object> payloads) {
            super.bindWithPayloads(data, payloads);
            // Reads only the first payload, as an int. Values 5 and 6 rebind just the ad views and
            // feedback, without a full bind; other values do nothing beyond the base handling.
            switch ((int) payloads.get(0)) {
                case 5:
                case 6: {
                    View adFeed = findChildView(R.id.al8);
                    NRCommentAdBean adBean = (NRCommentAdBean) data;
                    AdItemViewBinder.bindAdViews(adFeed, (AdItemBean) adBean.getAd(), adHelper);
                    AdItemViewBinder.bindAdFeedback(null, findChildView(R.id.ch), findChildView(R.id.cg), (AdItemBean) adBean.getAd(), null, adListener, getDataPosition());
                } break;
            }
        }

        protected TextView getTagLabelView() {
            return findChildView(R.id.bds);
        }

        protected TextView getAdTextView() {
            return findChildView(R.id.mf);
        }

        @Override
        public void onClick(View v) {
            // Opens the comment page for the bound ad's post id and title; clicks on any other
            // view go to the base handler.
            if (v.getId() == R.id.bkn) {
                NewsJumper.openComment(v.getContext(), "news_bbs", AdHelper.getPostId2((AdItemBean) ((NRCommentAdBean) getData3()).getAd()), null, adHelper.getTitle((AdItemBean) ((NRCommentAdBean) getData3()).getAd()), null, null,false);
            } else {
                super.onClick(v);
            }
        }

    }

}
