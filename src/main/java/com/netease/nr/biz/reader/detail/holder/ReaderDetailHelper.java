/*
 * Static binders that fill the regions of a reader detail item from the holder's ReaderDetailBean
 * and wire their clicks. Each method reads the bean through holder.getData() and finds its views
 * by id with findChildView, so it must run after the holder's data is set. Most click handlers
 * forward to holder.getHeaderAction() and check it for null when the click happens, not at bind
 * time. A few handlers open pages directly through NewsJumper. bindFooter is the only public entry
 * that calls other binders, running the support, comment-count and share binders in that order.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.segment.bean.ImageData;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.multiImage.MultiImageView;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.ReaderItemBinder;
import com.netease.nr.biz.reader.common.widgets.support.SupportBean;
import com.netease.nr.biz.reader.common.widgets.support.SupportView;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.utils.ReaderCommentUtils;
import com.netease.nr.biz.reader.detail.widgets.FoldTextView;
import com.netease.nr.biz.reader.publish.ReaderPublishBarView;
import com.netease.nr.biz.reader.theme.bean.GoMotifBean;
import com.netease.nr.biz.reader.theme.bean.MotifGroupBean;
import com.netease.nr.biz.reader.theme.span.MotifClickSpan;
import com.netease.nr.biz.reader.theme.span.MotifIconSpan;
import com.netease.nr.biz.reader.theme.span.ClickSpanTouchListener;
import com.netease.nr.biz.ureward.UserRewardCentre;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页各区域数据绑定辅助类
 */
public class ReaderDetailHelper {

