/*
 * Static helpers that turn a loaded SimpleProfileBean into three results: tab bar data, a share
 * Bundle, and an update of the logged-in account's stored profile. Tab data fills in tid, userId
 * and the tab list, then picks a start page. A subscription account viewed by someone else prefers
 * the tab whose type matches tabType, then the first tab with data, then 0. Other pages may drop
 * the "dynamic" tab and pick the first tab with data. The share bundle's keys change with the
 * platform string, and syncMyProfile writes only when the bean is the user's own.
 */
package com.netease.nr.biz.info.profile;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.biz.expert.ExpertUtils;
import com.netease.newsreader.common.biz.topic.TopicIconUtils;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.info.base.view.bottom.TabBottomView;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.share.ShareHelper;
import com.netease.router.function.AccountUpdater;

import java.util.Iterator;

public class ProfileHelper {


    //根据订阅信息及登陆状态处理tabbar逻辑
    //参数:订阅信息,打开需要默认定位的项目tab
    public static TabBottomView.TabBottomViewData createTabBottomViewData(SimpleProfileBean profileBean, String tabType) {
        TabBottomView.TabBottomViewData tabBottomViewData = new TabBottomView.TabBottomViewData();
        tabBottomViewData.tid = profileBean.getTid();
        tabBottomViewData.userId = profileBean.getUserId();
        tabBottomViewData.tabInfos = profileBean.getTabList();

        // A null or empty tab list returns at once, and no start page is chosen.
        if (!CollectionUtils.isNotEmpty(tabBottomViewData.tabInfos)) {
            return tabBottomViewData;
        }

        if (profileBean.isSubs() && !profileBean.isMyself()) {
            //是订阅号的话 优先定位到指定的tab,否则定位到第一个有数据的tab
            tabBottomViewData.firstPageNum = -1;
            int firstPageWithData = -1;
            for (SimpleProfileBean.TabBean tab : tabBottomViewData.tabInfos) {
                if (TextUtils.equals(tabType, tab.getType())) {
                    tabBottomViewData.firstPageNum = tabBottomViewData.tabInfos.indexOf(tab);
                    break;
                }
                if (tab.isHasData() && firstPageWithData == -1) {
                    firstPageWithData = tabBottomViewData.tabInfos.indexOf(tab);
                }
            }
            // Runs only when no tab type matched tabType.
            if (tabBottomViewData.firstPageNum == -1) {
                tabBottomViewData.firstPageNum = firstPageWithData == -1 ? 0 : firstPageWithData;
            }
        } else {
            // 不是订阅号的话 动态专家才显示
            Iterator<SimpleProfileBean.TabBean> tabBeanIterator = tabBottomViewData.tabInfos.iterator();
            while (tabBeanIterator.hasNext()) {
                if ("dynamic".equals(tabBeanIterator.next().getType())) {
                    // The "dynamic" tab is removed only from the user's own page when ExpertUtils
                    // reports a non-expert, and other people's pages keep it.
                    if (!ExpertUtils.isExpert() && profileBean.isMyself()) {
                        tabBeanIterator.remove();
                    }
                }
            }

            // 定位到第一个有数据的项目
            for (SimpleProfileBean.TabBean tabBean : tabBottomViewData.tabInfos) {
                if (tabBean.isHasData()) {
                    tabBottomViewData.firstPageNum = tabBottomViewData.tabInfos.indexOf(tabBean);
                    break;
                }
            }
        }
        return tabBottomViewData;
    }


