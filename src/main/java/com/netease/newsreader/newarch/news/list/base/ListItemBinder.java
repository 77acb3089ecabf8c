/*
 * Static helpers that copy the fields of a news list item onto the views of a list row: titles,
 * colors, images, tag labels, info lines, dividers, follow buttons, fold text and hot comments.
 * Most binders take the view, the item as a generic T and an ItemFieldProvider<T> that extracts
 * each field, so the same code serves any item type the provider understands; a few require
 * NewsItemBean directly. Most binders return early on a null view or item and set visibility in
 * both directions, since holder views are reused and may still show an earlier item.
 * Theme-dependent colors, backgrounds and drawables are applied through the ThemeApplier returned
 * by CommonManager's device manager. Several binders inflate a ViewStub only on first need and
 * look up the inflated children by id afterwards.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.shape.ImageShape;
import com.netease.newsreader.common.base.view.image.shape.RoundedCornerShape;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.BaseShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.base.milkholder.MilkBaseHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.view.ZhifouExpertTagView;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.ThreePicsView;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.active.egg.RefreshActiveRequester;
import com.netease.nr.biz.ad.view.AdParallelImageView;
import com.netease.nr.biz.live.LiveStatusUtils;
import com.netease.nr.biz.pc.account.ReaderTopInfoContainer;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.widgets.ExtendFoldTextView;
import com.netease.nr.biz.reader.detail.widgets.FoldTextView;
import com.netease.nr.biz.reader.detail.widgets.HotCommentTextView;
import com.netease.nr.biz.reader.detail.widgets.RoundBackgroundSpan;
import com.netease.nr.biz.reader.detail.widgets.TagFoldTextView;
import com.netease.nr.biz.reader.detail.widgets.tag.AnswerTag;
import com.netease.nr.biz.reader.detail.widgets.tag.MotifTag;
import com.netease.nr.biz.reader.detail.widgets.tag.TextTag;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.publish.ReaderPublishBarView;
import com.netease.nr.biz.reader.publish.ReaderPublishType;
import com.netease.nr.biz.reader.publish.bean.ReaderPublishBarBean;
import com.netease.nr.biz.reader.theme.bean.MotifGroupBean;
import com.netease.nr.biz.reader.theme.span.SpanTouchListener;
import com.netease.nr.biz.video.VideoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * NewsItemBean信息流Item类
 * 负责数据 -> View的绑定，提供缺省的绑定及布局方法。
 */
public class ListItemBinder {
    /**
     * Sets the title and picks its color; when the provider marks the item as highlighted, the
     * text is then replaced by bindHighlightText's version. A null provider leaves the text empty
     * and the default color.
     */
    public static <T> void bindText(TextView textView, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (textView == null || newsItemBean == null) {
            return;
        }

        // Both hold the same string: the CharSequence is set when HTML parsing is off, and the
        // String is what Html.fromHtml receives.
        CharSequence title = null;
        String text = null;

        if (fieldProvider != null) {
            text = fieldProvider.getTitle(newsItemBean);
            title = text;
        }
        if (!TextUtils.isEmpty(title)) {
            // When the server config enables HTML titles, markup in the title is rendered instead
            // of being shown as literal tags.
            textView.setText(ServerConfigManager2.getInstance().isSupportHtmlStr() ? Html.fromHtml(text) : title);
        } else {
            // Cleared explicitly so a reused TextView does not keep the previous item's title.
            textView.setText("");
        }

        boolean isLive = fieldProvider != null && fieldProvider.isLive(newsItemBean);
        boolean isSpecialHtmlTitle = fieldProvider != null && fieldProvider.isSpecialHtmlTitle(newsItemBean);
        // Priority is live first, then special HTML title, then the default, so an item that is
        // both live and special gets the live color.
        int colorResId = (isLive) ? R.color.sv : ((isSpecialHtmlTitle) ? R.color.t5 : R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, colorResId);

        boolean highlight = fieldProvider != null && fieldProvider.isHighlight(newsItemBean);
        // Runs after the plain or HTML text is set, so for highlighted items the spans built from
        // the raw title replace whatever was shown, including any HTML rendering.
        if (highlight) {
            bindHighlightText(textView, newsItemBean, fieldProvider);
        }
    }

    /**
     * Every row gets the same background drawable; the item and provider are not read.
     */
    public static <T> void bindBackground(View view, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        CommonManager.getInstance().getDeviceManager().setBackground(view, R.drawable.b3);
    }

