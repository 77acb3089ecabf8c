/*
 * Static helpers for the subscription screens: parameter encryption and signing, a one-time follow
 * guide overlay, follower-count adjustment, key building and factories for paged category loaders.
 * Each loader factory wraps a RequestBuilder request in an anonymous CategoryRequest that turns
 * the parsed SubsRequestWrapperBean into a CategoryWrapper of left-hand categories and right-hand
 * item lists, and writes its own caches. Two of the loaders stamp items with their page index.
 * createSubsCategoryLoader saves items under buildSubsCacheKey, the same key loadSubscribedList
 * reads back.
 */
package com.netease.nr.biz.subscribe.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.cache.ObjectCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.view.FollowFeedGuideView;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.subscribe.add.bean.AddSubsListBean;
import com.netease.nr.biz.subscribe.add.bean.SubsRequestWrapperBean;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryLeftListBean;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryWrapper;
import com.netease.nr.biz.subscribe.base.fragment.category.request.CategoryRequest;
import com.netease.nr.biz.subscribe.cache.SubsCacheHelper;
import com.netease.nr.phone.main.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅相关模块的Helper
 */
public class SubscribeHelper {
    /**
     * 获得加密过的参数
     */
    public static String encodeParams(String params) {
        // Empty input returns "" without encrypting.
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        String result = "";
        try {
            // Encrypts first, then URL-encodes the result as UTF-8; if encoding fails the method
            // returns "".
            result = URLEncoder.encode(Encrypt.getEncryptedParams(params), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得签名的参数
     */
    public static String signParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(params);
        sb.append("||");
        // The signature is the MD5 of params, a "||" separator and a fixed key, so the same params
        // always give the same signature.
        sb.append("YOUR_SIGN_KEY");
        String result = StringUtils.md5(sb.toString());
        return result;
    }


    /**
     * 展示关注引导动画
     */
    public static void showFollowGuide(Context context, final int type, String tab) {
        // The overlay is attached to the activity window's decor view, so a non-activity context
        // cannot host it.
        if (!(context instanceof BaseActivity)) {
            return;
        }

        // Skipped in MainActivity when the home tab is the default, unless called from the search
        // list tab; tab must be non-null when this branch is evaluated.
        if (NavigationModel.isDefaultTab("navi_home")
                && (context instanceof MainActivity) && !tab.equals("搜索列表")) {
            return;
        }

        // Types 2 and 1 each have their own shown-once flag; any other type skips both checks.
        if (type == 2) {
            if (ConfigDefault.getFollowGuideShadeShowed()) {
                return;
            }
        } else if (type == 1) {
            if (ConfigDefault.getFollowMotifGuideShadeShowed()) {
                return;
            }
        }

        final ViewGroup decorView = (ViewGroup) ((BaseActivity) context).getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        // The flags are set only on dismiss, so a guide that was shown but not dismissed is shown
        // again on the next call.
        FollowFeedGuideView followFeedGuideView = new FollowFeedGuideView(context, new FollowFeedGuideView.DismissListener() {
            @Override
            public void onDismiss(FollowFeedGuideView guideView) {
                // Hides and detaches the overlay, then records that this guide type was seen and
                // sends its click event.
                ViewUtils.gone(guideView);
                decorView.removeView(guideView);
                if (type == 1) {
                    ConfigDefault.setFollowMotifGuideShadeShowed(true);
                    GalaxyEventSender.sendFollowGuideEvent("关注引导-主题-点击");
                } else if (type == 2) {
                    ConfigDefault.setFollowGuideShadeShowed(true);
                    GalaxyEventSender.sendFollowGuideEvent("关注引导-用户-点击");
                }
            }
        });
        // The exposure event is sent before the view is added, and only for types 1 and 2.
        if (type == 2) {
            GalaxyEventSender.sendFollowGuideEvent("关注引导-用户-曝光");
        } else if (type == 1) {
            GalaxyEventSender.sendFollowGuideEvent("关注引导-主题-曝光");
        }
        decorView.addView(followFeedGuideView);
    }

    /**
     * 调整计数
     */
    public static String adjustCount(String count, boolean increase) {
        // Null, empty and 万-suffixed counts are returned unchanged.
        if (!TextUtils.isEmpty(count) && !count.endsWith("万")) {
            // 进行明显特殊值边界处理，9999增加时候需要变成1.0万
            if ("9999".equals(count) && increase) {
                count = "1.0万";
            } else {
                // Other counts are parsed as integers and moved by one, e.g. "42" with increase
                // false gives "41"; a non-numeric count makes parseInt throw
                // NumberFormatException.
                count = Integer.toString(increase ? (Integer.parseInt(count) + 1) : (Integer.parseInt(count) - 1));
            }
        }
        return count;
    }

    public static String joinKey(String subsId, String subsCategoryId) {
        if (TextUtils.isEmpty(subsId) || TextUtils.isEmpty(subsCategoryId)) {
            return null;
        } else {
            // Only subsId is lowercased: ("AbC", "Top") gives "abc_Top"; if either part is empty
            // the result is null.
            return subsId.toLowerCase() + "_" + subsCategoryId;
        }
    }

    /**
     * 对接FollowModel，判断切换到特定栏目时候是否显示已关注
     *
     * @param subsCategoryId
     */
    public static boolean isFollowed(String subsCategoryId) {
        if (TextUtils.isEmpty(subsCategoryId)) {
            return false;
        } else {
            // Followed means the category's push switch equals 1; every other value counts as not
            // followed.
            return FollowModel.getPushSwitch(subsCategoryId) == 1;
        }
    }

    public static String buildSubsCacheKey(String subsCategoryId) {
        StringBuilder sb = new StringBuilder();
        // A null id becomes "live_subs_cache_null", because StringBuilder appends a null String as
        // the text "null".
        sb.append("live_subs_cache_");
        sb.append(subsCategoryId);
        return sb.toString();
    }

    // >>>> 加载类接口 >>>>

    public static List<AddSubsListBean> loadSubscribedList(String subsCategoryId) {
        if (TextUtils.isEmpty(subsCategoryId)) {
            return null;
        } else {
            // Returns the list saved by createSubsCategoryLoader's saveCache under the same key;
            // the cast is unchecked, so an object of another element type stored there fails only
            // when its elements are used.
            return (List<AddSubsListBean>) ObjectCacheUtils.readObject(BaseApplication.getInstance(), SubscribeHelper.buildSubsCacheKey(subsCategoryId));
        }
    }

    /**
     * 加载订阅常规三级频道类别
     */
    public static CategoryRequest<SubsRequestWrapperBean, AddSubsListBean> createSubsCategoryLoader(final String subsCategoryId) {
        final Request2 request = RequestBuilder.buildPlatformRequest(subsCategoryId);
        return new CategoryRequest<SubsRequestWrapperBean, AddSubsListBean>(
                request, 0, SubsRequestWrapperBean.class) {
            // 获取一级频道列表
            @Override
            protected CategoryWrapper<AddSubsListBean> buildWrapper(@Nullable SubsRequestWrapperBean wrapper) {
                // A null parse result yields no wrapper; unlike createRecommendLoader, there is no
                // default fallback here.
                if (wrapper == null) {
                    return null;
                }
                CategoryWrapper<AddSubsListBean> result = new CategoryWrapper<>();
                List<CategoryLeftListBean> leftListBeans = new ArrayList<>();
                if (wrapper.getSubCategories() != null && !wrapper.getSubCategories().isEmpty()) {
                    for (AddSubsListBean bean : wrapper.getSubCategories()) {
                        // Left entries use each sub category's collection name and id.
                        leftListBeans.add(new CategoryLeftListBean(bean.getCollectionName(), bean.getCollectionId()));
                    }
                }
                result.setLeftList(leftListBeans);

                Map<String, List<AddSubsListBean>> rightList = new HashMap<>();
                // All items are filed under the requested subsCategoryId, even when the left list
                // holds several categories.
                rightList.put(subsCategoryId, wrapper.getSubItems());
                result.setRightList(rightList);

                return result;
            }

            // This loader does not stamp items with a page index.
            @Override
            protected void onDataParsed(@Nullable SubsRequestWrapperBean data, int pageIndex) {

            }

            // 分类信息另外缓存，分订阅词各自缓存
            @Override
            protected void saveCache(@Nullable SubsRequestWrapperBean data) {
                if (data == null) {
                    return;
                }

                if (data.getSubCategories() != null) {
                    // Categories go under one fixed key shared by every subsCategoryId, while
                    // items are cached per id below.
                    ObjectCacheUtils.saveObject(BaseApplication.getInstance(), "live_subs_category_cache_key", data.getSubCategories());
                }

                // Items are cached only when the list is non-empty and its first entry is
                // non-null, so an empty response does not overwrite what was stored before.
                if (data.getSubItems() != null && !data.getSubItems().isEmpty() && data.getSubItems().get(0) != null) {
                    ObjectCacheUtils.saveObject(BaseApplication.getInstance(), SubscribeHelper.buildSubsCacheKey(subsCategoryId), data.getSubItems());
                }
            }
        };
    }

    /**
     * 加载推荐列表时候的loader
     */
    public static CategoryRequest<SubsRequestWrapperBean, AddSubsListBean> createRecommendLoader() {
        final Request2 request = RequestBuilder.buildHotRequest();
        return new CategoryRequest<SubsRequestWrapperBean, AddSubsListBean>(
                request, 0, SubsRequestWrapperBean.class) {

            @Override
            protected CategoryWrapper<AddSubsListBean> buildWrapper(@Nullable SubsRequestWrapperBean wrapper) {
                if (wrapper == null) {
                    // With no server data, falls back to the default columns tab info read from
                    // SubsCacheHelper.
                    wrapper = GsonUtils.fromJson2(SubsCacheHelper.readDefaultColumnsTabInfo(), SubsRequestWrapperBean.class);
                }

                if (wrapper == null) {
                    return null;
                }
                CategoryWrapper<AddSubsListBean> result = new CategoryWrapper<>();
                List<CategoryLeftListBean> leftListBeans = new ArrayList<>();
                if (wrapper.getSubCategories() != null) {
                    for (AddSubsListBean bean : wrapper.getSubCategories()) {
                        // Left entries here use cname and subsCategoryId, not the collection
                        // fields used by createSubsCategoryLoader.
                        leftListBeans.add(new CategoryLeftListBean(bean.getCname(), bean.getSubsCategoryId()));
                    }
                }
                result.setLeftList(leftListBeans);

                Map<String, List<AddSubsListBean>> rightList = new HashMap<>();
                if (!leftListBeans.isEmpty()) {
                    // Items are filed under the first category's id; with no categories the right
                    // map stays empty and the items are left out of the wrapper.
                    rightList.put(leftListBeans.get(0).getId(), wrapper.getSubItems());
                }
                result.setRightList(rightList);

                return result;
            }

            @Override
            protected void onDataParsed(@Nullable SubsRequestWrapperBean data, int pageIndex) {
                if (data != null && data.getSubItems() != null) {
                    for (AddSubsListBean bean : data.getSubItems()) {
                        // Records on each item the page it was loaded from.
                        bean.setPageIndex(pageIndex);
                    }
                }
            }

            @Override
            protected void saveCache(@Nullable SubsRequestWrapperBean data) {
                if (data != null) {
                    // The order matters: the "recommend" key is cleared after categories are
                    // normalized and before items are normalized under it.
                    SubsCacheHelper.normalizeSubCategories(data);
                    SubsCacheHelper.clearCacheByKey("recommend");
                    SubsCacheHelper.normalizeSubItems(data, "recommend");
                }
            }
        };
    }

    /**
     * @param subsCategoryId           subsCategoryId
     * @param pageNum                  当前加载页数
     * @param requestAfterInstallation 保存前是否先清除该类别的缓存
     */
    public static CategoryRequest<SubsRequestWrapperBean, AddSubsListBean> createSubsLoader(final String subsCategoryId,
                                                                                            final int pageNum,
                                                                                            final boolean requestAfterInstallation) {
        Request2 request = null;
        // Pages hold 20 items each, e.g. pageNum 2 gives offset 40 and limit 20.
        int limit = 20;
        int offset = pageNum * limit;

        // "recommend" and "local" get their own rank requests, with local using the current city's
        // ad code; any other id is passed to buildCityListRequest.
        if ("recommend".equals(subsCategoryId)) {
            request = RequestBuilder.buildRankRequest(offset, limit);
        } else if ("local".equals(subsCategoryId)) {
            request = RequestBuilder.buildRankRequestAlt(CityHelper.getCurrentLocalCity().getAdCode(), offset, limit);
        } else {
            request = RequestBuilder.buildCityListRequest(subsCategoryId, offset, limit);
        }
        // If the builder returns null, no loader is created, so callers must handle a null return.
        if (request == null) {
            return null;
        }
        return new CategoryRequest<SubsRequestWrapperBean, AddSubsListBean>(
                request, pageNum, SubsRequestWrapperBean.class) {
            @Override
            protected CategoryWrapper<AddSubsListBean> buildWrapper(@Nullable SubsRequestWrapperBean wrapper) {
                if (wrapper == null) {
                    return null;
                }
                CategoryWrapper<AddSubsListBean> result = new CategoryWrapper<>();
                Map<String, List<AddSubsListBean>> rightList = new HashMap<>();
                // Only the right list is filled; this loader sets no left categories.
                rightList.put(subsCategoryId, wrapper.getSubItems());
                result.setRightList(rightList);
                return result;
            }

            @Override
            protected void onDataParsed(@Nullable SubsRequestWrapperBean data, int pageIndex) {
                if (data != null && data.getSubItems() != null) {
                    for (AddSubsListBean bean : data.getSubItems()) {
                        bean.setPageIndex(pageIndex);
                    }
                }
            }

            @Override
            protected void saveCache(@Nullable SubsRequestWrapperBean data) {
                if (data == null) {
                    return;
                }
                // When requestAfterInstallation is set, the category's cache is cleared before
                // this page's items are normalized into it.
                if (requestAfterInstallation) {
                    SubsCacheHelper.clearCacheByKey(subsCategoryId);
                }
                SubsCacheHelper.normalizeSubItems(data, subsCategoryId);
            }
        };
    }

    // <<<< 加载类接口 <<<<

}
