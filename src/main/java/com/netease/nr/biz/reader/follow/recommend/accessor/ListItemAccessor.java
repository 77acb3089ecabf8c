package com.netease.nr.biz.reader.follow.recommend.accessor;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.bean.SimpleContentBean;

import java.util.List;

/**
 * Reads and writes the fields the follow recommendation code needs from one list item type, so
 * fetchers and views need not know the bean class.
 */
public interface ListItemAccessor<T extends IListBean> {

    void setFavNum(T t, int favNum);

    void setGFrom(T t, String gFrom);

    String getTidOrUserId(T t);

    List<SimpleContentBean> getSimpleContents(T t);

    int getFavNum(T t);

    int getSlot(T t);

    String getTid2(T t);

    String getIdentifier(T t);

    String getPassport(T t);

    int getUserType(T t);

    List<BeanProfile.AuthBean> getIncentiveInfoList(T t);

    String getReaderCert(T t);

    String getNick(T t);

    String getHead(T t);

    /**
     * The id a tap opens (a user's or a subscription's profile, a motif).
     */
    String getId(T t);

    /**
     * The id an exposure of the item reports.
     */
    String getDocId(T t);

    int getJoinCount(T t);


}