    /**
     * Renders the title with each segment between the provider's open and close tag strings
     * colored, and with the tag strings themselves removed.
     */
    public static <T> void bindHighlightText(TextView textView, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (textView == null || newsItemBean == null) {
            return;
        }

        String title = null;
        if (fieldProvider != null) {
            title = fieldProvider.getTitle(newsItemBean);
        }

        if (TextUtils.isEmpty(title)) {
            return;
        }

        textView.setText(title);

        String openTag = fieldProvider.getHighlightOpenTag(newsItemBean);
        String closeTag = fieldProvider.getHighlightCloseTag(newsItemBean);
        // The tag strings go into the regex as they are, and the reluctant group makes each match
        // end at the first close tag, so adjacent segments are found separately.
        Pattern pattern = Pattern.compile(openTag + "(.*?)" + closeTag);
        Matcher matcher = pattern.matcher(title);
        ArrayList<int[]> tags = new ArrayList<int[]>();

        // Each earlier match removes tagLen characters from the stripped text, which is why the
        // offsets below subtract tagLen times the match index.
        int tagLen = openTag.length() + closeTag.length();
        int index = 0;

        // 记录去掉标签后每段高亮文字的起止位置
        while (matcher.find()) {
            // Example: open "<em>" (4), close "</em>" (5), title "a<em>bc</em>d<em>e</em>". The
            // first match covers 1..12, giving span 1..3 ("bc" in "abcde"). The second covers
            // 13..23, giving 13-9=4 and 23-9-9=5, which is "e".
            tags.add(new int[]{matcher.start() - tagLen * index, matcher.end() - openTag.length() - closeTag.length() - tagLen * index});
            index++;
        }

        // replaceAll also treats the tags as patterns; removing every occurrence yields the text
        // that the offsets above were computed against.
        title = title.replaceAll(openTag, "").replaceAll(closeTag, "");

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append(title);

        int color = fieldProvider.getHighlightColor(newsItemBean);
        // The provider's color value is passed through getThemeColorRes before being resolved, so
        // the highlight color follows the current theme.
        int highlightColor = ContextCompat.getColor(textView.getContext(), CommonManager.getInstance().getDeviceManager().getThemeColorRes(textView.getContext(), color));
        for (int[] tag : tags) {
            ssb.setSpan(new ForegroundColorSpan(highlightColor), tag[0], tag[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(ssb);

    }

    /**
     * Shows the item's image through the NTESImageView2 option chain, or hides the view when there
     * is neither a URL nor a live flag.
     */
    public static <T> void bindImage(ImageManager imageManager, NTESImageView2 imageView, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (imageView == null || newsItemBean == null) {
            return;
        }

        int sType = -1;
        if (fieldProvider != null) {
            sType = fieldProvider.getScaleType(newsItemBean);
        }

        // A negative scale type, which is also the default when there is no provider, keeps
        // whatever scale type the view already has.
        if (sType >= 0) {
            imageView.setScaleType(NRSupport.getInstance().getUtils().getConfig().getScaleType(sType));
        }

        String imgSrc = null;
        boolean isLive = fieldProvider != null && fieldProvider.isLive(newsItemBean);

        if (fieldProvider != null) {
            imgSrc = fieldProvider.getImageUrl(newsItemBean);
        }
        // Live items are displayed even with an empty URL, and setLive carries the flag into the
        // load chain.
        if (isLive || !TextUtils.isEmpty(imgSrc)) {
            ViewUtils.show(imageView);

            imageView.buildOption(imageManager, imgSrc, true)
                    .setLive(isLive)
                    .display(imageView);
        } else {
            ViewUtils.gone(imageView);
            // Clearing the drawable keeps a hidden, reused view from holding the previous item's
            // image.
            imageView.setImageDrawable(null);
        }
    }

    /**
     * A non-null corner type installs a RoundedCornerShape for just those corners; null switches
     * back to a plain ImageShape with zero radius. invalidate redraws the view with the new shape
     * right away.
     */
    public static void setCornerType(NTESImageView2 imageView, RoundedCornersTransformation.CornerType cornerType) {
        if (imageView == null) {
            return;
        }
        if (cornerType != null) {
            RoundedCornerShape shape = new RoundedCornerShape(imageView, ShowStyleUtils.DP_PARTS_COUNT);
            shape.setCornerType(cornerType, ShowStyleUtils.DP_PARTS_COUNT);
            imageView.setImageViewController(shape);
        } else {
            imageView.setRoundRectRadius(0);
            imageView.setImageViewController(new ImageShape(imageView));
        }
        imageView.invalidate();
    }

    /**
     * Turns off the view's night type, sets the rounded radius or none, and loads a fixed
     * placeholder drawable from resources instead of a URL.
     */
    public static void setRoundStyle(NTESImageView2 imageView, boolean isRound) {
        if (imageView == null) {
            return;
        }

        imageView.setNightType(-1);  // 去掉夜间模式
        imageView.setRoundRectRadius(isRound ? ShowStyleUtils.PARTS_COUNT : 0);
        imageView.loadImageByResId(R.drawable.aie, true); // 加载默认图

    }

    /**
     * Fills a small counter area inside containerView with the provider's time text if there is
     * any, otherwise with the photo count and an icon; the container is hidden when both are
     * empty.
     */
    public static <T> void bindCount(View containerView, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (containerView == null || newsItemBean == null) {
            return;
        }

        int count = 0;
        if (fieldProvider != null) {
            count = fieldProvider.getPhotoCount(newsItemBean);
        }

        String timeText = null;
        if (fieldProvider != null) {
            timeText = fieldProvider.getTimeText(newsItemBean);
        }

        // Zero or negative counts become "", so an item with no photos and no time text hides the
        // container.
        String countStr = count > 0 ? count + "" : "";

        if (TextUtils.isEmpty(timeText) && TextUtils.isEmpty(countStr)) {
            ViewUtils.gone(containerView);
        } else {
            ViewUtils.show(containerView);

            TextView countView = (TextView) containerView.findViewById(R.id.xv);

            // Time text wins over the count, and the icon child is shown only with the count.
            // Example: timeText "" and count 8 give "8" with the icon; timeText "03:12" and count
            // 8 give "03:12" with no icon.
            if (!TextUtils.isEmpty(timeText)) {
                ViewUtils.setStringIfChanged(countView, timeText);
                ViewUtils.gone(containerView.findViewById(R.id.xt));
            } else {
                ViewUtils.setStringIfChanged(countView, countStr);
                ViewUtils.show(containerView.findViewById(R.id.xt));
                CommonManager.getInstance().getDeviceManager().setImageSource((ImageView) containerView.findViewById(R.id.xt), R.drawable.amo);
            }
            CommonManager.getInstance().getDeviceManager().setTextColor(countView, R.color.sv);
        }

    }

    /**
     * Shows the video badge when the item counts as video by any of four checks, and picks one of
     * two badge drawables by needWhiteFlag.
     */
    public static <T> void bindVideoFlag(ImageView img, T newsItemBean, ItemFieldProvider<T> fieldProvider, boolean needWhiteFlag) {
        if (img == null || newsItemBean == null) {
            return;
        }

        String TAList = null;
        if (fieldProvider != null) {
            TAList = fieldProvider.getNewsId(newsItemBean);
        }
        // The result of getNewsId is matched against "video" and "videoalbum"; any other value
        // falls back to the provider's isVideo and video-info checks.
        boolean isVideo = "video".equals(TAList)
                || "videoalbum".equals(TAList)
                || (fieldProvider != null && fieldProvider.isVideo(newsItemBean))
                || (fieldProvider != null && fieldProvider.getVideoInfo(newsItemBean) != null);

        ViewUtils.setVisibility(img, isVideo ? View.VISIBLE : View.GONE);
        int whiteResId = needWhiteFlag ? R.drawable.amr : R.drawable.ams;
        // The drawable is set even when the badge is hidden, so it is already in place if a later
        // bind shows it.
        CommonManager.getInstance().getDeviceManager().setImageSource(img, whiteResId);
    }

    /**
     * Only type icon 2 shows the icon, as a background. The default 1 used with a null provider,
     * and every other value, hides it and clears its image.
     */
    public static <T> void bindTypeIcon(ImageView img, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (img == null || newsItemBean == null) {
            return;
        }

        int typeIcon = 1;

        if (fieldProvider != null) {
            typeIcon = fieldProvider.getTypeIcon(newsItemBean);
        }

        if (typeIcon == 2) {
            CommonManager.getInstance().getDeviceManager().setBackground(img, R.drawable.aof);
            ViewUtils.show(img);
        } else {
            ViewUtils.gone(img);
            img.setImageDrawable(null);
        }
    }

    /**
     * Shows the provider's tag text only when the item does not carry both a tag image and tag
     * text; with both present the text view is hidden.
     */
    public static <T> void bindTagText(TextView textView, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (textView == null || newsItemBean == null) {
            return;
        }

        // A null provider returns without changing visibility, unlike bindSourceText, which hides
        // its view in that case.
        if (fieldProvider == null) {
            return;
        }

        if (fieldProvider.getTagImage(newsItemBean) != null
                && fieldProvider.getTagText(newsItemBean) != null) {

            ViewUtils.gone(textView);

        } else {

            String title = fieldProvider.getTagText(newsItemBean);
            if (!TextUtils.isEmpty(title)) {

                ViewUtils.show(textView);
                ViewUtils.setStringIfChanged(textView, title);
                CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.t7);
            } else {
                ViewUtils.gone(textView);
            }
        }
    }

    public static <T> void bindSourceText(TextView textView, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (textView == null || newsItemBean == null) {
            return;
        }

        String source = null;
        if (fieldProvider != null) {
            source = fieldProvider.getSource(newsItemBean);
        }
        // An empty or missing source, including the null-provider case, hides the view.
        if (!TextUtils.isEmpty(source)) {
            ViewUtils.show(textView);
            ViewUtils.setStringIfChanged(textView, source);
            CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.t7);
        } else {
            ViewUtils.gone(textView);
        }
    }

    /**
     * Status codes 0, 2, 4 and 5 each get their own icon; any other code, including -1 from a null
     * provider, hides the icon.
     */
    public static <T> void bindStatusIcon(ImageView statusIcon, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (statusIcon == null || newsItemBean == null) {
            return;
        }

        int status = -1;
        if (fieldProvider != null) {
            status = fieldProvider.getStatus(newsItemBean);
        }

        // Shown before the switch so the default branch is the only path that ends hidden.
        ViewUtils.show(statusIcon);
        switch (status) {
            case 0:
                CommonManager.getInstance().getDeviceManager().setImageSource(statusIcon, R.drawable.acy);
                break;
            case 2:
                CommonManager.getInstance().getDeviceManager().setImageSource(statusIcon, R.drawable.ad0);
                break;
            case 4:
                CommonManager.getInstance().getDeviceManager().setImageSource(statusIcon, R.drawable.ad2);
                break;
            case 5:
                CommonManager.getInstance().getDeviceManager().setImageSource(statusIcon, R.drawable.acz);
                break;
            default:
                ViewUtils.gone(statusIcon);
                break;
        }
    }

    public static <T> void bindSubtitle(TextView textView, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (textView == null || newsItemBean == null) {
            return;
        }

        String subtitle = null;
        if (fieldProvider != null) {
            subtitle = fieldProvider.getSubtitle(newsItemBean);
        }
        // The subtitle is set even when null or empty, which clears the text without changing the
        // view's visibility.
        textView.setText(subtitle);
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.ar);
    }

