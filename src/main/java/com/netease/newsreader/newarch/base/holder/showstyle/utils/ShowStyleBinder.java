/*
 * Static helpers that fill the child views of a show-style list item from its bean. They read most
 * fields through an ItemFieldProvider and apply theme colors, drawables and backgrounds through
 * the common device manager. Several helpers hand off to ListItemBinder and ReaderItemBinder, and
 * some chain into each other. For example, bindColumnName sets the plain name, then
 * bindColumnNameColor prepends a clickable motif group label through bindMotifTag before coloring
 * the text. For images, getImageSrcs may first rebuild the bean's comma-joined URL list with
 * joinImageSrcs, and bindThreePics then splits that list into three slots. The class keeps no
 * mutable state, and most helpers return early when the holder or an input is null.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.utils;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ExpandedTouchDelegate;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.BaseShowStyleHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.video.detail.main.router.VideoDetailBundleBuilder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.ThreePicsView;
import com.netease.newsreader.newarch.view.multiImage.MultiImageView;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.biz.reader.ReaderItemBinder;
import com.netease.nr.biz.reader.detail.widgets.IconSpan;
import com.netease.nr.biz.reader.publish.ReaderPublishBarView;
import com.netease.nr.biz.reader.theme.bean.GoMotifBean;
import com.netease.nr.biz.reader.theme.bean.MotifGroupBean;
import com.netease.nr.biz.reader.theme.span.ClickSpanTouchListener;
import com.netease.nr.biz.reader.theme.span.MotifClickSpan;
import com.netease.nr.biz.reader.theme.span.MotifIconSpan;

import java.util.List;

public class ShowStyleBinder {

    /**
     * 14dp converted to pixels once, when the class loads. bindBottomTags passes it to
     * expandTouchArea as the extra touch margin on each side of the tag target.
     */
    private static final int DEFAULT_MARGIN = DensityUtils.dp2px(14);


    /**
     * 绑定Badge文字
     */
    public static void bindBadgeText(TextView textView, IListBean raw, ItemFieldProvider fieldProvider) {
        if (textView == null || raw == null || fieldProvider == null) {
            return;
        }
        // The badge is shown only when the provider gives non-empty text and the item is not
        // special. Otherwise the view is hidden, so a recycled holder does not keep an earlier
        // badge.
        if (DataUtils.isNotEmpty(fieldProvider.getBadgeText(raw)) && !fieldProvider.isSpecial(raw)) {
            textView.setText(fieldProvider.getBadgeText(raw));
            bindBadgeTextColor(textView, raw, fieldProvider);
            ViewUtils.show(textView);
        } else {
            ViewUtils.gone(textView);
        }
    }

    /**
     * 绑定Badge文字颜色
     */
    private static void bindBadgeTextColor(TextView textView, IListBean raw, ItemFieldProvider provider) {
        // Hot items get R.color.t7 and every other item gets R.color.t1.
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, !provider.isHot(raw) ? R.color.t1 : R.color.t7);
    }

    /**
     * 绑定沉浸式点击效果
     */
    public static void bindImmersiveBackground(View view, boolean immersion) {
        // Immersive items get R.color.y2 on the root, plus a drawable and 3dp horizontal padding
        // on the R.id.bvb child. Non-immersive items get R.drawable.b3, no child background and
        // zero padding. Every property is set on both paths, so a recycled view switching mode is
        // fully reset.
        CommonManager.getInstance().getDeviceManager().setBackground(view, immersion ? R.color.y2 : R.drawable.b3);
        if (immersion) {
            CommonManager.getInstance().getDeviceManager().setBackground(view.findViewById(R.id.bvb), R.drawable.ip);
        } else {
            view.findViewById(R.id.bvb).setBackground(null);
        }
        int padding = DensityUtils.dp2px(3);
        view.findViewById(R.id.bvb).setPadding(immersion ? padding : 0, 0, immersion ? padding : 0, 0);
    }

    /**
     * 栏目名称
     *
     * @see #bindColumnNameColor(TextView, IListBean, ItemFieldProvider)：绑定颜色
     */
    public static void bindColumnName(TextView textView, IListBean raw, ItemFieldProvider provider) {
        if (textView == null || raw == null) {
            return;
        }
        // A null provider is allowed here. The text then becomes empty instead of keeping a
        // recycled value.
        String programId = provider != null ? provider.getProgramId(raw) : null;
        if (!TextUtils.isEmpty(programId)) {
            textView.setText(programId);
        } else {
            textView.setText("");
        }
        // Coloring must come after the text is set, because bindMotifTag, reached from here,
        // appends the view's current text after the group name.
        bindColumnNameColor(textView, raw, provider);
    }

    private static void bindColumnNameColor(TextView textView, IListBean raw, ItemFieldProvider provider) {
        // Live takes priority over hot: a live item gets R.color.sv even if it is also hot. A hot
        // item that is not live gets R.color.t5, and anything else keeps R.color.t1.
        int colorRes = R.color.t1;
        boolean isLive = provider != null && provider.isLive(raw);
        boolean isHot = provider != null && provider.isHot(raw);
        if (isLive) {
            colorRes = R.color.sv;
        } else if (isHot) {
            colorRes = R.color.t5;
        }
        // The motif label is prepended first, and the view's text color is applied afterwards to
        // the whole text.
        bindMotifTag(textView, raw, provider);
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, colorRes);
    }

    /**
     * 绑定专题标签
     */
    public static void bindMotifTag(final TextView textView, final IListBean raw, final ItemFieldProvider provider) {
        if (textView == null || raw == null || provider == null) {
            return;
        }
        // Without a motif group the text is left exactly as the caller set it.
        if (DataUtils.isNotNull(provider.getMotifGroup(raw))) {
            final MotifGroupBean groupBean = provider.getMotifGroup(raw);
            // A trailing space is added so the last character can carry the arrow icon span. For
            // example, group name "AB" becomes "AB ": the icon span covers index 2 to 3 and the
            // click span covers 0 to 3.
            String groupName = groupBean.getPacketName() + " ";
            Drawable arrow = CommonManager.getInstance().getDeviceManager().getDrawable(CoreContext.getContext(), R.drawable.ajl);

            int width = arrow.getIntrinsicWidth();
            // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no intrinsic
            // size. These are clamped to 0 so setBounds never gets negative bounds.
            width = width > 0 ? width : 0;
            int height = arrow.getIntrinsicHeight();
            height = height > 0 ? height : 0;
            arrow.setBounds(0, 0, width, height);

            SpannableStringBuilder builder = new SpannableStringBuilder(groupName);
            builder.append(textView.getText());

            //创建图片Span
            MotifIconSpan arrowSpan = new MotifIconSpan(arrow);

            //创建颜色Span
            int currcolor = CommonManager.getInstance().getDeviceManager().getColorStateList(CoreContext.getContext(), R.color.sp).getDefaultColor();
            // The second color keeps currcolor's RGB and ANDs its alpha with 0x88. For example, an
            // opaque 0xFF336699 becomes 0x88336699.
            MotifClickSpan groupNameClickSpan = new MotifClickSpan(currcolor, 0x88ffffff & currcolor, arrowSpan) {
                @Override
                public void onClick(@NonNull View v) {
                    // A click opens the motif only when the extra data is a MotifInfo with a
                    // non-empty id. In every other case nothing opens and no click event is sent.
                    if (!(provider.getExtraData(raw) instanceof NewsItemBean.MotifInfo)) {
                        return;
                    }
                    NewsItemBean.MotifInfo motifInfo = (NewsItemBean.MotifInfo) provider.getExtraData(raw);
                    if (!DataUtils.isNotEmpty(motifInfo.getId())) {
                        return;
                    }
                    // The motif id comes from the extra data, the group id from the motif group
                    // bean, and the board id from the provider. The request is flagged as coming
                    // from the list.
                    GoMotifBean bean = new GoMotifBean.Builder()
                            .motifId(motifInfo.getId())
                            .groupId(groupBean.getPacketId())
                            .fromList(true).boardId(provider.getBoardId(raw)).build();
                    NewsJumper.openMotif(textView.getContext(), bean);
                    GalaxyEventSender.sendVideoTagClick(provider.getTag2(raw), groupBean.getPacketId(), "列表", provider.getBoardId(raw));
                }
            };
            arrowSpan.setText(groupName);
            // Both spans use SPAN_EXCLUSIVE_EXCLUSIVE, so the appended original text after the
            // group name is not covered by the click span.
            builder.setSpan(arrowSpan, groupName.length() - 1, groupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(groupNameClickSpan, 0, groupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);

            // No movement method is set on the view here, so touches reach the click span's
            // onClick through this listener.
            textView.setOnTouchListener(new ClickSpanTouchListener());


            // A show event is sent each time a motif label is rendered, which includes every
            // rebind of the holder.
            GalaxyEventSender.sendVideoTagShow(provider.getTag2(raw), groupBean.getPacketId(), "列表", provider.getBoardId(raw));
        }
    }

    /**
     * 绑定三宫格图片
     */
    public static void bindThreePics(BaseShowStyleHolder holder, ThreePicsView threePicsView) {
        if (holder == null || holder.getDisplayBean() == null || holder.getItemListener2() == null || threePicsView == null) {
            return;
        }
        String imgSetUrls = getImageSrcs(holder);
        // The URLs arrive as one comma-separated string. Missing positions become null; for
        // example, "a,b" loads a and b and passes null for the third slot. An empty string yields
        // no URLs at all.
        String urls[] = TextUtils.isEmpty(imgSetUrls) ? null : imgSetUrls.split(",");
        String oneImgUrl = null;
        String twoImgUrl = null;
        String threeImgUrl = null;
        oneImgUrl = urls != null && urls.length > 0 ? urls[0] : null;
        twoImgUrl = urls != null && urls.length > 1 ? urls[1] : null;
        threeImgUrl = urls != null && urls.length > 2 ? urls[2] : null;
        threePicsView.loadImages(holder.getImageLoader(), oneImgUrl, twoImgUrl, threeImgUrl);
    }


    /**
     * Returns the provider's album id for the display bean, and bindThreePics splits that value by
     * commas. When ShowStyleUtils.isWenda holds for the raw bean, the display bean first gets its
     * image set URLs rebuilt by joinImageSrcs before the provider is asked.
     */
    public static String getImageSrcs(BaseShowStyleHolder holder) {
        if (holder == null || holder.getItemListener2() == null) {
            return null;
        }
        if (holder.getRawBean() instanceof NewsItemBean) {
            NewsItemBean newsItemBean = (NewsItemBean) holder.getRawBean();
            if (ShowStyleUtils.isWenda(newsItemBean)) {
                joinImageSrcs((NewsItemBean) holder.getDisplayBean());
            }
        }
        String imageSrcs = holder.getItemListener2().getAlbumId(holder.getDisplayBean());
        return imageSrcs;

    }


    /**
     * Builds "main,extra1,extra2" from imgsrc and the imgextra list. It falls back to imgnewextra
     * when imgextra is null or empty. A non-empty result is stored with setImgsetUrls and
     * returned. A null bean, or both lists empty, returns "" and leaves the bean untouched.
     */
    public static String joinImageSrcs(NewsItemBean rawBean) {
        if (rawBean == null) {
            return "";
        }
        List<NewsItemBean.ImgextraBean> imgExtas = rawBean.getImgextra();
        if (imgExtas == null || imgExtas.isEmpty()) {
            imgExtas = rawBean.getImgnewextra();
        }
        if (DataUtils.isNotEmpty(imgExtas)) {

            String url = rawBean.getImgsrc();
            // The main image is written only when non-empty. It always carries a trailing comma
            // because at least one extra follows.
            String result = TextUtils.isEmpty(url) ? "" : (url + ",");
            for (int i = 0; i < imgExtas.size(); i++) {
                String it = imgExtas.get(i).getImgsrc();
                if (!TextUtils.isEmpty(it)) {
                    // Only the last index omits the comma, and empty extras are skipped. For
                    // example, main "m" with extras ["a","b"] gives "m,a,b". If the last extra is
                    // empty, the result ends with a comma, which String.split in bindThreePics
                    // discards.
                    if (i == imgExtas.size() - 1) {
                        result += it;
                    } else {
                        result += it + ",";
                    }
                }
            }
            if (!TextUtils.isEmpty(result)) {
                rawBean.setImgsetUrls(result);
            }
            return result;
        }
        return "";
    }


    /**
     * 绑定组图
     */
    public static void bindMultiImage(final ListItemHolder holder,
                                      final IListBean raw,
                                      final MultiImageView.MultiImageClickListener listener) {
        if (holder == null) {
            return;
        }
        final MultiImageView multiImageView = (MultiImageView) holder.findChildView(R.id.ajy);
        ViewUtils.disableFocus(multiImageView);
        // Interception is turned on when ReaderItemBinder.isEmptyField returns true. It checks the
        // holder's own raw bean when the holder is a BaseShowStyleHolder, and the passed raw bean
        // otherwise.
        multiImageView.setShouldIntercept(ReaderItemBinder.isEmptyField(holder.getItemListener2(), holder instanceof BaseShowStyleHolder ? ((BaseShowStyleHolder) holder).getRawBean() : raw));
        // raw must be a NewsItemBean; any other type fails this cast with ClassCastException.
        final NewsItemBean bean = (NewsItemBean) raw;
        multiImageView.setMaxShowLine(bean.getImgLineNum());
        multiImageView.setTotalImgTips(bean.getImgsum());
        multiImageView.setShowType(0);
        multiImageView.setOnItemClickListener(listener);
        List<NewsItemBean.ImagesBean> images = bean.getImages();
        ReaderItemBinder.bindMultiImage(holder.getImageLoader(), images, multiImageView);
    }

    /**
     * 条目显示单图
     */
    public static void bindSingleImage(final ListItemHolder holder,
                                       final IListBean raw,
                                       final View.OnClickListener clickListener) {
        if (holder == null) {
            return;
        }
        RatioByWidthImageView singleImageView = (RatioByWidthImageView) holder.findChildView(R.id.b8r);
        singleImageView.setOnClickListener(clickListener);
        // The image accepts clicks only when isEmptyField is false for the holder's data. The
        // listener is attached either way.
        singleImageView.setClickable(!ReaderItemBinder.isEmptyField(holder.getItemListener2(), holder.getData3()));
        ReaderItemBinder.bindImage(holder, raw, holder.getItemListener2());
    }

    /**
     * 绑定评论条
     */
    public static void bindPublishBar(final ListItemHolder holder,
                                      final IListBean raw,
                                      final View.OnClickListener clickListener) {
        if (holder == null) {
            return;
        }
        // Both the R.id.rn container and the R.id.avj bar must be present. Layouts without them
        // are skipped silently.
        if (DataUtils.isNotNull(holder.findChildView(R.id.rn)) && holder.findChildView(R.id.avj) != null) {
            ReaderPublishBarView publishBarView = (ReaderPublishBarView) holder.findChildView(R.id.avj);
            ListItemBinder.bindPublishBar(publishBarView, raw, false, holder.getItemListener2());
            holder.findChildView(R.id.avj).setOnClickListener(clickListener);
        }
    }

    /**
     * 绑定视频封面
     */
    public static void bindVideoCover(final ListItemHolder holder,
                                      final IListBean raw,
                                      final View.OnClickListener clickListener) {
        if (holder == null) {
            return;
        }
        ReaderItemBinder.bindVideoCover(holder, raw, holder.getItemListener2());
        holder.findChildView(R.id.brn).setOnClickListener(clickListener);
    }

    /**
     * 绑定视频
     */
    public static void bindVideoItem(final ListItemHolder holder,
                                     final IListBean raw,
                                     final View.OnClickListener clickListener) {
        if (holder == null) {
            return;
        }
        ReaderItemBinder.bindVideoItem(holder, raw, holder.getItemListener2());
        // The same listener is attached to R.id.brn, R.id.avp and R.id.b03, so taps on any of them
        // reach one handler.
        holder.findChildView(R.id.brn).setOnClickListener(clickListener);
        holder.findChildView(R.id.avp).setOnClickListener(clickListener);
        holder.findChildView(R.id.b03).setOnClickListener(clickListener);

        View publishBarView = holder.findChildView(R.id.rn);
        // The R.id.rn view's parent must be a LinearLayout, or this cast fails. Its horizontal
        // margins are zeroed and reapplied on every bind.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) publishBarView.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        publishBarView.setLayoutParams(params);
    }

    /**
     * 点击条目
     */
    public static boolean handleItemClick(ListItemHolder holder) {
        // Returns true only when it opened the video detail page. It returns false when the
        // context or data is missing, or when the bean has no video info.
        if (holder == null || holder.getContext2() == null || holder.getData3() == null) {
            return false;
        }
        if (holder.getData3() instanceof NewsItemBean && ((NewsItemBean) holder.getData3()).getVideoinfo() != null) {
            NewsItemBean newsItemBean = (NewsItemBean) holder.getData3();
            // The detail page opens scrolled to comments, with the bean's video info passed as
            // data. The "feed_tie" entrance is reported after the activity starts.
            VideoDetailBundleBuilder builder = new VideoDetailBundleBuilder().vid(newsItemBean.getVideoinfo().getVid())
                    .scrollToComment(true)
                    .data(newsItemBean.getVideoinfo());
            Intent intent = NewsJumper.buildVideoDetailIntent(holder.getContext2(), builder);
            holder.getContext2().startActivity(intent);
            GalaxyEventSender.sendEntrance("feed_tie");
            return true;
        }
        return false;
    }

    /**
     * 绑定热议榜
     */
    public static void bindHotDiscussion(TextView textView, final IListBean raw, final ItemFieldProvider itemFieldProvider) {
        // The view is hidden first, so every early return leaves it gone. It is shown again only
        // when the recommend info has non-empty reyibang text.
        ViewUtils.gone(textView);
        if (textView == null || itemFieldProvider == null) {
            return;
        }
        if (!DataUtils.isNotNull(itemFieldProvider.getRecommendInfo(raw))) {
            return;
        }
        NewsItemBean.RecommendInfo recommendInfo = itemFieldProvider.getRecommendInfo(raw);
        if (!DataUtils.isNotEmpty(recommendInfo.getReyibangInfo())) {
            return;
        }
        ViewUtils.show(textView);
        textView.setText(recommendInfo.getReyibangInfo());

        textView.setPadding(DensityUtils.dp2px(4.3f), 0, DensityUtils.dp2px(5.6f), 0);
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(2.67f));
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables(textView, R.drawable.aac, 0, 0, 0);
        CommonManager.getInstance().getDeviceManager().setBackground((View) textView, R.drawable.dt);
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.sp);
    }

    /**
     * 绑定条目的几个tag
     */
    public static void bindBottomTags(ListItemHolder holder) {
        if (holder == null || holder.getItemListener2() == null || holder.getData3() == null) {
            return;
        }
        ItemFieldProvider itemFieldProvider = holder.getItemListener2();
        ViewGroup andriodTagBottom = (ViewGroup) ViewUtils.findView(holder.getItemView(), R.id.al9);
        // The tag row is shown only for special or video-news items. Each of its five children is
        // then bound by ListItemBinder, and the R.id.bpb target's touch area is widened. Every
        // other item has the row hidden.
        if ((itemFieldProvider.isSpecial(holder.getData3()) || itemFieldProvider.isVideoNews(holder.getData3())) && andriodTagBottom != null) {
            ViewUtils.show(holder.findChildView(R.id.al9));
            ListItemBinder.bindSourceText((TextView) andriodTagBottom.findViewById(R.id.b9o), holder.getData3(), itemFieldProvider);
            ListItemBinder.bindTagText((TextView) andriodTagBottom.findViewById(com.netease.vopen.R.id.time), holder.getData3(), itemFieldProvider);
            ListItemBinder.bindStatusIcon((ImageView) andriodTagBottom.findViewById(R.id.bp3), holder.getData3(), itemFieldProvider);
            ListItemBinder.bindTagLabel((TextView) andriodTagBottom.findViewById(R.id.bds), holder.getData3(), itemFieldProvider);
            ListItemBinder.bindCompactLabel((TextView) andriodTagBottom.findViewById(R.id.nb), holder.getData3(), itemFieldProvider);
            expandTouchArea(holder, DEFAULT_MARGIN);
        } else {
            ViewUtils.gone(andriodTagBottom);
        }
    }


    /**
     * 扩大点击区域
     */
    public static void expandTouchArea(final ListItemHolder holder, final int padding) {
        if (holder == null || holder.getItemView() == null) {
            return;
        }
        // The location arrays are allocated once per call and filled by the posted runnable.
        final int srcLocation[] = new int[2];
        final int parentLocation[] = new int[2];
        // The work is posted so it runs after the item view has been laid out. Before that,
        // positions and sizes can still be zero.
        holder.getItemView().post(new Runnable() {
            @Override
            public void run() {
                // The container and target are looked up again inside the runnable. If either is
                // missing when it runs, no delegate is set.
                ViewGroup tagContainer = (ViewGroup) holder.findChildView(R.id.al9);
                if (tagContainer == null) {
                    return;
                }
                View target = tagContainer.findViewById(R.id.bpb);
                if (target == null) {
                    return;
                }
                target.getLocationOnScreen(srcLocation);
                holder.getItemView().getLocationOnScreen(parentLocation);
                Rect tmp = new Rect();
                // The rectangle is in item-view coordinates: the target's screen offset minus the
                // item view's, grown by padding on every side. For example, a 40x20 target at
                // (100,250), an item at (0,200) and padding 42 give left 58, top 8, right 182 and
                // bottom 112.
                tmp.left = srcLocation[0] - parentLocation[0] - padding;
                tmp.top = srcLocation[1] - parentLocation[1] - padding;
                tmp.right = srcLocation[0] - parentLocation[0] + target.getWidth() + padding;
                tmp.bottom = srcLocation[1] - parentLocation[1] + target.getHeight() + padding;
                // A View holds only one TouchDelegate, so this replaces any delegate set earlier
                // on the item view.
                holder.getItemView().setTouchDelegate(new ExpandedTouchDelegate(tmp, target));
            }
        });
    }


    /**
     * 绑定提问类型的Tag
     */
    public static void bindQuestionCardTag(ListItemHolder holder, NewsItemBean bean, ItemFieldProvider<IListBean> provider) {
        if (holder == null || bean == null) {
            return;
        }
        TextView card = (TextView) holder.findChildView(R.id.b8j);
        if (card == null) {
            return;
        }
        // A missing question card or name becomes "", leaving just the icon placeholder.
        String tagText = bean.getQuestionCard() != null ? bean.getQuestionCard().getName() : "";
        tagText = tagText == null ? "" : tagText;
        // A single space at index 0 carries the icon span. The bold span covers the name from
        // index 1 to 1 plus its length; for example, "Foo" is bold from 1 to 4.
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
        builder.append(tagText);
        builder.setSpan(new IconSpan(R.drawable.are, 0f, 6f), 0, " ".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), " ".length(), tagText.length() + " ".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        card.setText(builder);
        // Coloring goes through bindColumnNameColor, which also prepends a motif group label when
        // the provider has one.
        bindColumnNameColor(card, bean, provider);
    }

    /**
     * 绑定提问标题：标题栏显示提问名称
     */
    public static void bindQuestionTitle(ListItemHolder holder, NewsItemBean bean, ItemFieldProvider<IListBean> provider) {
        // The question title uses the same icon-plus-bold-name rendering as the card tag.
        bindQuestionCardTag(holder, bean, provider);
    }

    /**
     * 绑定回答内容：回答者昵称 + 回答标题
     */
    public static void bindQuestionAnswer(ListItemHolder holder, NewsItemBean bean, ItemFieldProvider<IListBean> provider) {
        if (holder == null || bean == null) {
            return;
        }
        TextView content = (TextView) holder.findChildView(R.id.to);
        if (content == null) {
            return;
        }
        String answerName = bean.getQuestionCard() != null && bean.getQuestionCard().getAnswerInfo() != null ? bean.getQuestionCard().getAnswerInfo().getUserNick() : "";
        answerName = answerName == null ? "" : answerName;
        // A nick name whose StringUtils.getCharCount exceeds 10 is cut with cutString to 8. A
        // full-width colon is appended only when a name remains.
        answerName = StringUtils.getCharCount(answerName) > 10 ? StringUtils.cutString(answerName, 8) : answerName;
        answerName = TextUtils.isEmpty(answerName) ? answerName : answerName + "：";
        String answerContent = bean.getQuestionCard() != null && bean.getQuestionCard().getAnswerInfo() != null ? bean.getQuestionCard().getAnswerInfo().getTitle() : "";
        answerContent = answerContent == null ? "" : answerContent;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(answerName).append(answerContent);

        // The name prefix is R.color.t7 for hot items and R.color.t3 otherwise, resolved through
        // the current theme's color id. provider must be non-null here.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(CoreContext.getContext().getResources()
                .getColor(CommonManager.getInstance().getDeviceManager().getThemeColorId(CoreContext.getContext()
                        , provider.isHot(bean)?R.color.t7:R.color.t3)));
        // The span from 0 to answerName.length() covers the name and its colon. An empty name
        // gives an empty span, so the whole answer takes the view's color.
        builder.setSpan(colorSpan, 0, answerName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(builder);
        // This sets the view's base text color. The ForegroundColorSpan still overrides it for the
        // name prefix.
        bindBadgeTextColor(content, bean, provider);
    }


    /**
     * 绑定小图
     *
     * @param isVote 为true时使用全圆角
     */
    public static void bindSmallImage(ListItemHolder holder, NewsItemBean data, ItemFieldProvider<IListBean> provider, boolean isVote) {
        // No null check is made here: holder must be non-null, and R.id.ark is hidden on every
        // bind.
        ViewUtils.gone(holder.findChildView(R.id.ark));
        NTESImageView2 ntesImageView2 = (NTESImageView2) holder.findChildView(com.netease.vopen.R.id.image);
        ListItemBinder.setCornerType(ntesImageView2, isVote ? RoundedCornersTransformation.CornerType.ALL : null);
        ListItemBinder.bindImage(holder.getImageLoader(), ntesImageView2, data, provider);
        ListItemBinder.bindVideoFlag((ImageView) holder.findChildView(R.id.bs4), data, provider, false);
    }

    /**
     * No null check is made here: holder must be non-null before R.color.tc is applied to its
     * R.id.bi_ text view.
     */
    public static void bindTextColor(ListItemHolder holder) {
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) holder.findChildView(R.id.bi_), R.color.tc);
    }
}
