/*
 * Turns feed items and direct requests into Android Intents for the app's screens, and either
 * returns each Intent or starts it at once. Most screens are fragments hosted through
 * FragmentLauncher.createIntent, which takes a fragment class name, a tag and a Bundle of
 * string-keyed arguments; a few go straight to activities or to system settings pages. A feed tap
 * goes openNews → openNewsWithExtra → buildNewsIntent. That method fills a Bundle according to the
 * item's skip type and hands it to buildIntentByType, which picks a builder by type string; if no
 * Intent comes back, it falls back to the article page keyed by docid. All methods are static and
 * share no state, but Bundle keys written in one method, such as "video_list_param_video_data" or
 * "questionId", must match the keys read in another.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.activity.InstallApkCallbackActivity;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.addownload.AdDownloadManageActivity;
import com.netease.newsreader.common.ad.addownload.AdDownloadManageFragment;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.activity.TransparentActivity;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.NewsHeaderFillerItemBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.capture.CaptureActivity;
import com.netease.newsreader.newarch.live.studio.NormalLiveStudioFragment;
import com.netease.newsreader.newarch.live.studio.hongbao.TransparentWebFragment;
import com.netease.newsreader.newarch.news.list.book.BookHelper;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.news.list.live.biz.paid.LiveMyPaidListFragment;
import com.netease.newsreader.newarch.news.list.live.biz.preview.LivePreviewListFragment;
import com.netease.newsreader.newarch.news.list.live.biz.sub.LiveSubsListFragment;
import com.netease.newsreader.newarch.news.list.maintop.MainTopNews24ListFragment;
import com.netease.newsreader.newarch.news.list.pics.PhotoSetKeys;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoDetailActivity;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoParams;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.WendaDetailFragment;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.shortanswer.ShortTextAnswerFragment;
import com.netease.newsreader.newarch.news.newspecial.NewSpecialArgs;
import com.netease.newsreader.newarch.news.newspecial.NewSpecialFragment;
import com.netease.newsreader.newarch.news.special.topic.TopicSpecialNewsListContainerFragment;
import com.netease.newsreader.newarch.pic.set.router.PicSetBundleBuilder;
import com.netease.newsreader.newarch.pic.set.router.PicSetPresenter;
import com.netease.newsreader.newarch.taste.TasteTestFragment;
import com.netease.newsreader.newarch.video.detail.main.router.VideoDetailBundleBuilder;
import com.netease.newsreader.newarch.video.detail.main.router.VideoDetailRouter;
import com.netease.newsreader.newarch.video.list.main.VideoListHelper;
import com.netease.newsreader.newarch.video.list.main.router.VideoListBundleBuilder;
import com.netease.newsreader.newarch.video.list.main.router.VideoListRouter;
import com.netease.newsreader.newarch.video.list.main.view.ViperVideoListFragment;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.ad.AdShowFragment;
import com.netease.nr.biz.ad.newAd.AdActivity;
import com.netease.nr.biz.ad.newAd.AdFragment;
import com.netease.nr.biz.audio.AudioPlayActivity;
import com.netease.nr.biz.audio.AudioPlayFragment;
import com.netease.nr.biz.city.NewarchSelectCityFragment;
import com.netease.nr.biz.comment.common.CommentFragmentNames;
import com.netease.nr.biz.fb.CreateNewFeedBack;
import com.netease.nr.biz.fb.FeedBackList;
import com.netease.nr.biz.fb.FeedBackProblemList;
import com.netease.nr.biz.font.FontListFragment;
import com.netease.nr.biz.font.FontSizeFragment;
import com.netease.nr.biz.info.base.BaseInfoFragment;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.news.detailpage.DetailPageParams;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.pc.account.follow.MyFollowFragment;
import com.netease.nr.biz.pc.account.msg.MyMessageFragment;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteFragment;
import com.netease.nr.biz.pc.history.MilkHistoryFragment;
import com.netease.nr.biz.pc.newfollow.FollowTabFragment;
import com.netease.nr.biz.pc.wallet.DiamondBuyFragment;
import com.netease.nr.biz.pc.wallet.MyWalletFragment;
import com.netease.nr.biz.plugin.searchnews.bean.SearchParamBean;
import com.netease.nr.biz.plugin.searchnews.fragment.SearchHomeFragment;
import com.netease.nr.biz.plugin.searchnews.fragment.SearchResultMoreTopicListFragment;
import com.netease.nr.biz.reader.detail.ReaderCommentListFragment;
import com.netease.nr.biz.reader.detail.ReaderDetailFragment;
import com.netease.nr.biz.reader.profile.recommend.RUProfileDynamicFragment;
import com.netease.nr.biz.reader.publish.ReaderPublishFragment;
import com.netease.nr.biz.reader.recommend.RecommendReaderFragment;
import com.netease.nr.biz.reader.search.ReaderSearchHomeFragment;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;
import com.netease.nr.biz.reader.theme.bean.GoMotifBean;
import com.netease.nr.biz.reader.theme.bean.ReadExpertMotifBean;
import com.netease.nr.biz.reader.theme.view.ReadExpertMotifDetailFragment;
import com.netease.nr.biz.reward.TransactionRecordListFragment;
import com.netease.nr.biz.setting.PushSettingFragment;
import com.netease.nr.biz.setting.SettingFragment;
import com.netease.nr.biz.sports.add.SportsCategoryListFragment;
import com.netease.nr.biz.sports.league.LeagueSourceFragment;
import com.netease.nr.biz.sports.team.TeamSourceFragment;
import com.netease.nr.biz.subscribe.add.fragment.live.LiveSubsCategoryHomeFragment;
import com.netease.nr.biz.subscribe.add.fragment.ntes.SubsSearchHomeFragment;
import com.netease.nr.biz.vopen.VopenManager;
import com.netease.nr.phone.main.MainLiveTabFragment;
import com.netease.nr.phone.main.NavigationCache;
import com.netease.nr.phone.main.pc.MilkGuideModifyInfoFragment;
import com.netease.nr.phone.main.pc.MilkMainPersonCenterFragment;
import com.netease.util.crypto.SystemUtils;
import com.netease.util.scheme.UrlRouter;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 新闻跳转管理工具，统一管理APP内各跳转。
 */
public class NewsJumper {
    /**
     * Does nothing unless the item carries a soft-text ad bean, so it can be called for every
     * tapped item. openNewsWithExtra calls it before building the Intent, so the ad click is
     * counted even when no screen opens afterwards.
     */
    public static void reportSoftTextAdClick(NewsItemBean item) {
        if (item == null || item.getSoftTextAdItemBean() == null) {
            return;
        }

        Logger.info("软文广告click", item.getSoftTextAdItemBean().getAdId());
        AdHelper.exposeClick(item.getSoftTextAdItemBean());
    }

    /**
     * Passes a null extra, so a "readingCard" item opens with its own skip ID and not with an
     * override.
     */
    public static void openNews(Context context, NewsItemBean item) {
        openNewsWithExtra(context, item, null);
    }

    public static void openNewsWithExtra(Context context, NewsItemBean item, Object extra) {
        if (item == null) {
            return;
        }
        // Reports before building because buildNewsIntent can itself start navigation and return
        // null (the short-video list case). A later report would then be skipped.
        reportSoftTextAdClick(item);

        // A null Intent means nothing was found to open, or the navigation was already done inside
        // buildNewsIntent. In both cases no activity is started here.
        Intent intent = buildNewsIntent(context, item, extra);
        if (intent != null) {
            context.startActivity(intent);
        }
    }


    /**
     * Guards both arguments because AdHelper.doLandingAction3 takes over the whole landing flow
     * and nothing here checks its result.
     */
    public static void openAdItem(Context context, AdItemBean item) {
        if (item == null || context == null) {
            return;
        }
        AdHelper.doLandingAction3(context, item);
    }

