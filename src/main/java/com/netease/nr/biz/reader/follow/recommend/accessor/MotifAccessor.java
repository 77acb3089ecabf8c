/*
 * Adapts a motif bean to the list-item accessor contract by mapping each overridden getter onto a
 * null-safe read helper. The name serves as the nick, the icon as the head and the introduction as
 * the reader cert. A null bean gives "" for strings, 0 for counts and null for the content list.
 * Members that are not overridden keep the base defaults, so getTidOrUserId, getTid2, getPassport
 * and getIncentiveInfoList return null for motifs.
 */
package com.netease.nr.biz.reader.follow.recommend.accessor;

import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.SimpleContentBean;

import java.util.List;

public class MotifAccessor extends DefaultListItemAccessor<NewsItemBean.MotifInfo> {
    @Override
    public List getSimpleContents(NewsItemBean.MotifInfo motifInfo) {
        return readSimpleContents(motifInfo);
    }

    @Override
    public void setFavNum(NewsItemBean.MotifInfo motifInfo, int favNum) {
        applyFavNum(motifInfo, favNum);
    }

    @Override
    public int getFavNum(NewsItemBean.MotifInfo motifInfo) {
        return readFavNum(motifInfo);
    }

    @Override
    public int getSlot(NewsItemBean.MotifInfo motifInfo) {
        return readSlot(motifInfo);
    }

    @Override
    public String getIdentifier(NewsItemBean.MotifInfo motifInfo) {
        // The motif id doubles as the identifier. Since the base getDocId goes through
        // getIdentifier, the exposure id and the tap id from getId below are the same value.
        return getId(motifInfo);
    }

    @Override
    public int getUserType(NewsItemBean.MotifInfo motifInfo) {
        // The bean is not consulted, so the same type comes back even for a null bean.
        return readMotifType(motifInfo);
    }

    @Override
    public String getReaderCert(NewsItemBean.MotifInfo t) {
        return getIntroduction(t);
    }

    @Override
    public String getNick(NewsItemBean.MotifInfo t) {
        return getName(t);
    }

    @Override
    public String getHead(NewsItemBean.MotifInfo t) {
        return getIcon(t);
    }

    @Override
    public int getJoinCount(NewsItemBean.MotifInfo bean) {
        return readJoinCount(bean);
    }



    public String getIcon(NewsItemBean.MotifInfo info) {
        return info != null ? info.getIcon() : "";
    }

    public String getIntroduction(NewsItemBean.MotifInfo info) {
        return info != null ? info.getIntroduction() : "";
    }

    public String getName(NewsItemBean.MotifInfo info) {
        return info != null ? info.getName() : "";
    }

    /**
     * Shares the erased signature of the generic getId(T), so it overrides the base version that
     * would otherwise call getTidOrUserId and return null.
     */
    public String getId(NewsItemBean.MotifInfo info) {
        return info != null ? info.getId() : "";
    }

    public int readJoinCount(NewsItemBean.MotifInfo info) {
        return info != null ? info.getJoinCount() : 0;
    }

    public void applyFavNum(NewsItemBean.MotifInfo info, int favNum) {
        if (DataUtils.isNotNull(info)) {
            info.setFavNum(favNum);
        }
    }

    public int readFavNum(NewsItemBean.MotifInfo info) {
        return info != null ? info.getFavNum() : 0;
    }

    public int readSlot(NewsItemBean.MotifInfo info) {
        return DataUtils.isNotNull(info) ? info.getSlot() : 0;
    }

    public List<SimpleContentBean> readSimpleContents(NewsItemBean.MotifInfo info) {
        return DataUtils.isNotNull(info) ? info.getContentList() : null;
    }

    // Motif items always report the fixed type 3.
    public int readMotifType(NewsItemBean.MotifInfo info) {
        return 3;
    }
}
