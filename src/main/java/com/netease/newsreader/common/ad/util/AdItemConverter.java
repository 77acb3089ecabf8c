/*
 * Turns ad data from the ad SDK into the app's AdItemBean. fromJson parses JSON through the ad API
 * service and passes the result to fromAdInfo. fromAdInfo copies the common fields, then calls
 * fillLandingInfo and fillStyleFields to add link and media data. fillLandingInfo sorts related
 * action links: the five types accepted by isSupportedAction go to fillExtraAction, which keeps
 * one action per show position chosen by getActionPriority, and every other type goes to
 * fillLandingPage, which recurses into multi-page groups. Each call builds a new bean and shares
 * no state.
 */
package com.netease.newsreader.common.ad.util;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newad.adinfo.AdInfo;
import com.netease.newad.adinfo.BannerAdInfo;
import com.netease.newad.adinfo.BigGifAdInfo;
import com.netease.newad.adinfo.BigImageAdInfo;
import com.netease.newad.adinfo.FlippingAdInfo;
import com.netease.newad.adinfo.ImageTextAdInfo;
import com.netease.newad.adinfo.ScrollAdInfo;
import com.netease.newad.adinfo.SequenceFrameAdInfo;
import com.netease.newad.adinfo.VideoAdInfo;
import com.netease.newad.bo.AdExternalAppInfo;
import com.netease.newad.bo.AdFeedbackItem;
import com.netease.newad.bo.AdItem;
import com.netease.newad.bo.RelatedActionLink;
import com.netease.newad.em.AdNormStyle;
import com.netease.newad.util.AdUtils;
import com.netease.newsreader.common.ad.api.ad.INTESAdApi;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdItemConverter {
    public static AdItemBean fromJson(JSONObject json) {
        if (json == null)
            return null;
        // Parsing is delegated to the ad API service looked up through SdkToggle; a null AdInfo
        // from it makes fromAdInfo return null too.
        AdInfo adInfo = SdkToggle.getService(INTESAdApi.class).parseAdInfo(json);
        return fromAdInfo(adInfo);
    }

    public static AdItemBean fromAdInfo(AdInfo info) {
        if (info == null) {
            return null;
        }
        // The original AdInfo is stored on the bean as well, so callers can still reach fields
        // that are not copied below.
        AdItemBean adItembean = new AdItemBean();
        adItembean.setAdInfo(info);
        adItembean.setAdId(info.getAdid());
        adItembean.setCategory(info.getCategory());
        adItembean.setLocation(info.getLocation());
        adItembean.setNormalStyle(info.getAdNormStyle());
        // The show time is narrowed to int here; AdItemUtils.getClampedShowTime later clamps this
        // value to the 2500..5000 range.
        adItembean.setShowTime((int) info.getShowTime());
        adItembean.setLoc(info.getPosition());
        adItembean.setTitle(info.getTitle());
        adItembean.setTag(info.getSubTitle() == null ? "" : info.getSubTitle());
        adItembean.setSource(info.getContent());
        // A missing or non-positive request time falls back to the current clock, so the refresh
        // id is never "0" or negative.
        adItembean.setRefreshId(String.valueOf(info.getRequestTime() <= 0 ? System.currentTimeMillis() : info.getRequestTime()));
        adItembean.setUserProtectTime(String.valueOf(info.getUsr_protect_time()));
        if (info.getAdItem() != null) {
            adItembean.setExpireTime(info.getAdItem().getExpire());
        }
        if (info.getAdItem() != null && info.getAdItem().getResources() != null) {
            adItembean.setAvatar(info.getAdItem().getResources().getAvatar());
        }
        if (info.getAdItem() != null) {
            adItembean.setExtParam(info.getAdItem().getExt_param());
        }

        // Keywords are copied into an array only when the list has items; otherwise the bean's
        // keywords stay unset rather than becoming an empty array.
        List<String> keyWords = info.getKey_words();
        if (keyWords != null && keyWords.size() > 0) {
            String[] strings = new String[keyWords.size()];
            strings = keyWords.toArray(strings);
            adItembean.setKeywords(strings);
        }

        // Only the first visibility entry is used; later entries are ignored.
        if (info.getVisibility() != null && info.getVisibility().length > 0) {
            adItembean.setVisibility(info.getVisibility()[0]);
        }
        // Each feedback item is turned into its toString form and the list is serialized as one
        // JSON array string.
        if (CollectionUtils.isNotEmpty(info.getFeedbackList())) {
            List<String> feedbacks = new ArrayList<>();
            for (AdFeedbackItem item : info.getFeedbackList()) {
                feedbacks.add(item.toString());
            }
            adItembean.setFeedbackList(JsonUtils.toJson(feedbacks));
        }
        // Landing info is filled before style fields; the two write to separate bean fields, so
        // their order does not change the result.
        fillLandingInfo(info.getRelatedActionLinks(), adItembean);
        fillStyleFields(info, adItembean);
        if (info.getComment() != null){
        	AdItemBean.AdCommentsInfo comment  = new AdItemBean.AdCommentsInfo();
        	comment.setPostId(info.getComment().getTopic_id());
        	comment.setCommentsNum(info.getComment().getComments_num());
        	comment.setSupportNum(info.getComment().getLike_num());
        	adItembean.setAdCommentsInfo(comment);
        }
        return adItembean;
    }

    /**
     * Chooses media fields by the numeric norm style. Each case casts adInfo to the matching
     * AdInfo subclass, so a style code that disagrees with the object's real class throws
     * ClassCastException.
     */
    private static void fillStyleFields(AdInfo adInfo, AdItemBean adItemBean) {
        if (adInfo == null || adItemBean == null)
            return;
        AdNormStyle normStyle = AdNormStyle.getAdNormStyle(adInfo.getAdNormStyle());
        switch (normStyle) {
            case VideoAdInfo:
            // The zooming video style reuses the plain video class and fields.
            case VideoZoomingAdInfo: {
                VideoAdInfo videoAdInfo = (VideoAdInfo) adInfo;
                adItemBean.setVideoUrl(videoAdInfo.getVideoUrl());
                adItemBean.setImgUrl(videoAdInfo.getImageUrl());
                adItemBean.setAutoPlay(videoAdInfo.getVideoAutoplay());
                break;
            }
            case BigGifAdInfo: {
                BigGifAdInfo gifAdInfo = (BigGifAdInfo) adInfo;
                adItemBean.setGifUrl(gifAdInfo.getGifUrl());
                adItemBean.setImgUrl(gifAdInfo.getImageUrl());
                adItemBean.setAutoPlay(gifAdInfo.getGifAutoplay());
                break;
            }
            case BigImageAdInfo: {
                BigImageAdInfo bigImageAdInfo = (BigImageAdInfo) adInfo;
                adItemBean.setImgUrl(bigImageAdInfo.getBigImageUrl());
                // Only the big image style copies the live user count, turned into a string.
                adItemBean.setLiveUserCount(String.valueOf(adInfo.getLive_user()));
                break;
            }
            case ImageTextAdInfo: {
                ImageTextAdInfo imageTextAdInfo = (ImageTextAdInfo) adInfo;
                adItemBean.setImgUrl(imageTextAdInfo.getImageUrl());
                break;
            }
            case ThreeImageAdInfo:
            // Three-image and slideshow ads take their URL array from the item resources, while
            // the flipping style below reads its own list.
            case Slideshow: {
                AdItem item = adInfo.getAdItem();
                if (item != null && item.getResources() != null) {
                    adItemBean.setAImgsArray(item.getResources().getImageUrls());
                }
                break;
            }
            case BannerAdInfo:
                adItemBean.setImgUrl(((BannerAdInfo) adInfo).getBigImageUrl());
                break;
            case ScrollAdInfo:
                adItemBean.setImgUrl(((ScrollAdInfo) adInfo).getBigImageUrl());
                break;
            case FlippingAdInfo:
                List<String> imgUrls = ((FlippingAdInfo) adInfo).getFilppingAdImageUrls();
                if (CollectionUtils.isNotEmpty(imgUrls)) {
                    adItemBean.setAImgsArray(imgUrls.toArray(new String[0]));
                }
                break;
            // Sequence frame ads carry a cover image plus the URL of a compressed archive of
            // frames.
            case SequenceFrame: {
                SequenceFrameAdInfo sequenceFrameAdInfo = (SequenceFrameAdInfo) adInfo;
                adItemBean.setImgUrl(sequenceFrameAdInfo.getImageUrl());
                adItemBean.setFrameImgsZipUrl(sequenceFrameAdInfo.getCompressedFileUrl());
            }
            default:
                break;
        }

    }

    /**
     * Returns early for a null or empty link list, leaving landing info and the multi-landing flag
     * unset. Otherwise every non-null link is routed by type, and one LandingInfo gathers all
     * landing targets.
     */
    private static void fillLandingInfo(List<RelatedActionLink> datas, AdItemBean adItemBean) {
        if (!CollectionUtils.isNotEmpty(datas)) return;
        if (adItemBean == null) return;
        AdItemBean.LandingInfo landingInfo = new AdItemBean.LandingInfo();
        for (RelatedActionLink item : datas) {
            if (item == null) continue;
            String type = item.getType();
            if (isSupportedAction(type)) {
                fillExtraAction(item, adItemBean);
            } else {
                fillLandingPage(item, landingInfo);
            }
        }
        adItemBean.setLandingInfo(landingInfo);
        // The multi-landing flag is true only when at least one multi-page group was collected;
        // AdItemUtils.isMultiLandingPage reads it back.
        adItemBean.setMultiLandingPage(!CollectionUtils.isEmpty(landingInfo.getMultiLandingList()));
    }

    @SuppressWarnings("unchecked")
    private static void fillLandingPage(RelatedActionLink item, AdItemBean.LandingInfo landingInfo) {
        // Handles three link types and ignores the rest. It is also called recursively for the
        // sub-links of a multi-page group, filling a fresh LandingInfo for each group.
        if (item == null || landingInfo == null) return;
        String type = item.getType();
        AdItemBean.LandingInfo subInfo;
        if ("landing_page".equals(type)) {
            landingInfo.setLandingUrl(item.getUrl());
            landingInfo.setImmersive(TextUtils.equals("1", getLinkParam(item, "fullscreen"))); // 默认不打开沉浸式
            String closeOpener = getLinkParam(item, "closeOpener");
            landingInfo.setCloseOpener(TextUtils.isEmpty(closeOpener) || TextUtils.equals("1", closeOpener)); // 默认关闭推广页
        } else if ("toApp".equals(type)) {
            // An existing ToAppInfo is reused, so a later toApp link overwrites the fields set by
            // an earlier one.
            AdItemBean.ToAppInfo toAppInfo = landingInfo.getToAppInfo();
            if (toAppInfo == null) {
                toAppInfo = new AdItemBean.ToAppInfo();
            }
            AdExternalAppInfo appInfo = (AdExternalAppInfo) AdUtils.getDynamicBean(AdExternalAppInfo.class, item.getLink_ext_param());
            // Without extended app info the type defaults to "1", which takes the link URL as the
            // path. Type "2" reads mini-program path, id and mold from the extended info. Any
            // other type sets only the type.
            String type2 = appInfo != null ? appInfo.getAppType() : "1";
            toAppInfo.setType(type2);
            if ("1".equals(type2)) {
                toAppInfo.setPath(item.getUrl());
            } else if ("2".equals(type2)) {
                toAppInfo.setPath(appInfo.getPrgPath());
                toAppInfo.setPrgUserName(appInfo.getPrgId());
                toAppInfo.setPrgType(appInfo.getPrgMold());
            }
            landingInfo.setToAppInfo(toAppInfo);
        } else if ("landing_page_multi".equals(type)) {
            List<AdItemBean.LandingInfo> datas = new ArrayList<>();
            // A failure here, such as a sub-group that is not an ArrayList, is printed and stops
            // the loop; the groups already built are still stored below.
            try {
                // 每一组子链接合并为一个落地页信息
                for (Object subGroup : item.getSubRelatedActionLinkArray()) {
                    subInfo = new AdItemBean.LandingInfo();
                    for (RelatedActionLink subItem : (ArrayList<RelatedActionLink>) subGroup) {
                        fillLandingPage(subItem, subInfo);
                    }
                    datas.add(subInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            landingInfo.setMultiLandingList(datas);
        }
    }

    /**
     * Only links whose position and type pass shouldShowAction are kept, one per show position.
     * When two links share a position, the higher priority wins and a tie keeps the earlier one.
     * For example, "detail" (1) then "download" (4) leaves download. Nothing is stored if the bean
     * has no action map.
     */
    private static void fillExtraAction(RelatedActionLink item, AdItemBean adItemBean) {
        if (item == null || adItemBean == null)
            return;
        String actionType = item.getType();
        RelatedActionLink.ActionShowPosition position = item.getShowPosition();
        if (shouldShowAction(actionType, position)) {
            Map<RelatedActionLink.ActionShowPosition, AdItemBean.ExtraAction> actionGroups = adItemBean.getActionGroups();
            if (actionGroups == null) return;
            AdItemBean.ExtraAction mapValue = actionGroups.get(position);
            if (mapValue == null) {
                actionGroups.put(position, new AdItemBean.ExtraAction(item));
            } else {
                // 如果原位置已经包含action，则取前者与后者中优先级高的一个
                int newPriority = getActionPriority(actionType);
                int oldPriority = getActionPriority(mapValue.getActionType());
                if (newPriority > oldPriority) { // 新action优先级超过旧action
                    actionGroups.put(position, new AdItemBean.ExtraAction(item));
                }
            }
        }
    }

    /**
     * A None position never shows, and the left-bottom position accepts only "view_map". Every
     * other position accepts any of the five supported types.
     */
    private static boolean shouldShowAction(String actionType, RelatedActionLink.ActionShowPosition position) {
        if (position == RelatedActionLink.ActionShowPosition.ActionShowPositionNone) {
            return false;
        } else if (position == RelatedActionLink.ActionShowPosition.ActionShowPositionLeftBottom) {
            // 左底部只展示查看地图类型的action
            return "view_map".equals(actionType);
        } else {
            return isSupportedAction(actionType);
        }
    }

    private static boolean isSupportedAction(String actionType) {
        return "download".equals(actionType)
                || "click_call".equals(actionType)
                || "click_form".equals(actionType)
                || "detail".equals(actionType)
                || "view_map".equals(actionType);
    }

    /**
     * Unknown types get priority 0, below every supported type, so they never replace an existing
     * action.
     */
    private static int getActionPriority(String actionType) {
        int priority = 0;
        if ("view_map".equals(actionType)) {
            priority = 5;
        } else if ("download".equals(actionType)) {
            priority = 4;
        } else if ("click_form".equals(actionType)) {
            priority = 3;
        } else if ("click_call".equals(actionType)) {
            priority = 2;
        } else if ("detail".equals(actionType)) {
            priority = 1;
        }
        return priority;
    }

    /**
     * Returns null when the key, the link or its extended parameter map is missing or empty, so
     * callers treat "absent" and "empty" the same.
     */
    private static String getLinkParam(RelatedActionLink link, String key) {
        if (!CollectionUtils.isNotEmpty(key)) return null;
        if (link == null) return null;
        Map<String, String> params = link.getLink_ext_param();
        if (CollectionUtils.isEmpty(params)) {
            return null;
        }
        return params.get(key);
    }
}