    /**
     * Chooses a builder from the item's tag. Tags are compared case-sensitively, except "LIVE",
     * which uses equalsIgnoreCase, so "live" and "Live" also open the live studio. Both "视频" and
     * "video" open the video detail page.
     */
    public static void openHeaderFillerItem(Context context, NewsHeaderFillerItemBean item) {// 新闻补充
        if (item == null) {
            return;
        }

        Intent intent = null;

        String tag = item.getTag();
        if ("special".equals(tag)) {
            intent = buildSpecialIntent(context, item.getUrl());
        } else if ("photoset".equals(tag)) {
            // The item URL is parsed as a photo-set key, and the item's image source goes into the
            // client-cover slot of buildPicSetIntentFromParts. The doc id stays null.
            intent = buildPicSetIntentFromUrlParts(context, item.getUrl(), null, item.getImgsrc(), null);
        } else if ("link".equals(tag)) {
            intent = buildWebIntent(context, item.getUrl());
        } else if ("doc".equals(tag)) {
            // "doc" treats the item URL as the article id and keeps the column id for the detail
            // page.
            intent = NewsPageActivity.createIntentFromParams(context, new DetailPageParams.DetailPageParamsBuilder(item.getUrl())
                    .columnId(item.getColumnId()).build());
        } else if ("LIVE".equalsIgnoreCase(tag)) {
            intent = buildLiveStudioIntent(context, item.getUrl());
        } else if ("视频".equals(tag) || "video".equals(tag)) {
            intent = buildVideoIntent(context, item.getUrl());
        }

        // Fallback: an unknown tag, or a builder that returned null (empty URL, or a photo-set URL
        // that PhotoSetKeys cannot parse), opens the same URL as a web page.
        if (intent == null) {
            intent = buildWebIntent(context, item.getUrl());
        }

        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Only live type 0 opens a screen; every other type returns silently after logging the current
     * column.
     */
    public static void openLiveItem(Context context, LiveItemBean item) {
        if (context == null) {
            return;
        }
        if (item == null) {
            return;
        }
        GalaxyEventSender.logCurrentColumn();
        int liveType = item.getLiveType();
        // The int room id is turned into a string. Room id 0 becomes "0", which is not empty, so
        // buildLiveStudioIntent still builds an Intent.
        int id = item.getRoomId();
        if (liveType == 0) {
            context.startActivity(buildLiveStudioIntent(context, String.valueOf(id)));
        }
    }

    /**
     * 构建打开新闻Activity的Intent。
     * 包括新闻补充相关列表项、热点项、新闻项等。
     */
    public static Intent buildNewsIntent(Context context, NewsItemBean item, Object extra) {
        if (item == null) {
            return null;
        }

        // This Bundle carries per-type data into buildIntentByType and the builders it calls.
        // Every key put here has a matching read further down.
        Bundle args = new Bundle();

        // A missing motif yields "", and the key is then left out entirely. buildDetailArgs reads
        // "motifId" later for reader-detail pages.
        String motifId = null != item.getMotif() ? item.getMotif().getId() : "";
        if (!TextUtils.isEmpty(motifId)) {
            args.putString("motifId", motifId);
        }
        // The page source is stored under "param_recommend_id". The web branch of
        // buildIntentByType reads it back as "galaxy_fromId", and buildVideoDetailIntentWithExtras
        // uses it as the recommend id.
        if (CollectionUtils.isValid(item.getPageSource())) {
            args.putString("param_recommend_id", item.getPageSource());
        }

        // For "video" the soft-ad bean is serialized to a JSON string and the video bean is kept
        // whole. buildVideoDetailIntentWithExtras reads both from "video_list_soft_ad_info" and
        // "video_list_param_video_data".
        if ("video".equals(item.getSkipType())) {
            args.putString("video_list_soft_ad_info", GsonUtils.toJson(item.getSoftTextAdItemBean()));
            args.putSerializable("video_list_param_video_data", item.getVideoinfo());
        } else if ("videoalbum".equals(item.getSkipType())) {
            args.putSerializable("video_list_param_video_data", item.getVideoinfo());
        } else if ("shortvideo".equals(item.getSkipType())) {
            // When the item carries a list of short videos, navigation goes through the native
            // route and null is returned, so callers start nothing more. Otherwise the single
            // video bean is stored, which makes buildIntentByType prefer buildShortVideoIntent
            // over the id-based builder.
            if (CollectionUtils.isValid(item.getShortVideos())) {
                NavigationCache.getInstance().launchNativeRoute(context, "navi_video", "Video_ShortVideo");
                return null;
            } else {
                args.putSerializable("video_list_param_video_data", item.getVideoinfo());
            }
        } else if ("photoset".equals(item.getSkipType())) {
            // The reply count is read back with getInt in the photoset branch of buildIntentByType
            // and passed on as a string.
            args.putInt("pic_reply_count", item.getReplyCount());
        } else if ("hotword".equals(item.getSkipType())) {
            // The hotword, yulexingbang, weather and book types return their own Intent at once
            // when their data is present. If the data is missing they fall through to
            // buildIntentByType, which has no branch for these types, so the docid fallback below
            // decides.
            if (CollectionUtils.isValid(item.getSearchEntranceInfo())) {
                return buildSearchIntent(context, item.getSearchEntranceInfo().getSearchWord(), "头条热词模块-更多", "zonghe", "");
            }
        } else if ("yulexingbang".equals(item.getSkipType())) {
            if (item.getYuleRankingPlugin() != null && !TextUtils.isEmpty(item.getYuleRankingPlugin().getUrl())) {
                return buildWebIntent(context, item.getYuleRankingPlugin().getUrl());
            }
        } else if ("weather".equals(item.getSkipType())) {
            if (item.getWeatherInfo() != null && !TextUtils.isEmpty(item.getWeatherInfo().getH5Url())) {
                return buildWebIntent(context, item.getWeatherInfo().getH5Url());
            }
        } else if ("book".equals(item.getSkipType())) {
            if (item.getBookInfo() != null) {
                return BookHelper.buildDetailIntent(context, item.getBookInfo().getContentUrl());
            }
        } else if ("rec".equals(item.getSkipType())) {
            // The packet id becomes "" when either the recommend info or its packet info is null.
            // "packetId" and "hideMotifGroupInfo" are both read by buildDetailArgs for the
            // reader-detail page.
            String packetId = item.getRecommendInfo() == null || item.getRecommendInfo().getPacketInfo() == null ? "" : item.getRecommendInfo().getPacketInfo().getPacketId();
            args.putBoolean("hideMotifGroupInfo", item.isHideMotifGroupInfo());
            args.putString("packetId", packetId);
        } else if ("question".equals(item.getSkipType())) {
            // The question id is written only when the card is valid. buildWendaDetailIntent gets
            // this non-null Bundle and returns null if "questionId" is empty, so an invalid card
            // ends in the docid fallback.
            NewsItemBean.QuestionCard questionCard = item.getQuestionCard();
            if (CollectionUtils.isValid(questionCard)) {
                args.putString("questionId", questionCard.getQuestionId());
                if (CollectionUtils.isValid(questionCard.getAnswerInfo())) {
                    args.putString("topRecommendId", questionCard.getAnswerInfo().getDocid());
                }
            }
        } else if ("longtext_answer".equals(item.getSkipType()) || "rec_answer".equals(item.getSkipType())) {
            // buildLongTextAnswerIntentFromBundle returns null without "questionId", so a
            // long-text answer with no question id also ends in the docid fallback.
            if (!TextUtils.isEmpty(item.getQuestionId())) {
                args.putString("questionId", item.getQuestionId());
            }
        }

        // The extra overrides the id only for "readingCard" and only when it is a String. For
        // example, a readingCard item with extra "abc" routes with id "abc", while the same item
        // with a non-string extra uses its skip ID.
        String extraParam = "readingCard".equals(item.getSkipType()) &&
                null != extra && extra instanceof String ? (String) extra : item.getSkipID();

        // The docid goes into the url parameter. Depending on the type it becomes the photo-set
        // doc id, the question page id or the long-text answer id.
        Intent intent = buildIntentByType(context, item.getSkipType(), extraParam, item.getDocid(), args);
        // The article page is used when the type is unhandled, the skip id is empty or the chosen
        // builder returned null. It needs a non-empty docid; otherwise this method returns null.
        if (null == intent) {
            String docId = item.getDocid();
            if (!TextUtils.isEmpty(docId)) {
                DetailPageParams param = new DetailPageParams.DetailPageParamsBuilder(docId)
                        .columnId(item.getColumnId())
                        .lastModify(item.getLmodify())
                        .pageSource(item.getPageSource())
                        .build();
                intent = NewsPageActivity.createIntentFromParams(context, param);
            }
        }
        return intent;
    }

    /**
     * 构建打开新闻Activity的Intent。
     * 包括新闻补充相关列表项、热点项、新闻项等。
     */
    public static Intent buildIntentByType(Context context, String type, String id, String url, Bundle extra) {
        // A null context, or an empty type or id, returns null before any dispatch. Types that
        // match no branch below also return null.
        if (context == null) {
            return null;
        }

        Intent intent = null;

        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
            return intent;
        }

        if ("special".equals(type)) {
            intent = buildSpecialIntent(context, id);
        } else if ("topicSpecial".equals(type)) {
            intent = buildTopicSpecialIntent(context, id);
        } else if ("live".equals(type)) {
            intent = buildLiveStudioIntent(context, id);
        } else if ("video".equals(type)) {
            intent = buildVideoDetailIntentWithExtras(context, id, extra);
        } else if ("photoset".equals(type)) {
            // Defaults to 0 when extra is null; Bundle.getInt also gives 0 when the key is absent.
            // The count is passed on as a string, e.g. "0".
            int replyCount = 0;
            if (null != extra) {
                replyCount = extra.getInt("pic_reply_count");
            }
            // In this branch the id is treated as a photo-set URL to parse, and the url argument
            // (the docid from buildNewsIntent) becomes the doc id.
            intent = buildPicSetIntentFromUrlParts(context, id, url, null, String.valueOf(replyCount));
        } else if ("todaynews".equals(type)) {
            // The id only has to be non-empty to reach this branch. The 24-hour list opens with no
            // target doc.
            intent = buildTopNews24Intent(context, null);
        } else if ("videoalbum".equals(type)) {
            BaseVideoBean data = null;
            if (extra != null) {
                data = (BaseVideoBean) extra.getSerializable("video_list_param_video_data");
            }
            // The bean's vid becomes the video to jump to, or "" when no bean was stored. The
            // "from" value is the channel current in NewsListProcessor.
            intent = buildViperVideoListIntent(context, id, NewsListProcessor.getCurrentChannel(), data != null ? data.getVid() : "");
        } else if ("shortvideo".equals(type)) {
            BaseVideoBean videoBean = null;
            if (extra != null) {
                videoBean = (BaseVideoBean) extra.getSerializable("video_list_param_video_data");
            }

            // A stored bean opens the player with that video and load-more enabled; without one,
            // only the id is used and load-more is off.
            if (videoBean != null) {
                intent = buildShortVideoIntent(context, videoBean);
            } else {
                intent = buildShortVideoIntentById(context, id);
            }
        } else if ("web".equals(type) || "readingCard".equals(type)) {
            // The id is used as the web URL. The recommend id, or null when extra is absent, is
            // moved under "galaxy_fromId" in a fresh Bundle, so no other keys from extra reach the
            // web page.
            String recomId = extra != null ? extra.getString("param_recommend_id") : null;
            Bundle bundle = new Bundle();
            bundle.putString("galaxy_fromId", recomId);
            intent = buildWebIntentWithExtras(context, id, null, bundle);
        } else if ("rec".equals(type)) {
            intent = buildReaderDetailIntent(context, id, false, extra);
        } else if ("motif".equals(type)) {
            // Only the motif id is set on the GoMotifBean; other bean fields keep their builder
            // defaults.
            intent = buildMotifIntent(context, new GoMotifBean.Builder().motifId(id).build());
        } else if ("opencourse".equals(type)) {
            intent = VopenManager.buildCourseIntent(context, StringUtils.parseIntOrZero(id));
        } else if ("question".equals(type)) {
            // The url argument is passed as the question page id and the id as the top-recommend
            // id. The Bundle from buildNewsIntent, if present, takes precedence inside
            // buildWendaDetailIntent.
            intent = buildWendaDetailIntent(context, url, id, extra);
        } else if ("rec_answer".equals(type)) {
            // Answer cards from a list open with comments hidden; buildAnswerIntentByType opens
            // the same screen with comments shown.
            intent = buildRecAnswerIntent(context, id, false, extra);
        } else if ("longtext_answer".equals(type)) {
            intent = buildLongTextAnswerIntentFromBundle(context, url, extra);
        }
        return intent;
    }

