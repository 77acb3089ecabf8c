/*
 * Adapts a ReaderDetailBean to the generic news-item provider interface, so shared holders can
 * read reader posts through the same accessor names they use for news items. Each override casts
 * its Object argument to ReaderDetailBean and delegates to a bean-specific getter. Many slots
 * carry unrelated fields: getDocId returns the motif id, getSource the motif name, getDigest the
 * motif icon, getLink the video topic name, getTipText the recommend id, getNewsId the skip type,
 * getRecommendReason the image url, getProgramId the title, and getSubscribeId the skip id.
 * Holders built with this provider therefore receive these fields under those names.
 */
package com.netease.nr.biz.reader.detail.adapter;

import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.DefaultNewsItemProvider;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.theme.bean.MotifGroupBean;

import java.util.List;

/*
*   读者详情可接受数据提供器
* */
public class ReaderDetailDataProvider extends DefaultNewsItemProvider {
    /**
     * Passing anything other than a ReaderDetailBean to these overrides throws ClassCastException
     * at the cast; a null argument passes the cast and reaches the getter as null.
     */
    @Override
    public NewsItemBean.PKInfoBean getPkInfo(Object data) {
        return getBeanPkInfo((ReaderDetailBean) data);
    }

    @Override
    public String getDocId(Object data) {
        return getMotifId((ReaderDetailBean) data);
    }

    @Override
    public String getSource(Object data) {
        return getMotifName((ReaderDetailBean) data);
    }

    @Override
    public String getDigest(Object data) {
        return getMotifIcon((ReaderDetailBean) data);
    }

    @Override
    public Object getExtraData(Object data) {
        return getMotif((ReaderDetailBean) data);
    }

    @Override
    public String getLink(Object data) {
        return getVideoTopicName((ReaderDetailBean) data);
    }

    @Override
    public Object getAdData(Object data) {
        return getRecVideoInfo((ReaderDetailBean) data);
    }

    @Override
    public Object getAdExtra(Object data) {
        return getVideoInfo3((ReaderDetailBean) data);
    }

    @Override
    public Object getPayload(Object data) {
        return getImages((ReaderDetailBean) data);
    }

    @Override
    public String getExtraLabel(Object data) {
        return getBeanDocId((ReaderDetailBean) data);
    }

    @Override
    public String getTipText(Object data) {
        return getRecommendId((ReaderDetailBean) data);
    }

    @Override
    public String getNewsId(Object data) {
        return getSkipType((ReaderDetailBean) data);
    }

    @Override
    public String getRecommendReason(Object data) {
        return getImageUrl((ReaderDetailBean) data);
    }

    @Override
    public String getProgramId(Object data) {
        return getTitle((ReaderDetailBean) data);
    }

    @Override
    public String getSubscribeId(Object data) {
        return getSkipId((ReaderDetailBean) data);
    }

    @Override
    public MotifGroupBean getMotifGroup(Object data) {
        return getPacketInfo((ReaderDetailBean) data);
    }

    /**
     * This getter and the skip, image, video, recommend-id and video-topic getters dereference the
     * bean directly, so a null bean throws NullPointerException. The docid, motif, PK and packet
     * getters guard against null instead.
     */
    public String getTitle(ReaderDetailBean bean) {
        return bean.getTitle();
    }

    public String getSkipType(ReaderDetailBean bean) {
        return bean.getSkipType();
    }

    public String getSkipId(ReaderDetailBean bean) {
        return bean.getSkipID();
    }

    public String getImageUrl(ReaderDetailBean bean) {
        return bean.getImgsrc();
    }

    public List<NewsItemBean.ImagesBean> getImages(ReaderDetailBean bean) {
        return bean.getImages();
    }


    /**
     * Returns an empty string, never null, both for a null bean and for an empty docid.
     */
    public String getBeanDocId(ReaderDetailBean readerDetailBean) {
        if (readerDetailBean == null) {
            return "";
        }
        return DataUtils.isNotEmpty(readerDetailBean.getDocid()) ? readerDetailBean
                .getDocid() : "";
    }

    /**
     * Maps an empty recommend id to an empty string, but does not guard a null bean.
     */
    public String getRecommendId(ReaderDetailBean readerDetailBean) {
        return DataUtils.isNotEmpty(readerDetailBean.getRecommendID()) ?
                readerDetailBean.getRecommendID() : "";
    }

    /**
     * Returns the motif as an Object, or null; the icon, name and id getters below return an empty
     * string when either the bean or its motif is missing.
     */
    public Object getMotif(ReaderDetailBean readerDetailBean) {
        if (DataUtils.isNotNull(readerDetailBean))
            return readerDetailBean.getMotif();
        else
            return null;
    }

    public String getMotifIcon(ReaderDetailBean bean) {
        if (DataUtils.isNotNull(bean) && DataUtils.isNotNull(bean.getMotif())) {
            return bean.getMotif().getIcon();
        }
        return "";
    }

    public String getMotifName(ReaderDetailBean bean) {
        if (DataUtils.isNotNull(bean) && DataUtils.isNotNull(bean.getMotif())) {
            return bean.getMotif().getName();
        }
        return "";
    }

    public String getMotifId(ReaderDetailBean bean) {
        if (DataUtils.isNotNull(bean) && DataUtils.isNotNull(bean.getMotif())) {
            return bean.getMotif().getId();
        }
        return "";
    }

    public Object getVideoInfo3(ReaderDetailBean bean) {
        return bean.getVideoInfo();
    }

    /**
     * Reaches into the recommend info for its video, unlike getVideoInfo3, which returns the
     * post's own video info.
     */
    public Object getRecVideoInfo(ReaderDetailBean bean) {
        return bean.getRecInfo() != null ? bean.getRecInfo().getVideoInfo() : null;
    }

    public String getVideoTopicName(ReaderDetailBean bean) {
        // Walks recommend info, then video, then topic, returning null as soon as any link is
        // missing; for example, recommend info with no video gives null.
        return bean.getRecInfo() != null && bean.getRecInfo().getVideoInfo() != null
                && bean.getRecInfo().getVideoInfo().getVideoTopic() != null
                ? bean.getRecInfo().getVideoInfo().getVideoTopic().getTname() : null;
    }

    /**
     * Null bean gives null; otherwise the bean's PK info, which may itself be null.
     */
    public NewsItemBean.PKInfoBean getBeanPkInfo(ReaderDetailBean response) {
        if (response == null) {
            return null;
        }
        return response.getPkInfo();
    }

    /**
     * 获取包信息
     * @param response
     * @return
     */
    public MotifGroupBean getPacketInfo(ReaderDetailBean response) {
        // Both null cases give null, the same result as returning getPacketInfo directly when the
        // bean is non-null.
        if (response != null && response.getPacketInfo() != null) {
            return response.getPacketInfo();
        }
        return null;
    }

}
