/*
 * Supplies list fields for feed rows, such as title, image, tag, skip type and id, subtitle, pay
 * type, image count and enabled flag. Each field is read by checking the bean's concrete type (ad,
 * news, header filler or live) and calling the matching getter. Each Object-taking override casts
 * to IListBean and hands off to a typed helper. The helpers use the parent's Object version for
 * any type they don't handle, except the pay type and enabled helpers, which never ask the parent.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.bean.NewsHeaderFillerItemBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.live.LiveHelper;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.nr.base.activity.BaseApplication;

/**
 * 新闻列表信息内容获取类，继承自默认实现类，并重写其中的一部分方法
 */
public class NewsListItemInfoProvider extends DefaultNewsItemProvider {

    /**
     * 获取跳转类型
     *
     * @param data 底层数据
     * @return 跳转类型，如photoset(图集)
     */
    @Override
    public  String getSkipType4(Object data) {
        // The cast throws ClassCastException for non-IListBean data; null passes the cast and ends
        // at the parent's value.
        return getSkipType3((IListBean)data);
    }

    /**
     * 获取Tag信息
     * @param data 底层数据
     * @return 返回Tag，如：视频
     */
    @Override
    public  String getTag3(Object data) {
        return getTag4((IListBean)data);
    }

    @Override
    public String getImage(Object data) {
        // Hands off to getImage3, which also covers filler and live beans.
        return getImage3((IListBean) data);
    }

    @Override
    public String getTitle(Object data) {
        return getTitle4((IListBean) data);
    }

    @Override
    public int getPayType(Object data) {
        // getPayType3 never asks the parent, so only live beans can return something other than 1.
        return getPayType3((IListBean) data);
    }

    @Override
    public int getImgsum(Object data) {
        return getImgsum3((IListBean) data);
    }

    @Override
    public boolean isItemEnabled(Object data) {
        return isEnabled((IListBean) data);
    }

    @Override
    public String getItemSkipId(Object data) {
        return getSkipId((IListBean) data);
    }

    @Override
    public String getSubtitle(Object data) {
        return getSubtitle4((IListBean) data);
    }

    /**
     * 获取描述信息
     * @param bean 底层数据
     * @return 新闻摘要
     */
    public String getSubtitle4(IListBean bean) {
        if (bean instanceof NewsItemBean) {
            return ((NewsItemBean) bean).getSubtitle();
        }
        // Non-news beans use the parent's subtitle.
        return super.getSubtitle(bean);
    }

    /**
     * 获取列表图片信息
     * @param bean 底层数据
     * @return  图片地址
     */
    public String getImage3(IListBean bean) {
        // Checks run in this order and the first match wins; unmatched types use the parent's
        // image.
        if (bean instanceof AdItemBean) {
            return ((AdItemBean) bean).getImgUrl();
        }
        if (bean instanceof NewsItemBean) {
            return ((NewsItemBean) bean).getImgsrc();
        }
        if (bean instanceof NewsHeaderFillerItemBean) {
            return ((NewsHeaderFillerItemBean) bean).getImgsrc();
        }
        if (bean instanceof LiveItemBean) {
            return ((LiveItemBean) bean).getImage();
        }
        return super.getImage(bean);
    }