    /**
     * 打开新闻Activity详情页面
     */
    public static void openNewsPage(Context context, String id) {
        // Takes the plain id with no column or last-modify data, unlike the fallback in
        // buildNewsIntent.
        Intent intent = NewsPageActivity.createIntent(context, id);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openLongTextAnswer(Context context, String id, String questionId) {
        Intent i = buildLongTextAnswerIntent(context, id, questionId);
        // Context is checked only after the Intent is built, so a null context simply opens
        // nothing.
        if (i != null && context != null) {
            context.startActivity(i);
        }
    }

    /**
     * Wraps the question id in a Bundle so the same builder serves both direct calls and the
     * "longtext_answer" branch of buildIntentByType.
     */
    public static Intent buildLongTextAnswerIntent(Context context, String id, String questionId) {
        Bundle bundle = new Bundle();
        bundle.putString("questionId", questionId);
        return buildLongTextAnswerIntentFromBundle(context, id, bundle);
    }
    private static Intent buildLongTextAnswerIntentFromBundle(Context context, String id, Bundle extra) {
        // A null extra gives "", so the early return below covers both a missing Bundle and a
        // missing question id.
        String questionId = (extra != null) ? extra.getString("questionId") : "";
        if (TextUtils.isEmpty(questionId)){
            return null;
        }
        // Marking the skip type as "longtext_answer" lets the detail page tell an answer from an
        // ordinary article that has the same id.
        DetailPageParams param = new DetailPageParams.DetailPageParamsBuilder(id)
                .questionId(questionId)
                .skipType("longtext_answer")
                .build();
        return NewsPageActivity.createIntentFromParams(context, param);
    }

    public static Intent buildWendaDetailIntent(Context context, String id, String recommendIdOrQuestionId, Bundle extra) {
        // Returns null when the id is empty, or when a Bundle is passed without "questionId". A
        // caller-supplied Bundle must therefore already hold the question id.
        if (TextUtils.isEmpty(id) || (extra != null && TextUtils.isEmpty(extra.getString("questionId")))) {
            return null;
        }
        // Only when no Bundle is given does the id become "questionId" and the second argument
        // "topRecommendId". A supplied Bundle is used as is, and the second argument is ignored.
        if (extra == null) {
            extra = new Bundle();
            extra.putString("questionId", id);
            extra.putString("topRecommendId", recommendIdOrQuestionId);
        }
        return FragmentLauncher.createIntent(context,
                WendaDetailFragment.class.getName(),
                WendaDetailFragment.class.getSimpleName(),
                extra);

    }

    /**
     * Argument order differs from buildIntentByType: here url comes before type and id, and the
     * call reorders them.
     */
    public static boolean openIntentByType(Context context, String url, String type, String id) {
        return tryOpenIntentByType(context, url, type, id, null);
    }

    /**
     * The boolean tells the caller whether a screen was started, so it can try another route when
     * nothing matched.
     */
    public static boolean tryOpenIntentByType(Context context, String url, String type, String id, Bundle extra) {
        Intent intent = buildIntentByType(context, type, id, url, extra);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static void openNewsPageWithColumn(Context context, String id, String columnId) {
        // Same article page as openNewsPage, but the column id is kept so the page knows which
        // column it came from.
        Intent intent = NewsPageActivity.createIntentFromParams(context,
                new DetailPageParams.DetailPageParamsBuilder(id).columnId(columnId).build());
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent buildSpecialIntent(Context context, String id) {
        // An empty id returns null, and openSpecial then does nothing.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // new special page
        Intent intent = FragmentLauncher.createIntent(context
                , NewSpecialFragment.class.getName()
                , NewSpecialFragment.class.getSimpleName(), new NewSpecialArgs().id(id).type("page_type_special_full").build());
        // The status-bar flag is set on the built Intent, so every caller of this builder gets a
        // transparent status bar.
        FragmentLauncher.setStatusBarTypeTransparent(intent);
        return intent;
    }

    public static void openSpecial(Context context, String id) {
        Intent intent = buildSpecialIntent(context, id);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent buildTopicSpecialIntent(Context context, @NonNull String columnId) {
        if (TextUtils.isEmpty(columnId)) {
            return null;
        }
        Bundle extra = new Bundle();
        extra.putString("columnId", columnId);
        Intent intent = FragmentLauncher.createIntent(context
                , TopicSpecialNewsListContainerFragment.class.getName()
                , TopicSpecialNewsListContainerFragment.class.getSimpleName()
                , extra);
        FragmentLauncher.setStatusBarTypeImmersive(intent);
        return intent;
    }

    public static Intent buildLiveStudioIntent(Context context, String id) {
        Intent intent;

        if (TextUtils.isEmpty(id)) {
            return null;
        }

        Bundle args = new Bundle();
        // The live room id travels under "ARGS_KEY_LIVE_ID"; this is the only argument
        // NormalLiveStudioFragment gets from here.
        args.putString("ARGS_KEY_LIVE_ID", id);
        intent = FragmentLauncher.createIntent(context
                , NormalLiveStudioFragment.class.getName()
                , NormalLiveStudioFragment.class.getSimpleName()
                , args);

        return intent;
    }

    public static void openLiveStudio(Context context, String id) {
        Intent i = buildLiveStudioIntent(context, id);
        if (i != null) {
            context.startActivity(i);
        }
    }

    public static Intent buildVideoDetailIntent(Context context, VideoDetailBundleBuilder builder) {
        return VideoDetailRouter.buildLaunchIntent(context, builder);
    }

    public static void openVideoDetail(Context context, String vid) {
        // No empty-vid check happens here; VideoDetailRouter handles the vid as given.
        VideoDetailRouter.startVideoDetail(context, vid);
    }

    public static Intent buildVideoIntent(Context context, String vid) {
        return buildVideoDetailIntentWithExtras(context, vid, null);
    }

    /**
     * Empty vid returns null. Each Bundle key is optional; absent keys leave recommend id, bean
     * and soft-ad info null and the animation start Y at 0.
     */
    public static Intent buildVideoDetailIntentWithExtras(Context context, String vid, Bundle extra) {
        if (TextUtils.isEmpty(vid)) {
            return null;
        }

        String recomId = null;
        BaseVideoBean videoBean = null;
        int animStartY = 0;
        String softAdInfo = null;
        if (extra != null) {
            recomId = extra.getString("param_recommend_id", null);
            animStartY = extra.getInt("video_list_param_anim_start_y", 0);
            videoBean = (BaseVideoBean) extra.getSerializable("video_list_param_video_data");
            softAdInfo = extra.getString("video_list_soft_ad_info");
        }

        return VideoDetailRouter.buildLaunchIntent(
                context,
                new VideoDetailBundleBuilder()
                        .vid(vid)
                        .data(videoBean)
                        .animStartY(animStartY)
                        .recommendId(recomId)
                        .softAdInfo(softAdInfo));
    }

    /**
     * Only an id is known, so the player gets no list context and load-more is turned off.
     */
    public static Intent buildShortVideoIntentById(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        ShortVideoParams param = new ShortVideoParams.Builder()
                .setShortVideoId(id)
                .setSupportLoadMore(false)
                .build();
        return ShortVideoDetailActivity.createIntent(context, param);
    }

    /**
     * With a full bean the player can load more, and the current column id from ColumnState is
     * recorded as the entry point.
     */
    public static Intent buildShortVideoIntent(Context context, BaseVideoBean videoBean) {
        if (videoBean == null) {
            return null;
        }

        ShortVideoParams param = new ShortVideoParams.Builder()
                .setVideo(videoBean)
                .setEnterFromColumnId(ColumnState.getColumnId())
                .setSupportLoadMore(true)
                .build();
        return ShortVideoDetailActivity.createIntent(context, param);
    }

    @Deprecated
    public static Intent buildPicSetByUrlIntent(Context context, String url) {
        return buildPicSetIntentFromUrlParts(context, url, null, null, null);
    }

    /**
     * 打开图集详情页
     */
    @Deprecated
    public static Intent buildPicSetIntentFromUrlParts(Context context, String url, String id, String url2, String photoSetReplyCount) {
        // The URL must be non-empty and must parse into a photo-set key with a channel and set id;
        // otherwise null is returned.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        PhotoSetKeys.PhotoSetKey key = PhotoSetKeys.parseKey(url);
        if (key == null) {
            return null;
        }

        // Parameter order shifts here: id becomes the doc id, url2 the client cover, and the image
        // sum is left null.
        return buildPicSetIntentFromParts(context, key.getChannel(), key.getSetId(), id, url2, null, photoSetReplyCount);
    }

    public static Intent buildPicSetIntent(Context context, PicSetBundleBuilder builder) {
        return PicSetPresenter.createIntent(context, builder);
    }

    public static void openPicSet(Context context, PicSetBundleBuilder builder) {
        Intent i = buildPicSetIntent(context, builder);
        if (i != null) {
            context.startActivity(i);
        }
    }

    @Deprecated
    private static Intent buildPicSetIntentFromParts(Context context, String channel, String setId, String docId, String clientCover, String imgSum, String replyCount) {
        // Both channel and set id are required. Every Intent built here is marked as coming from a
        // real photo set and as having related content.
        if (TextUtils.isEmpty(setId) || TextUtils.isEmpty(channel)) {
            return null;
        }
        Intent intent = buildPicSetIntent(context, new PicSetBundleBuilder().channel(channel)
                .setId(setId)
                .docId(docId)
                .clientCover(clientCover)
                .imgSum(imgSum)
                .replyCount(replyCount)
                .isFromRealPhotoSet(true)
                .hasRelative(true));

        return intent;
    }

    @Deprecated
    public static void openPicSetByParams(Context context, String channelId, String setId, String realUrl) {
        // realUrl goes into the client-cover slot; the doc id, image sum and reply count are left
        // null.
        Intent i = buildPicSetIntentFromParts(context, channelId, setId, null, realUrl, null, null);
        if (i != null) {
            context.startActivity(i);
        }
    }

    public static Intent buildAudioPlayIntent(Context context, String id, String source, String subscribeFrom, boolean exitPlayer) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        // Argument names and keys differ: source is stored as "lastModify", subscribeFrom as
        // "newsSource" and exitPlayer as "fromNotification". The fragment is hosted in
        // AudioPlayActivity and not in the default host.
        Bundle args = new Bundle();
        args.putString("docId", id);
        args.putString("lastModify", source);
        args.putString("newsSource", subscribeFrom);
        args.putBoolean("fromNotification", exitPlayer);

        return FragmentLauncher.createIntent(context,
                AudioPlayFragment.class.getName(),
                AudioPlayFragment.class.getSimpleName(),
                args, AudioPlayActivity.class);
    }

    public static void openAudioPlay(Context context, String id, String source, String subscribeFrom, boolean exitPlayer) {
        Intent intent = buildAudioPlayIntent(context, id, source, subscribeFrom, exitPlayer);
        if (intent != null) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the Application. setFlags replaces any flags the Intent already had.
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static Intent buildWebIntent(Context context, String url) {
        // Web pages are built by the shared biz helper and not here, so web settings live in one
        // place.
        return CommonManager.getInstance().getBizHelper().createWebIntent(context, url);
    }

    public static Intent buildWebIntentWithExtras(Context context, String url, String source, Bundle args) {
        return CommonManager.getInstance().getBizHelper().createWebIntent(context, url, source, args);
    }

    /**
     * 从主流程打开外部页面
     */
    public static void openUrl(Context context, String url) {
        openUrlWithTitle(context, url, null);
    }

    public static void openUrlWithTitle(Context context, String url, String title) {
        openUrlWithBundle(context, url, title, null);
    }

    public static void openUrlWithBundle(Context context, String url, String title, Bundle extra) {
        // UrlRouter gets the first chance, for in-app schemes. Only when it reports the URL as
        // unhandled is the URL opened as a web page with the title and extras.
        if (!UrlRouter.open(context, url)) {// 路由处理
            CommonManager.getInstance().getBizHelper().openWeb(context, url, title, extra);
        }

    }

    public static Intent buildCommentReplyMessageIntent(Context context) {
        Bundle args = new Bundle();
        // All three message builders open MyMessageFragment; only the "pointed_tab" value changes,
        // and the notify variant also passes an event source.
        args.putString("pointed_tab", "comment_reply");
        return FragmentLauncher.createIntent(context, MyMessageFragment.class.getName(), MyMessageFragment.class.getSimpleName(), args);
    }

    public static Intent buildPraiseMessageIntent(Context context) {
        Bundle args = new Bundle();
        args.putString("pointed_tab", "recom_praise");
        return FragmentLauncher.createIntent(context, MyMessageFragment.class.getName(), MyMessageFragment.class.getSimpleName(), args);
    }

    public static Intent buildNotifyMessageIntent(Context context, String eventSource) {
        Bundle args = new Bundle();
        args.putString("pointed_tab", "msg_notify");
        args.putString("galaxy_event_source", eventSource);
        return FragmentLauncher.createIntent(context, MyMessageFragment.class.getName(), MyMessageFragment.class.getSimpleName(), args);
    }

    public static Intent buildFeedBackListIntent(Context context) {
        return new Intent(context, FeedBackList.class);
    }

    public static void openFeedBackProblemList(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, FeedBackProblemList.class);
        // Adds the same "extra_info" value that the comment and reader-detail builders put on
        // their Intents.
        intent.putExtra("extra_info", "enable gesture");
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 创建反馈
     */
    public static void openCreateFeedBack(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, CreateNewFeedBack.class);
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void openSubsSearch(Context context, Bundle extra) {
        // Neither context nor the returned Intent is null-checked before starting.
        context.startActivity(buildSubsSearchIntent(context, extra));
    }

    public static Intent buildSubsSearchIntent(Context context, Bundle extra) {
        // A copy is made when a Bundle is passed, so writing the UI type does not change the
        // caller's Bundle; a null Bundle is replaced by an empty one.
        if (extra == null) {
            extra = new Bundle();
        } else {
            extra = new Bundle(extra);
        }

        // UI type of the user search results
        extra.putInt("search_user_ui_type", 2);
        return FragmentLauncher.createIntent(context,
                SubsSearchHomeFragment.class.getName(),
                SubsSearchHomeFragment.class.getSimpleName(),
                extra);
    }


    /**
     * 打开口味测试
     *
     * @param isNewUser  true 新用户，false老用户
     */
    public static void openTasteTest(Context context, boolean isNewUser, int fromEntery, boolean isLogOn) {
        Bundle args = new Bundle();
        args.putBoolean("ARGS_KEY_NEW_USER", isNewUser);
        args.putInt("ARGS_KEY_FROM", fromEntery);
        // Hosted with the full-screen theme. The "extra_info" extra below is added only for
        // callers that are not logged on.
        Intent intent = FragmentLauncher.createIntent(context, TasteTestFragment.class.getName(), TasteTestFragment.class.getSimpleName(), args, FragmentLauncher.themeFullScreen);
        if (!isLogOn) {
            intent.putExtra("extra_info", "");
        }
        context.startActivity(intent);
    }

    public static void openTasteTestFromEntry(Context context, boolean isNewUser, int fromEntery) {
        // Entry-point variant that always treats the user as logged on.
        openTasteTest(context, isNewUser, fromEntery, true);
    }

    public static void openPushSetting(Context context) {
        Bundle args = new Bundle();
        context.startActivity(FragmentLauncher.createIntent(context, PushSettingFragment.class.getName(), PushSettingFragment.class.getSimpleName(), args));
    }

    public static void openScanCapture(Context context, String eventsId, boolean eventsType) {
        Intent intent = buildCaptureIntent(context, eventsId, eventsType, false);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent buildCaptureIntent(Context context, String eventsId, boolean eventsType, boolean isArBack) {
        // Each extra is added only when set, so the capture screen sees a missing key rather than
        // false or an empty id.
        Intent intent = new Intent(context, CaptureActivity.class);
        if (!TextUtils.isEmpty(eventsId)) {
            intent.putExtra("ARGS_KEY_EVENTS_ID", eventsId);
        }
        if (eventsType) {
            intent.putExtra("ARGS_KEY_EVENTS_TYPE", true);
        }
        if (isArBack) {
            intent.putExtra("ARGS_KEY_AR_BACK", true);
        }
        return intent;
    }

    public static void openSettings(Context context) {
        context.startActivity(FragmentLauncher.createIntent(context
                , SettingFragment.class.getName()
                , SettingFragment.class.getSimpleName()
                , null));
        // The settings-entry event is logged after startActivity returns, so it is sent each time
        // this method runs.
        GalaxyEventSender.logUcx("应用设置");
    }

    public static Intent buildProfileIntent(Context context, ProfileArgs args) {
        // Needs a context and arguments that pass args.valid(); the Bundle comes from
        // args.buildBundle().
        if (context == null || args == null || !args.valid()) {
            return null;
        }
        Intent intent = FragmentLauncher.createIntent(context, BaseInfoFragment.class.getName(), BaseInfoFragment.class.getSimpleName(), args.buildBundle());
        FragmentLauncher.setStatusBarTypeTransparent(intent);
        // The entry event is sent while building, so a caller that builds the Intent but never
        // starts it still logs a profile entry.
        if (!TextUtils.isEmpty(args.getFrom())) {
            GalaxyEventSender.sendProfileEntry(args.getFrom());
        }
        return intent;
    }

    public static void openProfile(Context context, ProfileArgs args) {
        Intent intent = buildProfileIntent(context, args);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent buildCommentIntent(Context context, String boardid, String docid, String docpage, String doctitle, String readStatusId, String param_events_from, boolean isCommentFirst) {
        Bundle args = new Bundle();
        args.putString("boardid", boardid);
        args.putString("docid", docid);
        args.putString("p", docpage);
        args.putString("doctitle", doctitle);
        args.putBoolean("is_comment_first", isCommentFirst);
        // "independent" is always true for comment lists opened from here; the other values are
        // passed through unchecked and may be null.
        args.putBoolean("independent", true);
        args.putString("read_status_id", readStatusId);
        args.putString("param_events_from", param_events_from);

        // The comment-list fragment name comes from CommentFragmentNames and serves as both class
        // name and tag.
        String fragmentName = CommentFragmentNames.getListFragmentName();
        Intent intent = FragmentLauncher.createIntent(context, fragmentName, fragmentName, args);
        if (null != intent) {
            intent.putExtra("extra_info", "enable gesture");
        }
        return intent;
    }

    public static void openComment(Context context, String boardid, String docid, String docpage, String doctitle, String readStatusId, String param_events_from, boolean isCommentFirst) {
        if (context == null) {
            return;
        }

        context.startActivity(buildCommentIntent(context, boardid, docid, docpage, doctitle, readStatusId, param_events_from, isCommentFirst));
    }

    /**
     * Like openComment but with no page, title or read-status id; it adds "galaxy_id" and always
     * uses the list fragment.
     */
    public static void openCommentWithSource(Context context, String boardid, String docid, String param_events_from, String galaxy_id) {
        if (context == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("boardid", boardid);
        args.putString("docid", docid);
        args.putBoolean("independent", true);
        args.putString("param_events_from", param_events_from);
        args.putString("galaxy_id", galaxy_id);

        String fragmentName = CommentFragmentNames.getListFragmentName();
        Intent intent = FragmentLauncher.createIntent(context, fragmentName, fragmentName, args);
        if (null != intent) {
            intent.putExtra("extra_info", "enable gesture");
        }
        context.startActivity(intent);
    }

    public static void openFeaturedCommentFloor(Context context, String boardId, String docId) {
        if (context == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("boardid", boardId);
        args.putString("docid", docId);
        args.putBoolean("independent", true);
        // Opens the tower-style fragment from CommentFragmentNames with a fixed reply type and no
        // page or title.
        args.putString("replyType", "精彩盖楼页");

        String fragmentName = CommentFragmentNames.getTowerFragmentName();
        context.startActivity(FragmentLauncher.createIntent(context, fragmentName, fragmentName, args));
    }

    public static void openVideoListByCategory(Context context, String category, String focusId, String fromWhere) {
        // List type 1 is used for category lists; the category is both the list name and the
        // source of the column title.
        VideoListRouter.launch(context,
                new VideoListBundleBuilder()
                        .listType(1)
                        .listName(category)
                        .from(fromWhere)
                        .fromId(focusId)
                        .columnD(VideoListHelper.buildFocusTitle(category)));
    }

    public static void openVideoListByName(Context context, String topicId, String topicName) {
        // List type 2 keys the list by topic id and name, with the hot type name from
        // VideoListHelper.
        VideoListRouter.launch(context, new VideoListBundleBuilder()
                .listType(2)
                .listName(topicName)
                .fromId(topicId)
                .ename(VideoListHelper.getHotTypeName())
                .columnD(VideoListHelper.buildHotTitle(topicName)));
    }

    public static void openViperVideoList(Context context, String id, String fromWhere, String jumpVideoId) {
        Intent i = buildViperVideoListIntent(context, id, fromWhere, jumpVideoId);
        if (i != null) {
            context.startActivity(i);
        }
    }

    public static Intent buildViperVideoListIntent(Context context, String id, String fromWhere, String jumpVideoId) {
        // Null context or an id that fails CollectionUtils.isValid returns null, which
        // openViperVideoList treats as nothing to open.
        if (context == null || !CollectionUtils.isValid(id)) {
            return null;
        }
        // List type 3 builds the Bundle directly and hosts ViperVideoListFragment with a
        // transparent status bar, unlike types 1 and 2, which go through VideoListRouter.launch.
        Bundle args = new VideoListBundleBuilder()
                .listType(3)
                .from(fromWhere)
                .fromId(id)
                .jumpVideoId(jumpVideoId)
                .columnD(VideoListHelper.buildLocalTitle(id))
                .ename(VideoListHelper.getFocusTypeName())
                .build();
        Intent intent = FragmentLauncher.createIntent(context
                , ViperVideoListFragment.class.getName()
                , ViperVideoListFragment.class.getSimpleName()
                , args);
        FragmentLauncher.setStatusBarTypeTransparent(intent);
        return intent;
    }

    public static void openSelectCity(Context context) {
        openSelectCityWithArgs(context, null);
    }

    /**
     * Arguments may be null; they go to the fragment unchanged.
     */
    public static void openSelectCityWithArgs(Context context, Bundle args) {
        if (context == null) {
            return;
        }
        context.startActivity(FragmentLauncher.createIntent(context
                , NewarchSelectCityFragment.class.getName()
                , NewarchSelectCityFragment.class.getSimpleName()
                , args));
    }


    // 直播相关
    public static void openLiveSubsCategory(Context context) {
        Bundle args = new Bundle();
        // Neither live-subscription opener checks context for null; they differ only in the
        // fragment and in whether the tag is the simple or the full class name.
        context.startActivity(FragmentLauncher.createIntent(context
                , LiveSubsCategoryHomeFragment.class.getName()
                , LiveSubsCategoryHomeFragment.class.getSimpleName()
                , args));
    }

    public static void openLiveSubsList(Context context) {
        context.startActivity(FragmentLauncher.createIntent(context
                , LiveSubsListFragment.class.getName()
                , LiveSubsListFragment.class.getName()
                , null));
    }

    /**
     * 搜索进入更多结果
     */
    public static void openSearchMoreTopic(Context context, String keyword, String source) {
        Bundle bundle = new Bundle();
        // Only keyword and source are set; tab and tid keep their SearchParamBean defaults, unlike
        // buildSearchIntent.
        SearchParamBean paramBean = new SearchParamBean();
        paramBean.keyword = keyword;
        paramBean.source = source;
        bundle.putSerializable("search_page_param", paramBean);
        context.startActivity(FragmentLauncher.createIntent(context
                , SearchResultMoreTopicListFragment.class.getName()
                , SearchResultMoreTopicListFragment.class.getSimpleName()
                , bundle));
    }

    public static void shareByEmail(Context context, String recipient,
                                    String subject, String content, String att) {
        // Only a null body cancels the mail; an empty string is still sent.
        if (content == null)
            return;
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{recipient});
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        email.putExtra(android.content.Intent.EXTRA_TEXT, content);
        // The MIME type is set only when there is an attachment, and the attachment path is turned
        // into a Uri through CacheUtils.
        if (!TextUtils.isEmpty(att)) {
            email.setType("application/extension");
            //添加附件
            Uri uri = CacheUtils.getFileUri(new File(att));
            email.putExtra(android.content.Intent.EXTRA_STREAM, uri);

        }
        // A chooser is shown so the user picks the mail app; no handler is set directly.
        context.startActivity(Intent.createChooser(email, "发送邮件"));
    }

    public static void installApk(Context context, String path) {
        // An empty path or null context is ignored; installing and its callbacks are left to
        // InstallApkCallbackActivity.
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }

        InstallApkCallbackActivity.start(context, path);
    }

    /**
     * The mailto string is parsed with android.net.MailTo, and the send Intent is wrapped by
     * SnsShareHelper.attachShareText with a string resource before it starts.
     */
    public static void sendMailTo(Context context, String mailTo) {
        /* 得到MailTo对象 */
        MailTo mt = MailTo.parse(mailTo);
        /* 创建Intent，使用ACTION_SEND */
        Intent i = new Intent(Intent.ACTION_SEND);
        /* 设置类型为”message/rfc822” */
        i.setType("message/rfc822");
        /* 设置邮件地址 */
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
        /* 设置邮件标题 */
        i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
        /* 设置邮件抄送人 */
        i.putExtra(Intent.EXTRA_CC, mt.getCc());
        /* 设置邮件内容 */
        i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
        /* 启动Intent */
        context.startActivity(SnsShareHelper.attachShareText(i, context.getString(R.string.ya)));
    }

    public static void openDiamondBuy(Context context, Bundle bundle) {
        context.startActivity(FragmentLauncher.createIntent(context
                , DiamondBuyFragment.class.getName()
                , DiamondBuyFragment.class.getSimpleName()
                , bundle));
    }

    public static void openMyWallet(Context context) {
        context.startActivity(FragmentLauncher.createIntent(context
                , MyWalletFragment.class.getName()
                , MyWalletFragment.class.getSimpleName()
                , null));
    }

    public static void openTransactionRecords(Context context) {
        context.startActivity(FragmentLauncher.createIntent(context
                , TransactionRecordListFragment.class.getName()
                , TransactionRecordListFragment.class.getSimpleName()
                , null));
    }

    /**
     * 跳入预约列表
     */
    public static void openLivePreviewList(Context context, List<LiveItemBean> livePreviewListData, String columnType) {
        Bundle bundle = new Bundle();
        // The list is cast to Serializable, so the caller must pass a List class that implements
        // it, such as ArrayList; any other class throws ClassCastException here.
        bundle.putSerializable("livePreviewListData", (Serializable) livePreviewListData);
        bundle.putString("ARG_KEY_COLUMN_TYP", columnType);
        context.startActivity(FragmentLauncher.createIntent(context
                , LivePreviewListFragment.class.getName()
                , LivePreviewListFragment.class.getSimpleName()
                , bundle));
    }

    public static void openMyPaidLiveList(Context context) {
        context.startActivity(FragmentLauncher.createIntent(context
                , LiveMyPaidListFragment.class.getName()
                , LiveMyPaidListFragment.class.getSimpleName()
                , null));
    }

    /**
     * 打开体育分类查询页面
     */
    public static void openSportsCategory(Context context) {
        context.startActivity(FragmentLauncher.createIntent(context
                , SportsCategoryListFragment.class.getName()
                , SportsCategoryListFragment.class.getSimpleName()
                , null));
    }

    /**
     * 打开球队页面
     */
    public static void openTeamSource(Context context, String teamId, String teamName) {
        // Both id and name must be non-empty. The id is stored as "tid" and the name as "type";
        // the league page below uses the same keys.
        if (!TextUtils.isEmpty(teamId) && !TextUtils.isEmpty(teamName)) {
            Bundle args = new Bundle();
            args.putString("tid", teamId);
            args.putString("type", teamName);
            context.startActivity(FragmentLauncher.createIntent(context
                    , TeamSourceFragment.class.getName()
                    , TeamSourceFragment.class.getSimpleName()
                    , args));
        }
    }

    /**
     * 打开联赛页面
     */
    public static void openLeagueSource(Context context, String leagueId, String leagueName) {
        if (!TextUtils.isEmpty(leagueId) && !TextUtils.isEmpty(leagueName)) {
            Bundle args = new Bundle();
            args.putString("tid", leagueId);
            args.putString("type", leagueName);
            context.startActivity(FragmentLauncher.createIntent(context
                    , LeagueSourceFragment.class.getName()
                    , LeagueSourceFragment.class.getSimpleName()
                    , args));
        }
    }

    /**
     * 打开含有Formatter的url
     */
    public static void openFormattedUrl(Context context, String token) {
        if (context == null) {
            return;
        }

        // The token is filled into the task-center URL pattern by String.format, and the result
        // goes through openUrl, so UrlRouter may handle it before any web page.
        String url = String.format(UrlConfig.TASK_CENTER_URL, token);
        openUrl(context, url);
    }

    public static void openTopNews24(Context context) {
        openTopNews24AtDoc(context, null);
    }

    public static void openTopNews24AtDoc(Context context, String docId) {
        // No null check on context here; a null docId opens the list with no target document.
        context.startActivity(buildTopNews24Intent(context, docId));
    }

    public static Intent buildTopNews24Intent(Context context, String docId) {
        // A fixed column id names the 24-hour list. docId goes under "param_go_to_doc_id" and may
        // be null.
        final String id = "T1501473317216";
        Bundle extra = new Bundle();
        extra.putString("columnId", id);
        extra.putString("param_go_to_doc_id", docId);
        Intent intent = FragmentLauncher.createIntent(context
                , MainTopNews24ListFragment.class.getName()
                , MainTopNews24ListFragment.class.getSimpleName()
                , extra);
        FragmentLauncher.setStatusBarTypeTransparent(intent);
        return intent;
    }

    public static void openReaderSearch(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(FragmentLauncher.createIntent(context
                , ReaderSearchHomeFragment.class.getName()
                , ReaderSearchHomeFragment.class.getSimpleName()
                , null));
    }

    public static void openSearchResults(Context context, String keyword,
                                         String source, String tab, String tid) {
        if (context == null) {
            return;
        }
        context.startActivity(buildSearchIntent(context, keyword, source, tab, tid));
    }

    public static Intent buildSearchIntent(Context context, String keyword,
                                           String source, String tab, String tid) {
        // All four search fields are stored in one serializable bean under "search_page_param".
        // The tag is "SearchNewsFragment" and not the class's simple name.
        Bundle args = new Bundle();
        SearchParamBean paramBean = new SearchParamBean();
        paramBean.keyword = keyword;
        paramBean.source = source;
        paramBean.tab = tab;
        paramBean.tid = tid;
        args.putSerializable("search_page_param", paramBean);
        return FragmentLauncher.createIntent(context
                , SearchHomeFragment.class.getName()
                , "SearchNewsFragment"
                , args);
    }

    public static void openFontList(Context context, boolean refresh) {
        Bundle args = new Bundle();
        // The refresh flag is passed as "param_refresh" for the font list to read.
        args.putBoolean("param_refresh", refresh);
        context.startActivity(FragmentLauncher.createIntent(context
                , FontListFragment.class.getName()
                , FontListFragment.class.getSimpleName()
                , args));
    }

    public static void openFontSize(Context context) {
        context.startActivity(FragmentLauncher.createIntent(context
                , FontSizeFragment.class.getName()
                , FontSizeFragment.class.getSimpleName()
                , null));
    }

    public static void openTransparentWeb(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("param_url", url);
        // The Intent is built by hand so the web fragment runs inside TransparentActivity and not
        // the default host; putFragmentExtras attaches the fragment name, tag and args.
        Intent intent = new Intent(context, TransparentActivity.class);
        FragmentLauncher.putFragmentExtras(intent, TransparentWebFragment.class.getName(),
                TransparentWebFragment.class.getSimpleName(), args);
        FragmentLauncher.setStatusBarTypeTransparent(intent);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity and must run right after
        // startActivity, so other contexts open with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.ar, R.anim.a0);
        }
    }

    public static void openAdDownloadManage(Context context) {
        if (context != null) {
            context.startActivity(buildAdDownloadManageIntent(context));
        }
    }

    public static Intent buildAdDownloadManageIntent(Context context) {
        // The download-manage fragment is hosted in AdDownloadManageActivity and gets no
        // arguments.
        return FragmentLauncher.createIntent(context
                , AdDownloadManageFragment.class.getName()
                , AdDownloadManageFragment.class.getSimpleName()
                , null
                , AdDownloadManageActivity.class);
    }


    public static void openReaderPublish(Context context, String motifId, String type, String migrateSource) {
        if (context == null) {
            return;
        }
        // The entrance type is logged before launching. All three publish entries do this and
        // differ only in what the publish page is started with: a motif id, a link URL, or a
        // subject and tabs.
        GalaxyEventSender.sendEntranceType(type, migrateSource);
        ReaderPublishFragment.startByTargetId(context, motifId);
    }

    public static void openReaderPublishTab(Context context, String linkUrl, String type, String migrateSource) {
        if (context == null) {
            return;
        }
        GalaxyEventSender.sendEntranceType(type, migrateSource);
        ReaderPublishFragment.startByLinkUrl(context, linkUrl);
    }

    public static void openReaderPublishWithSubject(Context context, SubjectItemBean subject, String type, String migrateSource, List<ReadExpertMotifBean.Tab> tabs) {
        if (context == null) {
            return;
        }
        GalaxyEventSender.sendEntranceType(type, migrateSource);
        ReaderPublishFragment.startBySubject(context, subject, tabs);
    }

    public static void openMainLiveTab(Context context) {
        if (context != null) {
            context.startActivity(FragmentLauncher.createIntent(context
                    , MainLiveTabFragment.class.getName()
                    , MainLiveTabFragment.class.getSimpleName()
                    , null));
        }
    }

    public static void openMilkPersonCenter(Context context) {
        if (context != null) {
            context.startActivity(FragmentLauncher.createIntent(context
                    , MilkMainPersonCenterFragment.class.getName()
                    , MilkMainPersonCenterFragment.class.getSimpleName()
                    , null));
        }
    }

    public static Intent buildFollowTabIntent(Context context, int type, String userId, int userType) {
        Bundle args = new Bundle();
        args.putInt("param_type", type);
        args.putString("param_userid", userId);
        args.putInt("param_user_type", userType);
        return FragmentLauncher.createIntent(context, FollowTabFragment.class.getName(), FollowTabFragment.class.getSimpleName(), args);
    }

    public static Intent buildFollowTabIntentForCurrentUser(Context context, int type) {
        // Reads the current user's id and type from the profile manager on each call; the profile
        // data must be non-null here.
        return buildFollowTabIntent(context, type, CommonManager.getInstance().getProfileManager().getData().getUserId(), CommonManager.getInstance().getProfileManager().getData().getUserType());
    }

    public static void openFollowTab(Context context, int type, String userId, int userType) {
        if (context != null) {
            context.startActivity(buildFollowTabIntent(context, type, userId, userType));
        }
    }

    public static void openFollowTabForCurrentUser(Context context, int type) {
        if (context != null) {
            context.startActivity(buildFollowTabIntentForCurrentUser(context, type));
        }
    }

    public static void openAnswerByType(Context context,
                                        final String type, final String id, final String boardId,
                                        final String docId, final String pageNum, final Bundle extra) {
        Intent intent = buildAnswerIntentByType(context, type, id, boardId, docId, pageNum, extra);

        if (intent != null) {
            context.startActivity(intent);
        }
    }

    private static Intent buildAnswerIntentByType(Context context,
                                                  String type, String id, String boardId, String docId, String pageNum, Bundle extra) {
        // Empty id or type returns null. Types with no branch, such as "question", also return
        // null, and openAnswerByType then starts nothing.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            return null;
        }
        else if ("rec_answer".equals(type)) {
            // Answer and reader-detail pages opened from here show comments, unlike the same types
            // routed through buildIntentByType.
            return buildRecAnswerIntent(context, id, true, extra);
        } else if ("longtext_answer".equals(type)) {
            // 长文回答打开跟帖列表
            return buildCommentIntent(context, boardId, docId, pageNum, "", "", "", true);
        } else if ("rec".equals(type)) {
            return buildReaderDetailIntent(context, id, true, extra);
        }
        return null;
    }

    public static Intent buildShortAnswerIntent(final Context context, final String recomId, final String questionId) {
        Bundle extra = new Bundle();
        extra.putString("questionId", questionId);
        // A short answer opened from here hides comments and autoplays video, through
        // buildRecAnswerIntent.
        return buildRecAnswerIntent(context, recomId, false, extra);
    }

    public static Intent buildRecAnswerIntent(final Context context, final String recommendId, boolean isShowComments, Bundle extra) {
        // Rec answers always autoplay video; only whether comments show is left to the caller.
        return buildShortTextAnswerIntent(context, recommendId, true, isShowComments, extra);
    }

    public static Intent buildShortTextAnswerIntent(final Context context, final String recommendId, boolean isPlayVideoAuto, boolean isShowComments, Bundle extra) {
        // An empty recommend id returns null. The tag is the full class name, and the "extra_info"
        // extra is added once the Intent exists.
        if (TextUtils.isEmpty(recommendId)) {
            return null;
        }

        Bundle args = buildDetailArgs(recommendId, isShowComments, isPlayVideoAuto, extra);
        Intent i = FragmentLauncher.createIntent(context
                , ShortTextAnswerFragment.class.getName()
                , ShortTextAnswerFragment.class.getName()
                , args);

        if (null != i) {
            i.putExtra("extra_info", "enable gesture");
        }

        return i;
    }

    private static Bundle buildDetailArgs(String recommendId, boolean isShowComments, boolean isPlayVideoAuto, Bundle extra) {
        // Every key is always written, even when extra fails CollectionUtils.isValid; strings then
        // default to "" and the hide flag to false. A valid Bundle without a key gives null from
        // getString.
        String questionId = CollectionUtils.isValid(extra) ? extra.getString("questionId") : "";
        Bundle args = new Bundle();
        String motifId = CollectionUtils.isValid(extra) ? extra.getString("motifId") : "";
        boolean isHideMotifGroupInfo = CollectionUtils.isValid(extra) && extra.getBoolean("hideMotifGroupInfo", false);
        String packetId = CollectionUtils.isValid(extra) ? extra.getString("packetId") : "";
        args.putBoolean("hideMotifGroupInfo", isHideMotifGroupInfo);
        args.putString("packetId", packetId);
        args.putString("recommendId", recommendId);
        args.putString("motifId", motifId);
        args.putString("questionId", questionId);
        // "from" is fixed to "列表" for every detail page built through this helper.
        args.putString("from", "列表");
        args.putBoolean("isShowComments", isShowComments);
        args.putBoolean("isPlayVideoAuto", isPlayVideoAuto);
        return args;
    }

    public static void openReaderDetail(Context context, String recommendId, boolean isShowComments) {
        openReaderDetailWithBundle(context, recommendId, isShowComments, null);
    }

    public static void openReaderDetailWithBundle(Context context, String recommendId, boolean isShowComments, Bundle builder) {
        Intent intent = buildReaderDetailIntent(context, recommendId, isShowComments, builder);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent buildReaderDetailIntent(Context context, String recommendId, boolean isShowComments, Bundle builder) {
        // Reader detail opened this way always autoplays video; buildReaderDetailIntentFull lets
        // callers turn that off.
        return buildReaderDetailIntentFull(context, recommendId, isShowComments, true, builder);
    }

    public static Intent buildReaderDetailIntentFull(Context context, String recommendId, boolean isShowComments, boolean isPlayVideoAuto, Bundle builder) {
        // Empty recommend id returns null. Args come from buildDetailArgs, the same helper the
        // short-answer page uses, so both pages read the same keys.
        if (TextUtils.isEmpty(recommendId)) {
            return null;
        }

        Bundle args = buildDetailArgs(recommendId, isShowComments, isPlayVideoAuto, builder);

        Intent intent = FragmentLauncher.createIntent(context,
                ReaderDetailFragment.class.getName(),
                ReaderDetailFragment.class.getName(),
                args);

        if (null != intent) {
            intent.putExtra("extra_info", "enable gesture");
        }

        return intent;
    }

    public static void openMotifById(Context context, String motifId) {
        openMotif(context, new GoMotifBean.Builder().motifId(motifId).build());
    }

    public static void openMotif(Context context, GoMotifBean bean) {
        Intent intent = buildMotifIntent(context, bean);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent buildMotifIntent(Context context, GoMotifBean bean) {
        // A null bean or an empty motif id returns null; the whole bean is passed to the fragment
        // as a Serializable.
        if (bean == null || TextUtils.isEmpty(bean.getMotifId())) {
            return null;
        }

        Bundle args = new Bundle();
        args.putSerializable("motif_go_bean", bean);

        Intent intent = FragmentLauncher.createIntent(context,
                ReadExpertMotifDetailFragment.class.getName(),
                ReadExpertMotifDetailFragment.class.getSimpleName(),
                args);

        // The transparent status bar is set only on a non-null Intent; a null Intent is returned
        // as null.
        if (intent != null) {
            FragmentLauncher.setStatusBarTypeTransparent(intent);
        } else {
            return null;
        }

        return intent;
    }

    /**
     * Takes an Activity and hosts the comment list in TransparentActivity with an immersive status
     * bar and the second transition style, set on the Intent before it starts.
     */
    public static void openReaderCommentList(Activity context, String recommendId, String boardId, String commentId) {

        Bundle extra = new Bundle();

        extra.putString("recommendId", recommendId);
        extra.putString("boardId", boardId);
        extra.putString("commentId", commentId);
        Intent intent = FragmentLauncher.createIntent(context,
                ReaderCommentListFragment.class.getName(),
                ReaderCommentListFragment.class.getName(),
                extra,
                TransparentActivity.class);

        FragmentLauncher.setStatusBarTypeImmersive(intent);
        FragmentLauncher.setTransitionTypeSecond(intent);

        context.startActivity(intent);

    }

    public static void openRecommendReader(Context context) {
        context.startActivity(buildRecommendReaderIntent(context));
    }

    /**
     * No arguments; the tag is the full class name.
     */
    public static Intent buildRecommendReaderIntent(Context context) {
        return FragmentLauncher.createIntent(context
                , RecommendReaderFragment.class.getName()
                , RecommendReaderFragment.class.getName()
                , null);
    }

    public static void openMilkGuideModify(Context context, String from) {
        if (context == null) {
            return;
        }
        // The entrance is logged after the start call, and only when context is non-null.
        context.startActivity(MilkGuideModifyInfoFragment.createIntent(context));
        GalaxyEventSender.sendEntrance(from);
    }

    public static void openLiteAppSettings(Context context) {
        // Opens the app-details settings page for this app's own package name.
        openAppDetailSettings(context, "com.netease.news.lite");
    }

    public static void openAppDetailSettings(Context context, String pkgName) {
        Intent intent = new Intent();
        // From API 9 on, the standard app-details action with a "package:" URI is used. Older
        // releases use an explicit settings component whose extra key depends on the level: "pkg"
        // on API 8, a longer key below that.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + pkgName));

        } else {
            final String extra = Build.VERSION.SDK_INT == 8 ? "pkg" : "com.android.settings.ApplicationPkgName";
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(extra, pkgName);
        }
        // The Intent is built even for a null context, but then it is not started.
        if (context != null) {
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void openAppNotificationSettings(Context context) {
        try {
            Intent localIntent = new Intent();
            // 直接跳转到应用通知设置的代码：
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // The package and uid are put under both the standard provider extra keys and the
            // older "app_package" and "app_uid" keys, so settings apps that read either set can
            // open the right page.
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", SystemUtils.getPackageNameSafe());
            localIntent.putExtra("android.provider.extra.CHANNEL_ID", BaseApplication.getInstance().getApplicationInfo().uid);
            localIntent.putExtra("app_package", SystemUtils.getPackageNameSafe());
            localIntent.putExtra("app_uid", BaseApplication.getInstance().getApplicationInfo().uid);

            // One device model, matched by Build.MODEL, gets a different action and a package URI
            // in place of the notification-settings action.
            if ("MI 6".equals(Build.MODEL)) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", SystemUtils.getPackageNameSafe(), null));
                localIntent.setAction("com.android.settings/.SubSettings");
            }
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent localIntent = new Intent();
            // 失败时跳转到应用详情设置页
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", SystemUtils.getPackageNameSafe(), null));
            context.startActivity(localIntent);
        }
    }


    public static void openMyFollowFirstTab(Context context) {
        // The first and second entries of MyFollowFragment.tabTypes pick the tab; the chosen type
        // is passed as "param_type".
        openMyFollow(context, MyFollowFragment.tabTypes[0]);
    }

    public static void openMyFollowSecondTab(Context context) {
        openMyFollow(context, MyFollowFragment.tabTypes[1]);
    }

    public static void openMyFollow(Context context, String type) {
        if (context == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("param_type", type);
        context.startActivity(FragmentLauncher.createIntent(
                context
                , MyFollowFragment.class.getName()
                , MyFollowFragment.class.getName()
                , args));
    }

    public static void openFavorites(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(FragmentLauncher.createIntent(context
                , FavoriteFragment.class.getName()
                , FavoriteFragment.class.getSimpleName()
                , null));
    }

    public static void openMilkHistory(Context context) {
        // Starting is left to the fragments' own static helpers; neither checks context here.
        MilkHistoryFragment.start(context, null);
    }

    public static void openProfileDynamic(Context context, String userId, String userType) {
        RUProfileDynamicFragment.start(context, userId, userType);
    }

    public static void openAd(Context context, boolean out) {
        Logger.info("AdModel", "startAd");
        Bundle arg = new Bundle();
        // The ad screen always opens with the privacy dialog turned off; "out" is passed as an
        // Intent extra, not as a fragment argument.
        arg.putBoolean("show_privacy_dialog", false);
        Intent intent = FragmentLauncher.createIntent(context
                , AdFragment.class.getName()
                , AdFragment.class.getSimpleName()
                , arg
                , AdActivity.class);
        // NEW_TASK with CLEAR_TASK clears the current task and makes the ad activity its root, so
        // any activities already in that task are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("out", out);
        // A failure to start is only logged, so callers get no signal that the ad did not open.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("AdModel", e);
        }
    }

    public static void openAdShow(Context context, boolean fromWhere) {
        Logger.info("AdModel", "startAdShow");
        Bundle arg = new Bundle();
        arg.putBoolean("param_from_where", fromWhere);
        arg.putBoolean("show_privacy_dialog", false);
        Intent intent = FragmentLauncher.createIntent(
                context
                , AdShowFragment.class.getName()
                , AdShowFragment.class.getSimpleName()
                , arg
                , FragmentLauncher.themeFullScreen);
        // The start is wrapped in try only when the context is not a FragmentActivity; from a
        // FragmentActivity, an exception propagates to the caller.
        if (!(context instanceof FragmentActivity)) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            context.startActivity(intent);
        }
    }

}