    /**
     * Chooses at most one short label for the row through a series of fallbacks. Each stage runs
     * only while show is still false, so the first matching rule wins and later stages cannot
     * change its text or color.
     */
    public static <T> void bindTagLabel(TextView textView, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (textView == null || newsItemBean == null) {
            return;
        }

        // Label strings are resolved from the application context rather than the view's context.
        Context context = BaseApplication.getInstance();
        boolean isLive = fieldProvider != null && fieldProvider.isLive(newsItemBean);
        boolean show = false;
        String tag = "";
        // Defaults used unless a rule changes them: a color background, the live or secondary text
        // color, no left drawable and full alpha.
        int bgResId = R.color.y2;
        int colorResId = isLive ? R.color.sv : R.color.t7;
        int drawableLeftResId = 0;
        float bgAlpha = 1f;

        String column = null;
        String channel = null;
        String specialId = null;
        String itemType = null;
        String videoTag = null;

        if (fieldProvider != null) {
            itemType = fieldProvider.getNewsId(newsItemBean);
        }

        // Column and channel labels apply only to non-live items; a live item goes straight to the
        // special and tag rules.
        if (!isLive) {
            if (fieldProvider != null) {
                column = fieldProvider.getColumn(newsItemBean);
            }

            // The column name itself becomes the label when it equals "推荐".
            show = "推荐".equals(column);
            if (show) {
                tag = column;
            }

            if (!show) {
                if (fieldProvider != null) {
                    channel = fieldProvider.getChannel(newsItemBean);
                }
                // Channel "S" shows a fixed string resource instead of the channel value.
                show = "S".equals(channel);
                if (show) {
                    tag = context.getString(R.string.m4);
                    colorResId = R.color.sq;
                }
            }
        }

        if (fieldProvider != null) {
            // videoTag is read before the special check because both the special rule and the
            // tag-split stage use it.
            videoTag = fieldProvider.getVideoTag(newsItemBean);
        }

        if (!show) {
            if (fieldProvider != null) {
                specialId = fieldProvider.getSpecialId(newsItemBean);
            }

            // A special item needs a non-empty special id, or else a videoTag of exactly
            // "special". The label is the videoTag when set and a fixed resource otherwise, so the
            // second case shows "special" itself.
            show = ("special".equals(itemType) && !TextUtils.isEmpty(specialId))
                    || "special".equals(fieldProvider == null ? "" : videoTag);
            if (show) {
                tag = TextUtils.isEmpty(videoTag) ? context.getString(R.string.m1) : videoTag;
                colorResId = isLive ? R.color.sv : R.color.sq;

            }
        }

        if (!show) {
            // Only the first entry of the split videoTag is used; with no entries nothing in this
            // block runs.
            String[] tags = ListTagUtils.splitTags(videoTag);
            if (tags != null && tags.length > 0) {
                tag = tags[0];
                // Ads are labelled even on live rows, with a drawable background and 0.7 alpha
                // when live; setting show here skips the named-tag table below.
                if ("ad".equals(itemType)) {
                    colorResId = isLive ? R.color.sv : R.color.t7;
                    bgResId = isLive ? R.drawable.d9 : R.drawable.d8;
                    bgAlpha = (isLive) ? 0.7f : 1.0f;
                    show = true;
                }

                if (!show && !TextUtils.isEmpty(tag)) {
                    if (tag.contains("本地")) {
                        // The tag is split at the first ':' only, so "本地:X:Y" gives ["本地", "X:Y"].
                        // The selectTrimmed result becomes the label, and an empty result leaves
                        // it hidden.
                        String[] tagStrings = tag.split(":", 2);
                        tag = ListTagUtils.selectTrimmed(tagStrings);
                        if (!TextUtils.isEmpty(tag)) {
                            show = !isLive;
                            colorResId = R.color.sq;
                        }
                    } else if ("语音".equals(tag)) {
                        // "语音" is shown as an icon with no text, and unlike most rules it is also
                        // shown on live rows.
                        tag = "";
                        drawableLeftResId = isLive ? R.drawable.amm : R.drawable.amq;

                        show = true;
                    } else if ("关注".equals(tag)
                            || "精品".equals(tag)
                            || "附近的人在看".equals(tag)
                            || "推送".equals(tag)
                            || "热门".equals(tag)) {

                        // These named tags, and the "独家", "知识"/"知否" and "活动" rules below, keep the
                        // tag text unchanged and show it only on non-live rows, each with its own
                        // color.
                        show = !isLive;
                        colorResId = R.color.sq;
                    } else if ("独家".equals(tag)) {
                        show = !isLive;
                        colorResId = R.color.sq;
                    } else if ("知识".equals(tag)
                            || "知否".equals(tag)) {
                        show = !isLive;
                        colorResId = R.color.v7;
                    } else if ("直播预告".equals(tag)) {
                        // The preview, replay and live rules replace the text with string
                        // resources and show on live rows too. The live rule also fires for any
                        // non-empty first tag when the item type is "live".
                        tag = context.getString(R.string.ade);
                        colorResId = isLive ? R.color.sv : R.color.sn;
                        show = true;
                    } else if ("直播回顾".equals(tag)) {
                        tag = isLive ? context.getString(R.string.adf) : context.getString(R.string.add);
                        show = true;
                    } else if ("正在直播".equals(tag) || "LIVE".equalsIgnoreCase(tag) || "live".equals(itemType)) {
                        tag = context.getString(R.string.add);
                        colorResId = isLive ? R.color.sv : R.color.sq;
                        show = true;

                    } else if ("活动".equals(tag)) {
                        show = !isLive;
                        colorResId = R.color.sn;
                    }
                }

                // isVideoTag marks a video item whose tag is "video" or "视频". Such a row stays
                // hidden and also bypasses the catch-all below, so it gets no label unless
                // exclusive text is set.
                boolean isVideoTag = false;
                if (!show) {
                    if ("video".equals(itemType)) {
                        if ("video".equals(tag)
                                || "视频".equals(tag)) {
                            show = false;
                            isVideoTag = true;
                        }
                    } else if ("shortvideo".equals(itemType)
                            || "videoalbum".equals(itemType)
                            || "motif".equals(itemType)) {

                        // Short video, video album and motif items show their tag text, but only
                        // on non-live rows.
                        show = !isLive;
                        colorResId = R.color.sq;
                    } else if ("photoset".equals(itemType)
                            || "photoset".equals(tag)) {

                        // Photoset rows show the photo count beside an icon at 0.66 alpha.
                        // Example: count 12 on a live row gives show true with "12" in the live
                        // color. On a non-live row show is false here, but the catch-all below
                        // then shows "12" in the secondary color with the icon kept.
                        drawableLeftResId = R.drawable.am4;
                        int count = fieldProvider != null ? fieldProvider.getPhotoCount(newsItemBean) : 0;
                        tag = count <= 0 ? "" : count + "";
                        show = isLive;
                        bgAlpha = 0.66f;
                    }
                }
                // Catch-all: any remaining non-empty tag is shown on non-live rows in the
                // secondary color.
                if (!show && !isVideoTag && !TextUtils.isEmpty(tag)) {
                    show = !isLive;
                    colorResId = R.color.t7;
                }
            }
        }

        // Last fallback for non-live rows: when the provider has exclusive text, a fixed resource
        // string is shown rather than that text.
        if (!show && !isLive && fieldProvider != null && !TextUtils.isEmpty(fieldProvider.getExclusiveText(newsItemBean))) {
            show = true;
            tag = context.getString(R.string.k5);
        }

        if (show) {
            // All styling calls run on every shown bind, so values left by an earlier item on the
            // same view are overwritten.
            ViewUtils.show(textView);
            ViewUtils.setStringIfChanged(textView, tag);
            CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(textView, 10, drawableLeftResId, 0, 0, 0);
            CommonManager.getInstance().getDeviceManager().setTextColorWithAlpha(textView, colorResId, bgAlpha);
            CommonManager.getInstance().getDeviceManager().setBackground(textView, bgResId);
        } else {
            ViewUtils.gone(textView);
        }
    }

    public static <T> void bindCompactLabel(TextView textView, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        // Delegates with isCompact false, so the hot style in bindInfoText can still apply.
        bindInfoText(textView, newsItemBean, fieldProvider, false);
    }