    /**
     * 绑定  跟帖页信息，“前情”区域
     */
    public static void bindPublishBar(final ReaderDetailHolder holder, final String docId, final String tag) {
        // Returns early when the bean is invalid or the layout has no rn root, so a holder without
        // this section is left unchanged.
        final ReaderDetailBean detail = holder.getData();
        ItemFieldProvider<ReaderDetailBean> provider = holder.getItemListener2();

        if (!CollectionUtils.isValid(detail)) {
            return;
        }
        View parent = holder.findChildView(R.id.rn);
        if (!CollectionUtils.isValid(parent)) {
            return;
        }

        ReaderPublishBarView publishBarView = (ReaderPublishBarView) holder.findChildView(R.id.avj);
        ViewUtils.disableFocus(publishBarView);

        if (!TextUtils.isEmpty(docId) && TextUtils.equals(detail.getDocid(), docId) && !TextUtils.isEmpty(tag) && TextUtils.equals("", tag)) {
            ListItemBinder.bindPublishBar(publishBarView, detail, true, provider);
        } else {
            ListItemBinder.bindPublishBar(publishBarView, detail, false, provider);
        }

        // When the page's own docId is non-empty and matches this item's docid, a click only
        // stores the key_reader_detail_close flag in the support cache and opens nothing. For any
        // other item, the click copies the image, docid, skip type, skip id and recommend id (as
        // page source) into a new NewsItemBean and opens it through NewsJumper.
        ViewUtils.setClickListener(publishBarView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(docId) && detail.getDocid().equals(docId)) {
                    NRSupport.getInstance().getCache().put("key_reader_detail_close", true);

                } else {
                    NewsItemBean news = new NewsItemBean();
                    news.setImgsrc(detail.getImgsrc());
                    news.setDocid(detail.getDocid());
                    news.setSkipType(detail.getSkipType());
                    news.setSkipID(detail.getSkipID());
                    news.setPageSource(detail.getRecommendID());

                    NewsJumper.openNews(holder.getContext(), news);
                }

            }
        });
    }

    /**
     * 绑定    第一张图片区域
     */
    public static void bindFirstImage(final ReaderDetailHolder holder) {
        final ReaderDetailBean detail = holder.getData();
        // Needs at least one image, because only index 0 is read below.
        if (!CollectionUtils.isValid(detail) || CollectionUtils.isEmpty(detail.getImages())) {
            return;
        }

        // Only the first image's URL goes into the one-element list, so the viewer opened from
        // this cover gets that single image, not the whole set.
        ArrayList<ImageData> imageDatas = new ArrayList<>();
        ImageData data = new ImageData();
        data.setUrl(detail.getImages().get(0).getUrl());
        imageDatas.add(data);
        final MultiImageView.MultiImageInfo info = new MultiImageView.MultiImageInfo(imageDatas, 1);

        ReaderItemBinder.bindImage(holder, detail, holder.getItemListener2());

        RatioByWidthImageView firstImage = (RatioByWidthImageView) holder.findChildView(R.id.b8r);
        // The listener is attached only when the layout contains b8r, and the info built above is
        // captured once for each bind.
        if (firstImage != null) {
            firstImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getHeaderAction() != null) {
                        holder.getHeaderAction().onImageClick(holder, info);
                    }
                }
            });
        }
    }

    /**
     * 绑定    图集区域
     */
    public static void bindMultiImages(final ReaderDetailHolder holder) {
        final ReaderDetailBean detail = holder.getData();
        if (!CollectionUtils.isValid(detail)) {
            return;
        }

        // The grid's click listener is set before the images are bound, and each click passes the
        // grid's own info and index to onImageClick.
        MultiImageView multiImageView = (MultiImageView) holder.findChildView(R.id.ajy);
        ViewUtils.disableFocus(multiImageView);

        multiImageView.setShowType(0);
        multiImageView.setOnItemClickListener(new MultiImageView.MultiImageClickListener() {
            @Override
            public void onItemClick(MultiImageView.MultiImageInfo info, int index) {
                if (holder.getHeaderAction() != null) {
                    holder.getHeaderAction().onImageClick(holder, info);
                }
            }
        });

        List<NewsItemBean.ImagesBean> images = detail.getImages();
        ReaderItemBinder.bindMultiImage(holder.getImageLoader(), images, multiImageView);

    }

    /**
     * 绑定    视频区域
     */
    public static void bindVideoAction(final ReaderDetailHolder holder) {

        ReaderItemBinder.bindVideoCover(holder, holder.getData(), holder.getItemListener2());

        // The brn view is looked up twice. The click goes to onVideoActionClick only when that
        // view exists in the layout.
        if (holder.findChildView(R.id.brn) != null) {
            holder.findChildView(R.id.brn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getHeaderAction() != null) {
                        holder.getHeaderAction().onVideoActionClick(holder);
                    }
                }
            });
        }

    }

    /**
     * 绑定    媒体  视频的话题区域
     */
    public static void bindTopicEntry(final ReaderDetailHolder holder) {
        ReaderItemBinder.bindVideoItem(holder, holder.getData(), holder.getItemListener2());

        if (holder.findChildView(R.id.avp) != null) {
            holder.findChildView(R.id.avp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic id is reached through recInfo, then its video info, then its
                    // topic, with each step checked. A profile opens only when a valid tid is
                    // found, and any missing link makes the click do nothing.
                    NewsItemBean.RecommendInfo recommendInfo = holder.getData().getRecInfo();

                    BaseVideoBean videoInfo = null;

                    if (CollectionUtils.isValid(recommendInfo)) {
                        videoInfo = recommendInfo.getVideoInfo();
                    }

                    BaseVideoBean.VideoTopicBean videoTopicBean = null;

                    if (CollectionUtils.isValid(videoInfo)) {
                        videoTopicBean = videoInfo.getVideoTopic();
                    }

                    String tid = null;

                    if (CollectionUtils.isValid(videoTopicBean)) {
                        tid = videoTopicBean.getTid();
                    }

                    if (CollectionUtils.isValid(tid)) {
                        NewsJumper.openProfile(holder.getContext(), new ProfileArgs().id(tid).from(""));
                    }
                }
            });
        }
    }

    /**
     * 绑定    头部  《新闻观点  广告位》
     */
    public static void bindBanner(BaseViewHolder holder) {

        // Accepts any BaseViewHolder and does nothing unless its data is a ReaderDetailBean, so
        // holders of other types can call it safely.
        if (holder != null && holder.getData() instanceof ReaderDetailBean) {
            final ReaderDetailBean detail = (ReaderDetailBean) holder.getData();

            if (!CollectionUtils.isValid(detail.getBannerInfo())) {
                return;
            }

            final ReaderDetailBean.BannerInfo bannerInfo = detail.getBannerInfo();
            RatioByWidthImageView banner = (RatioByWidthImageView) holder.findChildView(R.id.a2s);
            if (banner == null) {
                return;
            }

            // The banner is shown only when showBanner is exactly 1. Any other value hides it.
            if (bannerInfo.getShowBanner() != 1) {
                ViewUtils.gone(banner);
                return;
            }

            // Hidden when the URL for the current mode is missing: the night URL in night mode,
            // the day URL otherwise. The other mode's URL is not consulted.
            boolean gone = ((CommonManager.getInstance().getDeviceManager().isNightMode() && !CollectionUtils.isValid(bannerInfo.getBannerUrl4Night())) || (!CommonManager.getInstance().getDeviceManager().isNightMode() && !CollectionUtils.isValid(bannerInfo.getBannerUrl4Day())));
            if (gone) {
                ViewUtils.gone(banner);
                return;
            }
            ViewUtils.show(banner);

            banner.setNightType(-1);
            banner.setScaleType(ImageView.ScaleType.FIT_XY);

            float whRatio = 7;      // 默认宽高比
            // The ratio stays at the default of 7 unless both width and height are positive, which
            // also keeps the division from using a zero height.
            if (bannerInfo.getBannerWidth() > 0 && bannerInfo.getBannerHeight() > 0) {
                whRatio = bannerInfo.getBannerWidth() / bannerInfo.getBannerHeight();
            }
            banner.setWHRatio(whRatio);

            // The same night-mode check picks the URL, which the gone test above has already
            // confirmed is valid.
            banner.loadImage(CommonManager.getInstance().getDeviceManager().isNightMode() ? bannerInfo.getBannerUrl4Night() : bannerInfo.getBannerUrl4Day());
        }

    }

    /**
     * 绑定    观点
     */
    public static void bindViewpoint(final ReaderDetailHolder holder) {
        final ReaderDetailBean detail = holder.getData();

        if (!CollectionUtils.isValid(detail)) {
            return;
        }

        // Colors are applied before the empty check, so even a hidden viewpoint gets the current
        // text and fold colors.
        final FoldTextView viewpoint = (FoldTextView) holder.findChildView(R.id.h7);
        ViewUtils.disableFocus(viewpoint);

        CommonManager.getInstance().getDeviceManager().setTextColor(viewpoint, R.color.t1);
        viewpoint.setFoldColor(CommonManager.getInstance().getDeviceManager().getColorStateList(holder.getContext(), R.color.sn));

        String content = detail.getViewpoint();
        if (!TextUtils.isEmpty(content)) {
            ViewUtils.show(viewpoint);
        } else {
            ViewUtils.gone(viewpoint);
            return;
        }

        // Text longer than 2000 characters is cut to its first 2000. For example, 2500 characters
        // become characters 0 to 1999, and shorter text is kept whole.
        if (content.length() > 2000) {
            content = content.substring(0, 2000);
        }
        viewpoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        viewpoint.setFoldable(true).setText(content);

        // 在观点文字前拼接分组名及可点击的跳转链接
        if (CollectionUtils.isValid(detail.getPacketInfo()) && !detail.isHideGroupInfo()) {
            final MotifGroupBean group = detail.getPacketInfo();
            // A freshness of 0 marks the group as fresh, which adds a trailing space that later
            // carries the icon.
            boolean fresh = group.getFreshness() == 0;

            String lamp = group.getPacketName() + (fresh ? " " : "");
            Context context = Core.context();
            Drawable drawable = CommonManager.getInstance().getDeviceManager().getDrawable(context, R.drawable.ajl);
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Android reports -1 for a drawable with no intrinsic size, so negative sizes are
            // clamped to 0 for the bounds.
            drawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);

            // The prefix is placed before whatever text the view holds after the setText call
            // above.
            SpannableStringBuilder span = new SpannableStringBuilder(lamp);
            span.append(viewpoint.getText());

            MotifIconSpan drawableSpan = new MotifIconSpan(drawable);

            int colorTag = CommonManager.getInstance().getDeviceManager().getColorStateList(Core.context(), R.color.sp).getDefaultColor();

            // One timestamp string is shared by the show event below and every click event from
            // this bind, so they carry the same value.
            final String data = String.valueOf(System.currentTimeMillis());

            // The second color is the tag color with its alpha ANDed with 0x88 and RGB kept. For
            // example, an opaque 0xFF alpha becomes 0x88.
            MotifClickSpan linkSpan = new MotifClickSpan(colorTag, colorTag & 0x88ffffff, drawableSpan) {
                @Override
                public void onClick(@NonNull View widget) {
                    // A click does nothing unless the detail has a motif with a valid id. The
                    // group id comes from the packet info captured at bind time.
                    if (detail.getMotif() == null) {
                        return;
                    }
                    NewsItemBean.MotifInfo motif = detail.getMotif();
                    if (!CollectionUtils.isValid(motif.getId())) {
                        return;
                    }

                    GoMotifBean bean = new GoMotifBean.Builder().motifId(motif.getId()).groupId(group.getPacketId()).sticky(true).docId(detail.getRecommendID())
                            .build();
                    NewsJumper.openMotif(viewpoint.getContext(), bean);
                    GalaxyEventSender.sendVideoTagClick(data, group.getPacketId(), "", detail.getRecommendID());
                }
            };
            // For example, packet name "Foo" gives lamp "Foo " of length 4. The icon span then
            // covers only index 3, the added space, while the link span covers indices 0 to 3.
            if (fresh) {
                drawableSpan.setText(lamp);
                span.setSpan(drawableSpan, lamp.length() - 1, lamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            span.setSpan(linkSpan, 0, lamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewpoint.setText(span);
            // Span clicks are handled by ClickSpanTouchListener. The view itself is made
            // non-focusable and non-clickable so it does not take the touches.
            viewpoint.setOnTouchListener(new ClickSpanTouchListener());
            viewpoint.setFocusable(false);
            viewpoint.setClickable(false);
            viewpoint.setLongClickable(false);

            // The show event is sent on every bind that adds the prefix, each time with a new
            // timestamp.
            GalaxyEventSender.sendVideoTagShow(data, group.getPacketId(), "", detail.getRecommendID());
        }

    }

    /**
     * 绑定    footer
     */
    public static void bindFooter(ReaderDetailHolder holder, String from) {

        // The order is support, then comment count, then share. The first two return early on a
        // missing holder or invalid data, and share binding does not check either.
        bindSupportView(holder, from);
        bindCommentCount(holder);
        bindShareEntry(holder);

    }

    /**
     * 绑定    底部 《来自主题  浏览》
     */
    public static void bindBottomAction(final ReaderDetailHolder holder) {

        final ReaderDetailBean detail = holder.getData();
        if (!CollectionUtils.isValid(detail)) {
            return;
        }

        ReaderItemBinder.bindMotifCard(holder, detail, holder.getItemListener2());
        // The sx click goes to onBottomActionClick after the motif card is bound.
        ViewUtils.setClickListener(holder.findChildView(R.id.sx), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getHeaderAction() != null) {
                    holder.getHeaderAction().onBottomActionClick(holder);
                }
            }
        });

    }

    /**
     * 设置主题颜色
     */
    public static void applyTextTheme(ReaderDetailHolder holder) {
        CommonManager.getInstance().getDeviceManager().applyColor(holder.findChildView(R.id.ay_), R.color.tc);
    }

    /**
     * 绑定  PK区域：带投票id时已由holder的PK helper绑定，否则隐藏
     */
    public static void bindPkDetail(ReaderDetailHolder holder) {
        final ReaderDetailBean detail = holder.getData();
        // The PK area is hidden when there is no PK helper, no data, no PK info or an empty vote
        // id. In all other cases this method leaves the view as it is.
        if (holder.getPkHelper() == null || detail == null || detail.getPkInfo() == null
                || TextUtils.isEmpty(detail.getPkInfo().getVoteid())) {
            ViewUtils.gone(holder.findChildView(R.id.aym));
        }
    }

    /**
     * 底部支持区域的绑定
     */
    private static void bindSupportView(final ReaderDetailHolder holder, String from) {
        if (holder == null) {
            return;
        }
        final ReaderDetailBean detail = holder.getData();
        if (!CollectionUtils.isValid(detail)) {
            return;
        }

        SupportView supportView = (SupportView) holder.findChildView(R.id.bcn);
        if (supportView == null) {
            return;
        }

        ViewUtils.disableFocus(supportView);

        // Before the view is built, the praised flag is refreshed from ReadStatusUtils for this
        // recommend id, replacing whatever value the bean held.
        detail.setPraised(ReadStatusUtils.isUpVoted(detail.getRecommendID()));
        // When comments are switched off, the view is dimmed to 0.2 alpha but stays bound. The
        // interceptor below then blocks its clicks.
        supportView.setAlpha(detail.isCommentSwitchOn() ? 1.0f : 0.2f);

        SupportBean bean = new SupportBean();
        bean.setRecommendId(detail.getRecommendID());
        bean.setSupportNum(detail.getPraiseCount());
        bean.setSupportTarget("jiangjiangdongtai");

        new SupportView.Builder()
                .setView(supportView)
                .setBean(bean)
                .setBlockBeforePerform(new StatusView.ClickInterceptor() {
                    @Override
                    public boolean shouldBlock() {
                        // Returning true blocks the support action and shows the xn toast. This
                        // happens only while the comment switch is off.
                        if (!detail.isCommentSwitchOn()) {
                            ToastHelper.showTextRes(Core.context(), R.string.xn);
                            return true;
                        }
                        return false;
                    }
                })
                .setCallback(new StatusView.StatusCallback<SupportBean>() {
                    @Override
                    public void onDataUpdated(SupportBean data, boolean changed) {
                        // A support status of 2 counts as praised. The flag and count are written
                        // back into the bean so later binds start from them, and then the header
                        // action is notified.
                        detail.setPraised(data.getSupportStats() == 2);
                        detail.setPraiseCount(data.getSupportNum());
                        if (holder.getHeaderAction() != null) {
                            holder.getHeaderAction().onSupportChanged(holder);
                        }
                        // The user task is signed only when the state actually changed to praised.
                        // Unpraising or a no-change update does not sign it.
                        if (changed && data.getSupportStats() == 2) {
                            UserRewardCentre.signUserTask("");
                        }
                    }
                })
                .build()
                .setGalaxyFrom(from);
    }

    /**
     * 评论数的绑定
     */
    private static void bindCommentCount(final ReaderDetailHolder holder) {
        if (holder == null) {
            return;
        }
        final ReaderDetailBean detail = holder.getData();
        if (!CollectionUtils.isValid(detail)) {
            return;
        }

        TextView commentNumTv = (TextView) holder.findChildView(R.id.axv);
        ImageView commentImage = (ImageView) holder.findChildView(R.id.axw);
        // Both the count text and the icon must exist, or nothing in this section is bound.
        if (commentNumTv == null || commentImage == null) {
            return;
        }

        ViewUtils.disableFocus(commentNumTv);
        ViewUtils.disableFocus(commentImage);

        // When the count is zero or negative, the afl placeholder string is shown. Otherwise the
        // count is formatted by ReaderCommentUtils from its decimal string; for example, 5 is
        // passed as "5".
        String countStr = holder.getContext().getString(R.string.afl);
        int count = detail.getCommentCount();
        if (count > 0) {
            countStr = ReaderCommentUtils.formatCount(holder.getContext(), String.valueOf(detail.getCommentCount()));
        }
        // Both branches show the same text. With comments off, the text and icon are dimmed to 0.2
        // alpha, and the icon resource and text color are not reapplied.
        if (detail.isCommentSwitchOn()) {
            commentNumTv.setText(countStr);
            commentNumTv.setAlpha(1.0f);
            commentImage.setAlpha(1.0f);
            CommonManager.getInstance().getDeviceManager().setImageRes(commentImage, R.drawable.acw);
            CommonManager.getInstance().getDeviceManager().setTextColor(commentNumTv, R.color.t3);
        } else {
            commentNumTv.setText(countStr);
            commentNumTv.setAlpha(0.2f);
            commentImage.setAlpha(0.2f);
            holder.findChildView(R.id.axx).setOnClickListener(null);
        }

        // This listener is set in both states and replaces any earlier one. It checks the switch
        // when clicked: if comments are on it forwards to onCommentClick, and if they are off it
        // shows the xm toast.
        ViewUtils.setClickListener(holder.findChildView(R.id.axx), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail.isCommentSwitchOn()) {
                    if (holder.getHeaderAction() != null) {
                        holder.getHeaderAction().onCommentClick(holder);
                    }
                } else {
                    ToastHelper.showTextRes(Core.context(), R.string.xm);
                }
            }
        });
    }

    /**
     * 分享入口的绑定
     */
    private static void bindShareEntry(final ReaderDetailHolder holder) {
        ImageView shareImg = (ImageView) holder.findChildView(R.id.ay0);
        ViewUtils.disableFocus(shareImg);
        CommonManager.getInstance().getDeviceManager().setImageRes(shareImg, R.drawable.ady);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) holder.findChildView(R.id.axz), R.color.t3);

        // The click is attached to the ay1 container, not to the share icon, and goes to
        // onShareClick.
        ViewUtils.setClickListener(holder.findChildView(R.id.ay1), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getHeaderAction() != null) {
                    holder.getHeaderAction().onShareClick(holder);
                }
            }
        });
    }

}
