/*
 * Builds the Galaxy statistics bean for a push. It copies the message id and marks show type 1 as
 * "floating", then maps the push's skip type and skip id to a report type and id. The first switch
 * sorts the skip type into a category, and the second sets type and id for each category.
 * Unrecognised types fall back to the raw values, with placeholders for empty ones.
 */
package com.netease.nr.biz.push.newpush;

import android.text.TextUtils;

import com.netease.nr.biz.push.newpush.bean.BeanPush;
import com.netease.nr.biz.push.newpush.bean.BeanPushGalaxy;
import com.netease.util.scheme.UrlRouter;

/**
 * 推送的Galaxy转换器类
 */

public class PushGalaxyConverter {

    public static BeanPushGalaxy toGalaxyBean(BeanPush pushBean) {
        // A null push gives a null bean, which callers check before reporting.
        if(null == pushBean) return null;

        String msgId = pushBean.getMsgId();
        String pushPath = pushBean.getSkipType();
        String pushRawId = pushBean.getSkipId();
        int showType = pushBean.getShowType();
        // Any other show type, including 0, leaves the show type empty.
        String pushShowType = showType == 1 ? "floating" : "";

        BeanPushGalaxy bean = new BeanPushGalaxy();
        bean.setMsgId(msgId);
        bean.setPushType(pushPath);
        bean.setPushId(pushRawId);
        bean.setPushShowType(pushShowType);

        String category = "";

        // 将跳转类型归类
        switch (pushPath == null ? "" : pushPath){
            case "url":
                category = "url";
                break;
            case "view":
                category = "view";
                break;
            case "api":
                category = "api";
                break;

            case "docid":
                // For example, skip type "docid" with id "A1" is reported as type "article" with
                // id "A1".
                category = "article";
                break;
            case "sid":
                category = "special";
                break;
            case "liveRoomid":
                category = "live";
                break;
            case "pid":
                category = "photos";
                break;
            case "vid":
                category = "video";
                break;
            case "comment":
                category = "tie";
                break;

        }

        switch (category){
            case "article":
                bean.setPushType("article");
                bean.setPushId(pushRawId);
                break;
            case "special":
                bean.setPushType("special");
                bean.setPushId(pushRawId);
                break;
            case "live":
                bean.setPushType("live");
                bean.setPushId(pushRawId);
                break;
            case "photos":
                bean.setPushType("photos");
                bean.setPushId(pushRawId);
                break;
            case "video":
                bean.setPushType("video");
                bean.setPushId(pushRawId);
                break;
            case "url":
                bean.setPushType("url");
                // URL pushes are the only ones whose id is rewritten, through
                // UrlRouter.trimToTail.
                bean.setPushId(UrlRouter.trimToTail(pushRawId));
                break;
            case "tie":
                bean.setPushType("tie");
                bean.setPushId(pushRawId);
                break;
            case "api":
                bean.setPushType("api");
                bean.setPushId(pushRawId);
                break;
            case "view":
                // A view push with any other id keeps type "view" and the raw id set earlier.
                if ("message".equals(pushRawId)) {
                    bean.setPushType("tie_reply");
                    bean.setPushId(pushRawId);
                } else if ("feedback".equals(pushRawId)) {
                    bean.setPushType("feed_reply");
                    bean.setPushId(pushRawId);
                }
                break;
            default:
                // For example, a null skip type with an empty skip id gives type "other" and id
                // "none"; an unknown type "foo" with id "7" stays "foo" and "7".
                if(TextUtils.isEmpty(pushPath)){
                    bean.setPushType("other");
                }else {
                    bean.setPushType(pushPath);
                }
                if(TextUtils.isEmpty(pushRawId)){
                    bean.setPushId("none");
                }else {
                    bean.setPushId(pushRawId);
                }
                break;

        }

        return bean;
    }
}