    /**
     * Fills the info line of a row with time, counts or provider text, and can restyle it as a hot
     * item. The view starts hidden and is shown only when an eligible item produces non-empty
     * text.
     */
    public static <T> void bindInfoText(TextView textView, T newsBean, ItemFieldProvider<T> fieldProvider, boolean isCompact) {
        if (textView == null || newsBean == null) {
            return;
        }

        // Hidden first so every early return below leaves a reused view hidden.
        ViewUtils.gone(textView);

        boolean isLive = fieldProvider != null && fieldProvider.isLive(newsBean);
        if (isLive) {
            return;
        }

        String column = null;
        if (fieldProvider != null) {
            column = fieldProvider.getColumn(newsBean);
        }

        String channel = null;
        if (fieldProvider != null) {
            channel = fieldProvider.getChannel(newsBean);
        }

        String specialId = null;
        if (fieldProvider != null) {
            specialId = fieldProvider.getSpecialId(newsBean);
        }

        String destType = null;
        if (fieldProvider != null) {
            destType = fieldProvider.getNewsId(newsBean);
        }

        // These are the same conditions under which bindTagLabel shows its column, channel or
        // special label, so for non-live rows those items get a tag label and no info text.
        boolean hideInfo = "推荐".equals(column)
                || "S".equals(channel)
                || ("special".equals(destType) && !TextUtils.isEmpty(specialId))
                || "special".equals(fieldProvider == null ? "" : fieldProvider.getVideoTag(newsBean));
        if (hideInfo) { // hide these item type
            return;
        }

        ViewUtils.show(textView);
        Context context = BaseApplication.getInstance();
        String timeString;
        boolean showHotFlag = false;
        if ("book".equals(destType)) {
            timeString = "" + fieldProvider.getTimeIndex(newsBean);
            // Book items show the provider's time index as a formatted count inside a string
            // resource.
            textView.setText(String.format(context.getString(R.string.en), StringUtils.formatCount(context, timeString)));

        } else if (LiveStatusUtils.isLive(destType) || ("ad".equals(destType) && fieldProvider.getTimeIndex(newsBean) > 0)) {
            // Live items, and ads with a positive time index, land here. The match status is
            // looked up only when the special id and both match titles are present; otherwise
            // status stays -1 and the default branch runs.
            timeString = "";
            String specialIcon = fieldProvider.getSpecialId(newsBean);
            String mainTitle = fieldProvider.getMatchMainTitle(newsBean);
            String subTitle = fieldProvider.getMatchSubTitle(newsBean);
            int status = -1;

            if (!TextUtils.isEmpty(specialIcon) && !TextUtils.isEmpty(mainTitle) && !TextUtils.isEmpty(subTitle)) {
                status = LiveStatusUtils.getMatchStatus(mainTitle, subTitle, specialIcon);
            }
            // Status 2 or 3 shows a live time formatted from the main title. Any other status
            // shows the time index as a count inside a string resource, or nothing when it is 0 or
            // less. Example: status -1 and time index 2500 put formatCount("2500") into that
            // resource.
            switch (status) {
                case 3:
                case 2:
                    timeString = NewsDateUtils.formatLiveTime(context, mainTitle);
                    break;
                default:
                    long timeIndex = fieldProvider.getTimeIndex(newsBean);
                    if (timeIndex > 0) {
                        timeString = StringUtils.formatCount(context, timeIndex + "");
                        if (!TextUtils.isEmpty(timeString)) {
                            timeString = String.format(context.getString(R.string.j1), timeString);
                        }
                    }
            }
            textView.setText(timeString);
        } else {

            // Provider-supplied info text takes precedence; only the built-text path can turn on
            // the hot flag.
            if (fieldProvider != null && !TextUtils.isEmpty(fieldProvider.getInfoText(newsBean))) {
                textView.setText(fieldProvider.getInfoText(newsBean));
            } else {
                textView.setText(buildInfoText(context, newsBean, fieldProvider));

                // The hot style needs a positive server threshold and a like count at or above it.
                // Example: threshold 100 with 150 likes is hot, while a threshold of 0 turns it
                // off for every item.
                int limit = ServerConfigManager2.getInstance().getListHotCommentThreshold();
                int likeNum = fieldProvider == null ? 0 : fieldProvider.getLikeCount(newsBean);
                showHotFlag = (limit > 0 && likeNum >= limit) ? true : false;
            }
        }
        // An empty result hides the view again, even though it was shown above.
        if (TextUtils.isEmpty(textView.getText())) {
            ViewUtils.gone(textView);
        }

        ThemeApplier themeSettingsHelper = CommonManager.getInstance().getDeviceManager();
        // Compact mode or no hot flag resets the view to the plain style. Every property is set in
        // both branches, so switching styles on a reused view leaves nothing behind.
        if (isCompact || !showHotFlag) {
            textView.setPadding(0, 0, DensityUtils.dpToPx(8), 0);
            themeSettingsHelper.setCompoundDrawables(textView, 0, 0, 0, 0);
            themeSettingsHelper.setBackground(textView, R.color.y2);
            themeSettingsHelper.setTextColor(textView, R.color.t7);
        } else {
            textView.setPadding(DensityUtils.dpToPx(2), 0, DensityUtils.dpToPx(4), 0);
            themeSettingsHelper.setCompoundDrawables(textView, R.drawable.aac, 0, 0, 0);
            themeSettingsHelper.setBackground(textView, R.drawable.dt);
            themeSettingsHelper.setTextColor(textView, R.color.sp);
        }
    }