    /**
     * Returns null for a null bean. When tid is non-empty, the share is first reported through
     * ShareHelper, before any bundle is built.
     */
    public static Bundle createShareBundle(SimpleProfileBean profileBean,String sharePlatform) {
        if (profileBean == null) {
            return null;
        }

        if (!TextUtils.isEmpty(profileBean.getTid())) {
            ShareHelper.share("other", profileBean.getTid(), sharePlatform);
        }

        Bundle bundle = new Bundle();
        String imageUrl = profileBean.getHead();
        // The head image URL is passed through TopicIconUtils together with the tid, and the
        // result is used for every platform.
        imageUrl = TopicIconUtils.resolveTopicIconUrl(profileBean.getTid(), imageUrl);
        // QQ reads the image from "imageUrl", and every other platform reads it from "share_pic".
        if (SnsShareHelper.isQq(sharePlatform)) {
            bundle.putString("imageUrl", imageUrl);
        } else {
            bundle.putString("share_pic", imageUrl);
        }

        // The share text is a string resource followed by the nick, appended with an empty prefix
        // and suffix.
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(BaseApplication.getInstance().getString(R.string.rx));
        StringUtils.appendWithAffix(contentBuilder, profileBean.getNick(), "", "");
        // The tid is formatted into RSS_SHARE_URL, and the same URL fills both the wap and the www
        // keys.
        String wapUrl = String.format(UrlConfig.RSS_SHARE_URL, profileBean.getTid());
        bundle.putString("share_wap_url", wapUrl);
        bundle.putString("share_www_url", wapUrl);
        // These four platforms get the alias as title and the built content. They also get a
        // nested "share_other" bundle holding the URL under a key chosen per platform: yixin uses
        // share_www_url, dashen_friend uses dashen_web_url, and the rest use weixin_web_url.
        if (SnsShareHelper.isWeixin(sharePlatform) || SnsShareHelper.isYixin(sharePlatform) || "dashen_friend".equals(sharePlatform) || SnsShareHelper.isLianxin(sharePlatform)) {
            bundle.putString("share_title", profileBean.getAlias());
            bundle.putString("share_content", contentBuilder.toString());

            Bundle otherBundle = new Bundle();
            if (SnsShareHelper.isYixin(sharePlatform)) {
                otherBundle.putString("share_www_url", wapUrl);
            } else if ("dashen_friend".equals(sharePlatform)) {
                otherBundle.putString("dashen_web_url", wapUrl);
            } else {
                otherBundle.putString("weixin_web_url", wapUrl);
            }

            bundle.putBundle("share_other", otherBundle);
        } else if (SnsShareHelper.isQq(sharePlatform)) {
            // The bundle is replaced by the builder's result, and the bundle built so far is
            // handed in as its last argument.
            bundle = ShareBundleBuilder.buildPlatformShareBundle(BaseApplication.getInstance(), sharePlatform,
                    profileBean.getAlias(), contentBuilder.toString(), imageUrl, wapUrl, bundle);
        } else {
            // "more" takes its text from ShareChannelManager using the nick, "ydnote" sets only a
            // title, and any other platform gets the built content.
            if ("more".equals(sharePlatform)) {
                bundle.putString("share_content", ShareChannelManager.getShareMoreText(BaseApplication.getInstance(), R.string.yn, profileBean.getNick()));
                bundle.putString("share_wap_url", wapUrl);
            } else if ("ydnote".equals(sharePlatform)) {
                bundle.putString("share_title", profileBean.getAlias());
            } else {
                bundle.putString("share_content", contentBuilder.toString());
            }
        }

        // Every non-null return ends by tagging the source as "subscribe", and by adding the tid
        // as the URL id when it is non-empty.
        bundle.putString("share_url_source",
                "subscribe");
        if (!TextUtils.isEmpty(profileBean.getTid())) {
            bundle.putString("share_url_id",
                    profileBean.getTid());
        }
        return bundle;
    }

    /**
     * The current title is read before the update, so an empty title in the bean keeps the stored
     * one rather than blanking it. Nothing is written unless the bean is the user's own profile.
     */
    public static void syncMyProfile(final SimpleProfileBean profileBean) {
        final String currentTitle = CommonManager.getInstance().getProfileManager().getData().getTitle();
        if (profileBean != null && profileBean.isMyself()) {
            // The updater copies the listed display, level, point, VIP, follow-count, cover, label
            // and medal fields from the bean onto the stored profile, and returns that same
            // object.
            CommonManager.getInstance().getProfileManager().update(new AccountUpdater<BeanProfile, BeanProfile>() {
                @Override
                public BeanProfile call(BeanProfile oriProfile) {
                    oriProfile.setNick(profileBean.getNick());
                    oriProfile.setHead(profileBean.getHead());
                    oriProfile.setTitle(TextUtils.isEmpty(profileBean.getTitle())?currentTitle:profileBean.getTitle());
                    oriProfile.setLevel(profileBean.getLevel());
                    oriProfile.setMargin(profileBean.getMargin());
                    oriProfile.setPoint(profileBean.getPoint());

                    oriProfile.setVip(profileBean.getVip());
                    oriProfile.setVipInfo(profileBean.getVipInfo());
                    oriProfile.setFollowerCount(profileBean.getFollowerCount());
                    oriProfile.setFollowCount(profileBean.getFollowCount());
                    oriProfile.setTopCover(profileBean.getTopCover());
                    oriProfile.setIncentiveInfoList(profileBean.getIncentiveInfoList());
                    oriProfile.setUserLabelList(profileBean.getUserLabelList());
                    oriProfile.setUserType(profileBean.getUserType());
                    oriProfile.setMedalDetail(profileBean.getMedalDetail());
                    return oriProfile;
                }
            });
        }
    }
}
