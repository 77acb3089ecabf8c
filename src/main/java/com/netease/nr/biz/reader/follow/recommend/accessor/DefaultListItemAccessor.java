/*
 * Gives every ListItemAccessor method a neutral default so that subclasses override only the
 * fields their bean carries: setters do nothing, strings and lists come back null and numbers come
 * back 0. The exceptions are getId and getDocId, which are routed through getTidOrUserId and
 * getIdentifier. A subclass that overrides those two therefore gets the tap id and the exposure id
 * without further code.
 */
package com.netease.nr.biz.reader.follow.recommend.accessor;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.bean.SimpleContentBean;

import java.util.List;

public class DefaultListItemAccessor<T extends IListBean> implements ListItemAccessor<T> {
    @Override
    public void setFavNum(T t, int favNum) {

    }

    @Override
    public void setGFrom(T t, String gFrom) {

    }

    @Override
    public String getTidOrUserId(T t) {
        return null;
    }

    @Override
    public List<SimpleContentBean> getSimpleContents(T t) {
        return null;
    }

    @Override
    public int getFavNum(T t) {
        return 0;
    }

    @Override
    public int getSlot(T t) {
        return 0;
    }

    @Override
    public String getTid2(T t) {
        return null;
    }

    @Override
    public String getIdentifier(T t) {
        return null;
    }

    @Override
    public String getPassport(T t) {
        return null;
    }

    @Override
    public int getUserType(T t) {
        return 0;
    }

    @Override
    public List<BeanProfile.AuthBean> getIncentiveInfoList(T t) {
        return null;
    }


    @Override
    public String getReaderCert(T t) {
        return null;
    }

    @Override
    public String getNick(T t) {
        return null;
    }

    @Override
    public String getId(T t) {
        // Delegates rather than returning null, so the tap id follows whatever the subclass
        // defines as its tid or user id.
        return getTidOrUserId(t);
    }

    @Override
    public String getDocId(T t) {
        return getIdentifier(t);
    }

    @Override
    public String getHead(T t) {
        return null;
    }

    @Override
    public int getJoinCount(T t) {
        return 0;
    }
}