    /**
     * Shows the video play count for items whose video info is a BaseVideoBean with a count above
     * zero. The view is hidden first so every early return leaves it hidden.
     */
    public static <T> void bindHotText(TextView textView, T newsBean, ItemFieldProvider<T> fieldProvider) {
        if (textView == null) {
            return;
        }

        ViewUtils.gone(textView);

        if (newsBean == null || fieldProvider == null) {
            return;
        }

        Object video = fieldProvider.getVideoInfo(newsBean);
        if (!(video instanceof BaseVideoBean)) {
            return;
        }

        BaseVideoBean videoBean = (BaseVideoBean) video;

        // DataUtils.toLong converts the count for the zero check, and the string returned by
        // VideoUtils.getLocalVideoPath is what gets displayed.
        if (DataUtils.toLong(videoBean.getPlayCount()) <= 0) {
            return;
        }
        String playCount = VideoUtils.getLocalVideoPath(((BaseVideoBean) video).getPlayCount());
        if (TextUtils.isEmpty(playCount)) {
            return;
        }

        textView.setText(BaseApplication.getInstance().getString(R.string.h9, playCount));
        ViewUtils.show(textView);
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.t7);
    }

    /**
     * Loads up to three images, preferring a comma-separated gallery string and using the
     * provider's thumbnails only when the gallery is empty. Missing positions are passed as null.
     * Example: gallery "a,b" gives loadImages(a, b, null).
     */
    public static <T> void bindThreePics(ImageManager imageManager, ThreePicsView threePicView, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (threePicView == null || newsItemBean == null) {
            return;
        }

        if (fieldProvider != null) {
            int sType = fieldProvider.getScaleType(newsItemBean);
            if (sType >= 0) {
                threePicView.setScaleType(sType);
            }
        }

        String gallery = null;
        if (fieldProvider != null) {
            gallery = fieldProvider.getGallery(newsItemBean);
        }

        // String.split drops trailing empty strings, so "a,b," also yields two entries.
        String[] pics = TextUtils.isEmpty(gallery) ? null : gallery.split(",");

        if (pics == null || pics.length <= 0) {
            if (fieldProvider != null) {
                pics = fieldProvider.getThumbnails(newsItemBean);
            }
        }
        threePicView.loadImages(imageManager, pics != null && pics.length > 0 ? pics[0] : null,
                pics != null && pics.length > 1 ? pics[1] : null,
                pics != null && pics.length > 2 ? pics[2] : null
                );
    }

    public static void bindCheckIcon(View icon, boolean isChecked) {
        // ImageViews get the drawable as their image source; any other view gets it as its
        // background.
        int resId = isChecked ? R.drawable.b2 : R.drawable.b1;
        if (icon instanceof ImageView) {
            CommonManager.getInstance().getDeviceManager().setImageSource((ImageView) icon, resId);
        } else {
            CommonManager.getInstance().getDeviceManager().setBackground(icon, resId);
        }
    }

    public static void resetCheckIcon(View icon) {
        bindCheckIcon(icon, false);
    }

    public static void applyCardBackground(CardView cardView) {
        CommonManager.getInstance().getDeviceManager().setBackground(cardView, R.color.ai);
    }

    /**
     * 绑定专题入口
     */
    public static <T> void bindRecommendBar(final ListItemHolder holder, final T item, final ItemFieldProvider<T> fieldProvider) {
        // The bar lives in a ViewStub. It is inflated only when its root is not already found,
        // then shown for subscribed items and hidden otherwise.
        if (holder == null || item == null) {
            return;
        }

        ThemeApplier themeSettingsHelper = CommonManager.getInstance().getDeviceManager();

        final boolean isSub = fieldProvider != null && fieldProvider.isSubscribed(item);
        boolean inflated = false;

        ViewStub viewStub = (ViewStub) holder.findChildView(R.id.b_8);
        // When the stub lookup returns null, inflated stays false and none of the bar's children
        // are touched in this call.
        if (viewStub != null) {
            View view = holder.findChildView(R.id.hy);
            if (view == null) {
                view = viewStub.inflate();
            }
            ViewUtils.setVisibility(view, isSub ? View.VISIBLE : View.GONE);

            inflated = true;

        }

        // isSub can only be true with a non-null provider, so every provider call in this block
        // has one.
        if (inflated && isSub) {
            final String tag = fieldProvider.getSubscribeId(item);

            TextView sub = (TextView) holder.findChildView(R.id.w3);
            if (sub != null) {

                String specialTitle = fieldProvider.getSpecialTitle(item);
                // An empty special title falls back to a fixed string resource.
                if (TextUtils.isEmpty(specialTitle)) {
                    sub.setText(R.string.kx);
                } else {
                    sub.setText(specialTitle);
                }
            }

            themeSettingsHelper.setTextColor(sub, R.color.sq);
            int leftPadding = (int) DisplayUtils.dp2pxByResources(BaseApplication.getInstance().getResources(), 6);
            themeSettingsHelper.setCompoundDrawablesWithPadding(sub, leftPadding, 0, 0, R.drawable.abv, 0);

            themeSettingsHelper.setBackground(holder.findChildView(R.id.w6), R.drawable.mg);

            ImageView arrow = (ImageView) holder.findChildView(R.id.bi_);
            themeSettingsHelper.setImageSource(arrow, R.drawable.b1);

            View divider = holder.findChildView(R.id.ic);
            themeSettingsHelper.setBackground(divider, R.color.tc);

            // The click listener captures the subscribe id read at bind time and opens the special
            // page with it.
            holder.setChildClickListener(R.id.w6, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsJumper.openSpecial(holder.getContext2(), tag);
                }
            });

        }


        // The disclosure icon is hidden for subscribed items and shown otherwise. Its drawable
        // uses the checked variant when the holder is a MilkBaseHolder whose top-info container is
        // visible.
        ImageView disclosureTriangle = (ImageView) holder.findChildView(R.id.u5);
        ViewUtils.setVisibility(disclosureTriangle, isSub ? View.GONE : View.VISIBLE);
        boolean isTopStyle = (holder instanceof MilkBaseHolder) && ViewUtils.isVisible(holder.findChildView(R.id.axu));
        bindCheckIcon(disclosureTriangle, isTopStyle);
    }

    /**
     * 绑定刷新active分割线
     *
     * @param holder
     * @param bean     数据对象
     * @param provider 数据模型提供者
     * @param isRead   是否已读
     */
    public static <T> void bindActiveDivider(BaseViewHolder holder, T bean, ItemFieldProvider<T> provider, boolean isRead,
                                             ListRefreshCallback callback) {
        // With no provider or bean the channel id is "", so the custom divider text is never used.
        String channelId = provider == null || bean == null ? "" : provider.getChannelId(bean);
        // The configured text from ConfigDefault is used only when refresh-active is enabled, the
        // channel id equals this literal and the text is non-empty; otherwise a fixed string
        // resource is shown.
        boolean showActiveDivider = RefreshActiveRequester.isRefreshActiveEnabled() && "T1348647909107".equals(channelId);
        boolean custom = !TextUtils.isEmpty(ConfigDefault.getRefreshActiveHistoryDividerText());
        String dividerContent =
                showActiveDivider && custom ?
                        ConfigDefault.getRefreshActiveHistoryDividerText()
                        : BaseApplication.getInstance().getString(R.string.qt);
        // The read flag picks the icon, the background and the text color as one set.
        showDivider(holder, dividerContent, (isRead ? R.drawable.ah2 : R.drawable.acm), isRead ? R.drawable.b3 : R.drawable.mc, isRead ? R.color.v5 : R.color.sq, callback);
    }

    /**
     * 显示分割线
     *
     * @param holder
     * @param content
     * @param left      分割线文字右侧图标
     * @param right     分割线背景
     * @param textColor 分割线文字颜色
     */
    public static void showDivider(BaseViewHolder holder, String content, @DrawableRes int left, @DrawableRes int right, @ColorRes int textColor, ListRefreshCallback callback) {
        if (holder == null) {
            return;
        }

        ThemeApplier themeSettingsHelper = CommonManager.getInstance().getDeviceManager();
        // Uses the already-inflated divider or inflates its stub; when neither is found nothing is
        // shown.
        View divider = holder.findChildView(R.id.bpt);
        if (divider == null) {
            ViewStub stub = (ViewStub) holder.findChildView(R.id.aul);
            if (stub == null) {
                return;
            }
            divider = stub.inflate();
        }
        ViewUtils.show(divider);

        // The text view is looked up after inflation and used without a null check, so the divider
        // layout must contain it.
        TextView count = (TextView) holder.findChildView(R.id.bpw);
        count.setText(content);

        // Only positive ids are applied, so 0 leaves the icon and background the view already had.
        // The icon goes in the right compound-drawable slot.
        if (left > 0) {
            themeSettingsHelper.setCompoundDrawables(count, 0, 0, left, 0);
        }
        themeSettingsHelper.setTextColor(count, textColor);

        if (right > 0) {
            themeSettingsHelper.setBackground(divider, right);
        }

        // The disclosure icon is hidden while the divider shows; hideDivider shows it again.
        ViewUtils.gone(holder.findChildView(R.id.u5));

        // With a callback, onRefreshFinished is called right away on every show, and a later tap
        // on the divider calls onRefreshStarted.
        if (callback != null) {
            callback.onRefreshFinished();
            divider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onRefreshStarted();
                    }
                }
            });
        }
    }

    /**
     * 不显示分割线
     *
     * @param holder
     */
    public static void hideDivider(ListItemHolder holder) {
        if (holder == null) {
            return;
        }
        // Hides the stub or the inflated divider and restores the arrow that showDivider hid.
        ViewUtils.gone((ViewStub) holder.findChildView(R.id.aul));
        ViewUtils.gone(holder.findChildView(R.id.bpt));
        ImageView arrow = (ImageView) holder.findChildView(R.id.u5);
        ViewUtils.show(arrow);
        CommonManager.getInstance().getDeviceManager().setImageSource(arrow, R.drawable.b1);
    }

    /**
     * Chooses the info text by the provider's style string. "timeConsuming" returns the provider
     * text as is, "time" and "time_hour" format the publish time, and anything else falls back to
     * the comment count, then the like count. With a null provider the result is "".
     */
    private static <T> String buildInfoText(Context context, T newsBean, ItemFieldProvider<T> fieldProvider) {

        if (newsBean == null) {
            return null;
        }

        String styleIndex = null;

        if (fieldProvider != null) {
            styleIndex = fieldProvider.getInfoStyle(newsBean);
        }

        if ("timeConsuming".equals(styleIndex)) {
            return fieldProvider.getTimeConsuming(newsBean);
        } else if ("time".equals(styleIndex)) {
            return NewsDateUtils.formatPublishTime(context, fieldProvider.getPtime(newsBean));
        } else if ("time_hour".equals(styleIndex)) {
            return NewsDateUtils.formatHourTime(fieldProvider.getPtime(newsBean));
        } else {
            String countString = fieldProvider != null ? fieldProvider.getCommentCount(newsBean) : "";
            // A comment count of "0" is treated like a missing one. Example: count "0" with 37
            // likes gives the like string with "37"; count "1200" gives the comment string with
            // formatCount("1200").
            if (!TextUtils.isEmpty(countString) && !"0".equals(countString)) {
                return context.getString(R.string.a3j, StringUtils.formatCount(context, countString));
            } else {
                int likeCount = fieldProvider != null ? fieldProvider.getLikeCount(newsBean) : 0;

                return likeCount == 0 ? "" : context.getString(R.string.m0, StringUtils.formatCount(context, likeCount + ""));
            }
        }
    }

    public static void bindAuthorInfo(TextView authorNameTv, TextView mobileTv, NewsItemBean newsItemBean, ItemFieldProvider<NewsItemBean> fieldProvider) {
        if (authorNameTv == null || mobileTv == null || newsItemBean == null) {
            return;
        }

        // Sets the author name and the device name; the device name is shown after a leading "/"
        // or cleared when empty.
        String authName = fieldProvider != null ? fieldProvider.getAuthorName(newsItemBean) : null;

        authorNameTv.setText(authName);
        // The author view's layout params are replaced with wrap-content LinearLayout params on
        // each bind, discarding any earlier width.
        authorNameTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        String mobileName = fieldProvider != null ? fieldProvider.getMobileName(newsItemBean) : null;

        mobileTv.setText(!TextUtils.isEmpty(mobileName) ? ("/" + mobileName) : null);

        CommonManager.getInstance().getDeviceManager().setTextColor(authorNameTv, R.color.ar);
        CommonManager.getInstance().getDeviceManager().setTextColor(mobileTv, R.color.ar);
    }

    public static void bindFollow(FollowView followView, String follow, boolean needHide, String followStyle, NewsItemBean itemBean, ItemFieldProvider<NewsItemBean> fieldProvider) {
        // Binds the follow button with the fixed column name "栏目列表".
        bindFollowWithColumn(followView, follow, needHide, followStyle, "栏目列表", itemBean, fieldProvider);
    }

    public static void bindFollowWithColumn(FollowView followView, String follow, boolean needHide, String followStyle, String column, NewsItemBean itemBean, ItemFieldProvider<NewsItemBean> fieldProvider) {
        // An empty follow id or a null provider leaves the view untouched, including its
        // visibility.
        if (!CollectionUtils.isNotEmpty(follow) || fieldProvider == null) {
            return;
        }

        String uid = CommonManager.getInstance().getProfileManager().getData().getUserIdOrEname();
        boolean isMotifStyle = ShowStyleUtils.isMotifStyle(fieldProvider.getShowStyle(itemBean));

        // Motif-style items with a motif id get typed follow params; all others get params built
        // with the column name.
        FollowParams params = (!isMotifStyle || !CollectionUtils.isNotEmpty(fieldProvider.getMotifId(itemBean))) ? FollowModel.buildFollowParams(follow, column) : FollowModel.buildTypedFollowParams(follow);
        FollowView.Builder builder = new FollowView.Builder()
                .withView(followView).withStyle(followStyle).withParams(params);
        builder.build();
        // With needHide, the button is hidden for a secondary follow status or when the followed
        // id equals the current user's id, and shown otherwise. Without needHide, visibility is
        // not changed here.
        if (needHide) {
            if (FollowTypeUtil.isSecondaryType(builder.getParams().getFollowStatus())) {
                ViewUtils.setVisibility(followView, View.GONE);
            } else if (uid.equals(follow)) {
                ViewUtils.setVisibility(followView, View.GONE);
            } else {
                ViewUtils.setVisibility(followView, View.VISIBLE);
            }
        }
    }

    public static <T> void bindFoldText(final TextView textView, final T newsItemBean, ItemFieldProvider<T> fieldProvider, boolean isNight, final boolean isAnswer) {
        if (textView == null || newsItemBean == null) {
            return;
        }

        // Empty fold text hides the view and skips all fold configuration. The settings below run
        // in a fixed order, so later ones override earlier ones.
        CharSequence title = fieldProvider != null ? fieldProvider.getFoldText(newsItemBean) : null;
        if (TextUtils.isEmpty(title)) {
            ViewUtils.gone(textView);
            return;
        }

        ViewUtils.show(textView);

        if (textView instanceof FoldTextView) {

            // Non-answer ExtendFoldTextViews get the extended setup: ratio 0.5, 15 extend lines,
            // expandable, folding at 7 lines and collapsing to 5.
            if (textView instanceof ExtendFoldTextView && !isAnswer) {
                ((ExtendFoldTextView) textView).setExtendRatio(0.5f).setExtendLineCount(15).setExpandable(true).setFoldLineCount(7).setCollapsedLineCount(5);
            }
            // Answers cannot expand in place and fold and collapse at 5 lines; a tap instead opens
            // the long answer page from the listener below.
            if (isAnswer) {
                ((FoldTextView) textView).setExpandable(false).setFoldLineCount(5).setCollapsedLineCount(5);
            }
            CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.t1);
            ((FoldTextView) textView).setOnExpandListener(new FoldTextView.OnExpandListener() {
                @Override
                public void onExpandChanged(boolean expand) {

                    // The listener writes the new expanded state back to a NewsItemBean so that
                    // rebinding the row restores it; other bean types get no saved state or event.
                    if (!(newsItemBean instanceof NewsItemBean)) {
                        return;
                    }
                    ((NewsItemBean) newsItemBean).setExpanded(expand);
                    // The event uses the docid, or the skip id when the docid is empty; an empty
                    // expand text is reported as "全文".
                    String docId = ((NewsItemBean) newsItemBean).getDocid();
                    if (TextUtils.isEmpty(docId)) {
                        docId = ((NewsItemBean) newsItemBean).getSkipID();
                    }
                    String expandText = ((FoldTextView) textView).getExpandText();
                    expandText = TextUtils.isEmpty(expandText) || TextUtils.equals(expandText, "全文") ? "全文" : expandText;
                    GalaxyEventSender.sendExpandEvent(expandText, "", "", docId);
                    if (isAnswer) {
                        NewsJumper.openLongTextAnswer(textView.getContext(), docId, ((NewsItemBean) newsItemBean).getQuestionId());
                    }
                }
            });
            ((FoldTextView) textView).setExpandTextColor(CommonManager.getInstance().getDeviceManager().getThemeColor(textView.getContext(), isNight ? R.color.v8 : R.color.sn));
            // These two channel ids override the earlier settings, answers included: not
            // expandable, folded at 4 lines.
            if ("T1348647909107".equals(fieldProvider.getChannelId(newsItemBean)) ||
                    "T1524040794938".equals(fieldProvider.getChannelId(newsItemBean))) {
                ((FoldTextView) textView).setExpandable(false).setFoldLineCount(4);
            }
            // The saved expanded state is applied after the fold settings, so the line counts
            // above are already in place.
            if (newsItemBean instanceof NewsItemBean) {
                ((FoldTextView) textView).setExpanded(((NewsItemBean) newsItemBean).getExpanded());
            }
            if (!(newsItemBean instanceof ReaderDetailBean)) {
                // 16sp is forced for every bean except ReaderDetailBean, which keeps the view's
                // own text size.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            if (textView instanceof TagFoldTextView) {
                // The tag prefix is built last, so the text set below is the prefix followed by
                // the title.
                title = appendTagSpans(title, (TagFoldTextView) textView, newsItemBean, fieldProvider, isNight, isAnswer);
            }

        }

        ViewUtils.setTextIfChanged(textView, title);

    }

    /**
     * Builds the text as motif packet name, provider tag text, answer tag, then title, and
     * registers one tag object per prefix part in the same order. Example: packet "P" with
     * freshness 0, tag "T" and isAnswer give "P " + "T" + answer string + title.
     */
    public static <T> CharSequence appendTagSpans(CharSequence title, TagFoldTextView tagFoldTextView, final T newsItemBean, ItemFieldProvider<T> fieldProvider, boolean isNight, final boolean isAnswer) {
        if (newsItemBean == null || fieldProvider == null) {
            return title;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Tags are cleared first because the view is reused; without this, each bind would add
        // more tags.
        tagFoldTextView.clearTags();
        MotifGroupBean group = fieldProvider.getMotifGroup(newsItemBean);
        if (group != null) {
            String packetName = "";
            if (!TextUtils.isEmpty(group.getPacketName())) {
                packetName = group.getPacketName();
            }
            // Freshness 0 counts as new and adds a trailing space to the packet name, so the
            // registered tag text includes that space.
            boolean isNew = (group.getFreshness() == 0);
            if (isNew) {
                packetName += " ";
            }

            ssb.append(packetName);
            tagFoldTextView.addTag(
                    new MotifTag(packetName,
                            group.getPacketId(),
                            fieldProvider.getContentId(newsItemBean),
                            fieldProvider.getMotifId(newsItemBean),
                            isNew,
                            fieldProvider.getEventFrom(newsItemBean),
                            tagFoldTextView.getContext()
                    ));

            // The span touch listener is installed only when a motif group exists, and a tag-show
            // event is sent on every such bind.
            tagFoldTextView.setOnTouchListener(new SpanTouchListener());
            String sourceName = "列表";
            GalaxyEventSender.sendVideoTagShow(fieldProvider.getEventFrom(newsItemBean), group.getPacketId(), sourceName, fieldProvider.getContentId(newsItemBean));
        }

        String tm = fieldProvider.getTagSpanText(newsItemBean);
        if (!TextUtils.isEmpty(tm)) {
            ssb.append(tm);
            tagFoldTextView.addTag(new TextTag(tm));
        }

        if (isAnswer) {
            // The answer tag text comes from a string resource read through CoreContext.
            String tmTag = CoreContext.getContext().getString(R.string.a53);
            ssb.append(tmTag);
            tagFoldTextView.addTag(new AnswerTag(tmTag));
        }
        ssb.append(title);
        return ssb;
    }

    public static <T> void bindPublishBar(ReaderPublishBarView readerPublishBarView, T newsItemBean, boolean isBen, ItemFieldProvider<T> fieldProvider) {
        if (readerPublishBarView == null || newsItemBean == null) {
            return;
        }
        // Builds a ReaderPublishBarBean from the item and hands it to the view; isBen prefixes the
        // title with a rounded "本文" badge.
        ReaderPublishBarBean publishBean = new ReaderPublishBarBean();
        final String title = fieldProvider == null ? "" : fieldProvider.getTitle(newsItemBean);
        if (isBen) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("本文");
            // The span covers only the two badge characters, because the title is appended after
            // the span is set.
            ssb.setSpan(new RoundBackgroundSpan(R.color.kt, R.color.kt,
                            (int) DisplayUtils.dp2px(10), (int) DisplayUtils.dp2px(48), (int) DisplayUtils.dp2px(5), true),
                    0, ssb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(title);
            publishBean.setTitle(ssb);
        } else {
            publishBean.setTitle(title);
        }
        String imgSrc = fieldProvider != null ? fieldProvider.getImageUrl(newsItemBean) : null;
        String TAList = fieldProvider == null ? null : fieldProvider.getNewsId(newsItemBean);
        // "web" items get the WEBVIEW type and a fallback drawable. Otherwise the type is VIDEO
        // when the kind is "video" or video info exists, and DOC for everything else.
        if (!TextUtils.isEmpty(TAList) && "web".equals(TAList)) {
            publishBean.setImgUrl(imgSrc);
            publishBean.setImgResId(R.drawable.acu);
            publishBean.setType(ReaderPublishType.WEBVIEW);
        } else {
            publishBean.setImgUrl(imgSrc);
            boolean isVideo = "video".equals(TAList)
                    || (fieldProvider != null && fieldProvider.getVideoInfo(newsItemBean) != null);
            publishBean.setType(isVideo ? ReaderPublishType.VIDEO : ReaderPublishType.DOC);
        }
        readerPublishBarView.bindBean(publishBean);
    }

    /**
     * 绑定推荐来源信息
     *
     * @param holder
     * @param newsItemBean
     * @param fieldProvider
     */
    public static <T> void bindReaderTopInfo(ListItemHolder holder, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        // Requires a NewsItemBean and the top-info view in the layout. It shows the item's
        // recomfrom text and hides the area when that text is empty.
        if (holder == null || !(newsItemBean instanceof NewsItemBean) || holder.findChildView(R.id.axp) == null) {
            return;
        }
        View topView = holder.findChildView(R.id.axp);
        TextView topInfo = (TextView) holder.findChildView(R.id.axq);
        if (topView == null || topInfo == null) {
            return;
        }
        NewsItemBean item = (NewsItemBean) newsItemBean;
        if (CollectionUtils.isNotNull(item)) {
            String info = (item).getRecomfrom();
            if (TextUtils.isEmpty(info)) {
                ViewUtils.gone(topView);
            } else {
                ViewUtils.show(topView);
                topInfo.setText(info);
                CommonManager.getInstance().getDeviceManager().setTextColor(topInfo, R.color.t5);
                CommonManager.getInstance().getDeviceManager().setTextColor((TextView) holder.findChildView(R.id.zz), R.color.tb);
            }
        } else {
            ViewUtils.gone(topView);
        }
    }

    /**
     * 绑定阅读代理或主题的置顶信息
     *
     * @param holder
     * @param newsItemBean
     * @param fieldProvider
     */
    public static <T> void bindRecomFrom(final ListItemHolder holder, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (holder == null || !(newsItemBean instanceof NewsItemBean) || holder.findChildView(R.id.xm) == null) {
            return;
        }

        NewsItemBean item = (NewsItemBean) newsItemBean;
        View optionView = holder.findChildView(R.id.xl);
        ReaderTopInfoContainer topContainer = (ReaderTopInfoContainer) holder.findChildView(R.id.axu);

        // flag1 means a read agent with a user id or a DyUserInfo with a non-empty tid; flag2
        // means a motif-style item with a motif id. With neither, both views are hidden.
        boolean flag1 = false;
        boolean flag2 = false;
        if (item.getRecommendInfo() != null && item.getRecommendInfo().getReadAgent() != null) {
            flag1 = !TextUtils.isEmpty(item.getRecommendInfo().getReadAgent().getUserId()) || (item.getRecommendInfo().getReadAgent().getDyUserInfo() != null && !TextUtils.isEmpty(item.getRecommendInfo().getReadAgent().getDyUserInfo().getTid()));
        }
        flag2 = ShowStyleUtils.isMotifStyle(item.getShowStyle()) && CollectionUtils.isNotNull(item.getMotif()) && CollectionUtils.isNotEmpty(item.getMotif().getId());

        if (!flag1 && !flag2) {
            //1、2皆不满足，隐藏掉
            ViewUtils.gone(optionView);
            ViewUtils.gone(topContainer);
            return;

        } else {
            // The stub is inflated only on first need, and both views are looked up again
            // afterwards because they did not exist before.
            if (optionView == null) {
                ViewStub stub = (ViewStub) holder.findChildView(R.id.xm);
                stub.inflate();
                optionView = holder.findChildView(R.id.xl);
                topContainer = (ReaderTopInfoContainer) holder.findChildView(R.id.axu);
            }

            ViewUtils.show(optionView);
            if (topContainer != null) {
                ViewUtils.show(topContainer);
                if (topContainer.getOptionMenu() != null) {
                    CommonManager.getInstance().getDeviceManager().setImageSource(topContainer.getOptionMenu(), R.drawable.asj);
                    topContainer.getOptionMenu().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.getItemListener().onItemClick3(holder, 1041);
                        }
                    });

                    ViewUtils.gone(topContainer.getOptionMenu());
                }
                // The container content is rebuilt from the item, the provider and the list
                // position on every bind where the area is shown.
                new ReaderTopInfoContainer.Builder()
                        .setNewsItem(item).setDataProvider(fieldProvider)
                        .setContainer(topContainer)
                        .setAuthBgColor2(R.color.t7)
                        .setListPosition(holder.getDataPosition()).setFollowAutoDisappear2(true)
                        .build(holder);
            }

        }
    }

    /**
     * Same flow as bindImage, but for AdParallelImageView and with false as the third buildOption
     * argument.
     */
    public static <T> void bindAdImage(ImageManager imageManager, AdParallelImageView imageView, T newsItemBean, ItemFieldProvider<T> fieldProvider) {
        if (imageView == null || newsItemBean == null) {
            return;
        }

        int sType = -1;
        if (fieldProvider != null) {
            sType = fieldProvider.getScaleType(newsItemBean);
        }

        if (sType >= 0) {
            imageView.setScaleType(NRSupport.getInstance().getUtils().getConfig().getScaleType(sType));
        }

        String imgSrc = null;
        boolean isLive = fieldProvider != null && fieldProvider.isLive(newsItemBean);

        if (fieldProvider != null) {
            imgSrc = fieldProvider.getImageUrl(newsItemBean);
        }
        if (isLive || !TextUtils.isEmpty(imgSrc)) {
            ViewUtils.show(imageView);

            imageView.buildOption(imageManager, imgSrc, false)
                    .setLive(isLive)
                    .display(imageView);
        } else {
            ViewUtils.gone(imageView);
            imageView.setImageDrawable(null);
        }

    }

    public static void bindHotComment(final ListItemHolder holder, final NewsItemBean bean, final Context context, final boolean hotCommentAsDetailTitle) {
        // Shows the hot comment and its flag, or hides both when the bean has no comment content.
        // Tapping the comment opens comments and sends an exposure event.
        if (!CollectionUtils.isNotNull(bean) || holder == null) {
            return;
        }
        final View hotFlagView = holder.findChildView(R.id.a4l);
        final HotCommentTextView hotCommentView = (HotCommentTextView) holder.findChildView(R.id.mn);
        if (hotCommentView == null || hotFlagView == null) {
            return;
        }

        NewsItemBean.CommentInfo hotComment = bean.getHotCommentInfo();
        if (!CollectionUtils.isNotNull(hotComment) || TextUtils.isEmpty(hotComment.getContent())) {
            ViewUtils.hide(hotCommentView, hotFlagView);
            return;
        }
        ViewUtils.showAll(hotCommentView, hotFlagView);
        String hotCommentString = hotComment.getContent();
        // Single-style holders get the small layout: the tag image shown, a 4dp left margin and no
        // vertical margins, against 9dp left and 6dp top and bottom otherwise.
        boolean isSmall = holder instanceof BaseShowStyleHolder && ((BaseShowStyleHolder) holder).isSingleStyle();

        // 绑定 跟贴标签
        NTESImageView2 hotCommentTag = (NTESImageView2) holder.findChildView(R.id.bve);
        ViewUtils.setVisibleIf(hotCommentTag, isSmall);
        // 设置 距离
        if (hotCommentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) hotCommentView.getLayoutParams();
            lp.leftMargin = (int) DisplayUtils.dp2px(isSmall ? 4 : 9);
            lp.topMargin = isSmall ? 0 : (int) DisplayUtils.dp2px(6);
            lp.bottomMargin = isSmall ? 0 : (int) DisplayUtils.dp2px(6);
            hotCommentView.setLayoutParams(lp);
        }
        hotCommentView.setComment(hotCommentString, isSmall);
        hotCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump happens before the event, and the holder's data position is passed as
                // the refreshId argument.
                jumpToComment(holder, bean, context, hotCommentAsDetailTitle);
                reportItemExposure(bean, holder.getDataPosition());
            }
        });

        CommonManager.getInstance().getDeviceManager().setTextColor(hotCommentView, R.color.t3);
        // The flag view gets its drawable background only in the non-small layout.
        CommonManager.getInstance().getDeviceManager().setBackground(hotFlagView, !isSmall ? R.drawable.kj : 0);

        CommonManager.getInstance().getDeviceManager().setImageSource(hotCommentTag, R.drawable.abh);

    }

    public static void bindExpertTag(final ListItemHolder holder, IListBean item) {
        // Requires the expert-tag stub in the layout and a NewsItemBean. The ExpertTagData reads
        // the trivia info again each time the view asks for the title or the icon.
        if (holder == null || holder.findChildView(R.id.bvf) == null || !(item instanceof NewsItemBean)) {
            return;
        }
        final NewsItemBean newsItem = (NewsItemBean) item;

        ZhifouExpertTagView expertTagView = (ZhifouExpertTagView) holder.findChildView(R.id.bvd);
        ZhifouExpertTagView.ExpertTagData data = newsItem.getTriviaInfo() == null ? null : new ZhifouExpertTagView.ExpertTagData() {
            @Override
            public CharSequence getTitle() {
                return newsItem.getTriviaInfo().getTriviaVerifyText();
            }

            @Override
            public String getIconUrl() {
                return newsItem.getTriviaInfo().getTriviaVerifyIcon();
            }
        };
        // The stub is inflated only for valid data; once inflated, the view receives the data on
        // every bind, including null.
        if (expertTagView == null) {
            if (!ZhifouExpertTagView.ExpertTagData.isValid(data)) {
                return;
            }
            ViewStub viewStub = (ViewStub) holder.findChildView(R.id.bvf);
            viewStub.inflate();
            expertTagView = (ZhifouExpertTagView) holder.findChildView(R.id.bvd);
        }
        expertTagView.setData(data);
    }

    /**
     * 根据topContainer和option的展示状态，调整上边距
     *
     * @param holder
     */
    public static void adjustTopMargin(ListItemHolder holder) {
        View topContainer = holder.findChildView(R.id.axp);
        // noTop is true when the top container is absent or not visible, and also either the
        // option view is not visible or, if it was never inflated, the b8i view is not a ViewGroup
        // with children.
        boolean noTop = topContainer == null || topContainer.getVisibility() != View.VISIBLE;
        View option = holder.findChildView(R.id.xl);
        noTop = noTop && (option == null ? !(holder.findChildView(R.id.b8i) instanceof ViewGroup
                && ((ViewGroup) holder.findChildView(R.id.b8i)).getChildCount() > 0) : (option.getVisibility() != View.VISIBLE));
        ZhifouExpertTagView expertTagView = (ZhifouExpertTagView) holder.findChildView(R.id.bvd);
        if (expertTagView != null && expertTagView.getVisibility() == View.VISIBLE) {
            if (expertTagView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) expertTagView.getLayoutParams();
                // With nothing above it, the visible expert tag gets an 11dp top margin, otherwise
                // 6dp. Nothing changes when the tag is hidden or lacks margin params.
                if (noTop) {
                    lp.topMargin = DensityUtils.dpToPx(11);
                } else {
                    lp.topMargin = DensityUtils.dpToPx(6);
                }
                expertTagView.setLayoutParams(lp);
            }
        }
    }

    private static void jumpToComment(ListItemHolder holder, NewsItemBean bean, Context context, boolean hotCommentAsDetailTitle) {
        if (holder == null || !CollectionUtils.isNotNull(bean)) {
            return;
        }
        // With hotCommentAsDetailTitle, the article's comments open by board and skip id, and only
        // when a skip id is set. Otherwise the hot comment's post opens, using the bean's docid
        // when the comment has none and "news_bbs" when the bean has no board.
        if (hotCommentAsDetailTitle) {
            if (CollectionUtils.isNotEmpty(bean.getSkipID())) {
                NewsJumper.openComment(context, bean.getBoardid(), bean.getSkipID(), "", "", "", "", true);
            }
        } else {
            if (CollectionUtils.isNotNull(bean.getHotCommentInfo())) {  // 跳帖子详情
                String postId = bean.getHotCommentInfo().getDocid();
                postId = TextUtils.isEmpty(postId) ? bean.getDocid() : postId;
                String productId = bean.getBoardid();
                productId = TextUtils.isEmpty(productId) ? "news_bbs" : productId;
                NewsJumper.openComment(context, productId, postId, bean.getHotCommentInfo().getCommentId(), "", "", "", true);
            }
        }
    }

    private static void reportItemExposure(NewsItemBean bean, int refreshId) {
        String skipType = bean.getSkipType();
        // The type is skipType + "|post" or "doc|post", and fromId is the docid (or the skip id)
        // joined with the hot comment id. Example: skipType "video", docid "D1" and comment "C9"
        // give "video|post" and "D1|C9".
        String type = "doc|post";
        if (!TextUtils.isEmpty(skipType)) {
            type = skipType + "|post";
        }
        String fromId = bean.getDocid();
        if (TextUtils.isEmpty(fromId)) {
            fromId = bean.getSkipID();
        }
        if (!TextUtils.isEmpty(fromId) && bean.getHotCommentInfo() != null) {
            fromId = fromId + "|" + bean.getHotCommentInfo().getCommentId();
        }
        ListItemEventCell eventCell = new ListItemEventCell(bean.getRefreshId(), fromId, type, refreshId);
        GalaxyEventSender.sendListItemEvent(eventCell);
    }

    public static void bindHostView(final ListItemHolder holder, IListBean bean) {
        // The view is looked up before any check, so the holder must be non-null. Each missing
        // step below hides the view and returns before any styling.
        TextView host = (TextView) holder.findChildView(R.id.bri);
        if (bean == null) {
            ViewUtils.gone(host);
            return;
        }
        if (!(bean instanceof NewsItemBean)) {
            ViewUtils.gone(host);
            return;
        } else {
            BaseVideoBean videoBean = ((NewsItemBean) bean).getVideoinfo();
            if (videoBean == null) {
                ViewUtils.gone(host);
                return;
            }
            // Only the first tag left by VideoUtils.filterShortItems is shown.
            List<String> videoTags = VideoUtils.filterShortItems(videoBean.getVideoTag());
            if (!DataUtils.isNotEmpty(videoTags)) {
                ViewUtils.gone(host);
                return;
            } else {
                final String tag = videoTags.get(0);
                host.setText(tag);
                host.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.getItemListener().onItemChildClick(holder, tag, 1028);
                    }
                });
                // Besides the click callback with code 1028, the listener gets a callback with
                // code 2025 on every bind that shows the tag, without any tap.
                holder.getItemListener().onItemChildClick(holder, tag, 2025);
            }
        }

        // Styling and showing happen only on the path that set the text.
        CommonManager.getInstance().getDeviceManager().setBackground(host, R.drawable.i7);
        CommonManager.getInstance().getDeviceManager().setTextColor(host, R.color.t2);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables(host, R.drawable.ago, 0, 0, 0);
        ViewUtils.show(host);
    }
}