    /**
     * 获取Tag
     * @param data 底层数据
     * @return Tag信息，如：视频、LIVE、广告等
     */
    public String getTag4(IListBean data) {
        if (data instanceof AdItemBean) {//广告的Tag
            String tag = ((AdItemBean) data).getTag();
            // An empty or null ad tag falls back to the m2 string resource.
            return TextUtils.isEmpty(tag) ? BaseApplication.getInstance().getString(R.string.m2) : tag;
        }
        if (data instanceof NewsItemBean) {//普通新闻，直播新闻和视频新闻的Tag
            NewsItemBean bean = (NewsItemBean) data;
            String tags = bean.getTAGS();
            // A non-empty TAGS value wins over the skip-type mapping. A news row that matches none
            // of these falls through to the parent's tag.
            if (!TextUtils.isEmpty(tags)) {
                return tags;
            }

            String skipType = bean.getSkipType();
            if ("photoset".equals(skipType)) {
                return "photoset";
            }

            if ("video".equals(skipType)) {
                return "视频";
            }

            if ("live".equals(skipType)) {
                return "LIVE";
            }

        } else if (data instanceof NewsHeaderFillerItemBean) {
            String tag = ((NewsHeaderFillerItemBean) data).getTag();
            // The link, doc and book tags become an empty string; any other filler tag, null
            // included, is returned unchanged.
            return "link".equals(tag) || "doc".equals(tag) ||"book".equals(tag) ? "" : tag;
        } else if (data instanceof LiveItemBean) {//直播的Tag
            LiveItemBean liveItemBean = ((LiveItemBean) data);
            // Status 1, 2 and 0 each get a fixed prefix, plus 视频 when the live item has video. For
            // example, status 2 without video gives "直播回顾 " with a trailing space. Other statuses
            // fall through to the parent.
            switch (liveItemBean.getLiveStatus()) {
                case 1:
                    return "正在直播 " + (LiveHelper.hasVideo(liveItemBean) ? "视频" : "");
                case 2:
                    return "直播回顾 " + (LiveHelper.hasVideo(liveItemBean) ? "视频" : "");
                case 0:
                    return "直播预告 " + (LiveHelper.hasVideo(liveItemBean) ? "视频" : "");
                default:
                    break;
            }
        }
        return super.getTag3(data);
    }

    /**
     * 获取跳转类型
     * @param bean 底层数据
     * @return 跳转类型
     */
    public  String getSkipType3(IListBean bean) {
        if (bean instanceof NewsItemBean) {
            return ((NewsItemBean) bean).getSkipType();
        } else if(bean instanceof LiveItemBean) {
            // Only live type 0 maps to live; other live types fall through to the parent's value.
            if (((LiveItemBean) bean).getLiveType() == 0) {
                return "live";
            }
        } else if (bean instanceof NewsHeaderFillerItemBean) {
            // Filler rows use their own skip type, and every ad row reports ad.
            return ((NewsHeaderFillerItemBean) bean).getSkipType();
        } else if (bean instanceof AdItemBean) {
            return "ad";
        }
        return super.getSkipType4(bean);
    }

    /**
     * 获取跳转ID
     * @param data 底层数据
     * @return 跳转ID
     */
    public String getSkipId(IListBean data) {
        if (data instanceof NewsItemBean) {
            return ((NewsItemBean) data).getSkipID();
        } else if (data instanceof NewsHeaderFillerItemBean) {
            // Filler rows use their url as the skip id.
            return ((NewsHeaderFillerItemBean) data).getUrl();
        }
        return super.getItemSkipId(data);
    }

    /**
     * 获取图片数量
     * @param data 底层数据
     * @return 底层数据属于新闻时返回图片数量，否则返回父类的值
     */
    public int getImgsum3(IListBean data) {
        if (data instanceof NewsItemBean) {
            // News rows report their own image count; every other type gets the parent's count.
            return ((NewsItemBean) data).getImgsum();
        }
        return super.getImgsum(data);
    }

    /**
     * 获取付费类型
     * @param data 底层数据
     * @return 付费类型
     */
    public int getPayType3(IListBean data) {
        if (data instanceof LiveItemBean) {
            return ((LiveItemBean) data).getPayType();
        }
        // Every non-live bean gets 1, without asking the parent.
        return 1;
    }

    /**
     * @param data 底层数据
     * @return 默认返回true
     */
    public boolean isEnabled(IListBean data) {
        // The data is ignored, so this provider never disables a row.
        return true;
    }

    /**
     * 获取标题
     * @param data 底层数据
     * @return 标题
     */
    public String getTitle4(IListBean data) {
        if (data instanceof AdItemBean) {//ADV广告
            return ((AdItemBean) data).getTitle();
        }

        if (data instanceof NewsItemBean) {//普通新闻，专题新闻
            return ((NewsItemBean) data).getTitle();
        }

        if (data instanceof NewsHeaderFillerItemBean) {//头部填充数据
            return ((NewsHeaderFillerItemBean) data).getTitle();
        }

        if(data instanceof LiveItemBean) {//直播
            return ((LiveItemBean) data).getRoomName();
        }
        // Types not checked above fall back to the parent's title.
        return super.getTitle(data);
    }
}
