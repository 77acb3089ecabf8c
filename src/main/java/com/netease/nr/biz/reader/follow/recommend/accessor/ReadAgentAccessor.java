/*
 * Adapts a reader-agent bean to the list-item accessor contract: each overridden method delegates
 * to a public read or apply helper that null-checks the bean through DataUtils.isNotNull. Id
 * resolution depends on user type, where type 2 with an attached dyUserInfo switches from the
 * plain user id to fields of that nested info. Because the base getId and getDocId route through
 * getTidOrUserId and getIdentifier, those two helpers decide what a tap opens and what an exposure
 * reports. getJoinCount is not overridden and stays 0.
 */
package com.netease.nr.biz.reader.follow.recommend.accessor;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.SimpleContentBean;

import java.util.List;

public class ReadAgentAccessor extends DefaultListItemAccessor<NewsItemBean.ReadAgent> {

    @Override
    public List getSimpleContents(NewsItemBean.ReadAgent readAgent) {
        return readSimpleContents(readAgent);
    }

    @Override
    public void setFavNum(NewsItemBean.ReadAgent readAgent, int favNum) {
        applyFavNum(readAgent, favNum);
    }

    @Override
    public void setGFrom(NewsItemBean.ReadAgent readAgent, String gFrom) {
        applyGFrom(readAgent, gFrom);
    }

    @Override
    public String getTidOrUserId(NewsItemBean.ReadAgent readAgent) {
        return readTidOrUserId(readAgent);
    }

    @Override
    public int getFavNum(NewsItemBean.ReadAgent readAgent) {
        return readFavNum(readAgent);
    }

    @Override
    public int getSlot(NewsItemBean.ReadAgent readAgent) {
        return readSlot(readAgent);
    }

    @Override
    public String getTid2(NewsItemBean.ReadAgent readAgent) {
        // Unlike getTidOrUserId, this reads the dyUserInfo tid regardless of user type, returning
        // "" when the bean or its dyUserInfo is null.
        return readTid(readAgent);
    }

    @Override
    public String getIdentifier(NewsItemBean.ReadAgent readAgent) {
        // Feeds the base getDocId, so the exposure id is the ename for type-2 agents that have
        // dyUserInfo and the user id otherwise.
        return readEnameOrUserId(readAgent);
    }

    @Override
    public String getPassport(NewsItemBean.ReadAgent readAgent) {
        return readPassport(readAgent);
    }

    @Override
    public int getUserType(NewsItemBean.ReadAgent readAgent) {
        return readUserType(readAgent);
    }
    @Override
    public List<BeanProfile.AuthBean> getIncentiveInfoList(NewsItemBean.ReadAgent readAgent) {
        return readIncentiveInfoList(readAgent);
    }


    @Override
    public String getReaderCert(NewsItemBean.ReadAgent readAgent) {
        return readReaderCert(readAgent);
    }

    @Override
    public String getNick(NewsItemBean.ReadAgent readAgent) {
        return readNick(readAgent);
    }

    @Override
    public String getHead(NewsItemBean.ReadAgent readAgent) {
        return readHead(readAgent);
    }

    public List<BeanProfile.AuthBean> readIncentiveInfoList(NewsItemBean.ReadAgent readAgent) {
        if (DataUtils.isNotNull(readAgent)) {
            return readAgent.getIncentiveInfoList();
        }
        return null;
    }

    public String readHead(NewsItemBean.ReadAgent readAgent) {
        return DataUtils.isNotNull(readAgent) ? readAgent.getHead() : "";
    }

    public String readNick(NewsItemBean.ReadAgent readAgent) {
        return DataUtils.isNotNull(readAgent) ? readAgent.getNick() : "";
    }

    public String readReaderCert(NewsItemBean.ReadAgent readAgent) {
        return DataUtils.isNotNull(readAgent) ? readAgent.getReaderCert() : "";
    }

    public int readUserType(NewsItemBean.ReadAgent readAgent) {
        return DataUtils.isNotNull(readAgent) ? readAgent.getUserType() : 0;
    }

    public String readEnameOrUserId(NewsItemBean.ReadAgent readAgent) {
        // For example, userType 2 with dyUserInfo present yields its ename. userType 2 without
        // dyUserInfo, or any other type, falls back to getUserId, and a null agent yields "".
        return DataUtils.isNotNull(readAgent) ? (readAgent.getUserType() == 2 && readAgent.getDyUserInfo() != null ? readAgent.getDyUserInfo().getEname() : readAgent.getUserId()) : "";
    }

    public String readEname(NewsItemBean.ReadAgent readAgent) {
        return DataUtils.isNotNull(readAgent) && DataUtils.isNotNull(readAgent.getDyUserInfo()) ? readAgent.getDyUserInfo().getEname() : "";
    }

    public String readTid(NewsItemBean.ReadAgent readAgent) {
        return DataUtils.isNotNull(readAgent) && DataUtils.isNotNull(readAgent.getDyUserInfo()) ? readAgent.getDyUserInfo().getTid() : "";
    }

    public int readSlot(NewsItemBean.ReadAgent readAgent) {
        return DataUtils.isNotNull(readAgent) ? readAgent.getSlot() : 0;
    }

    public String readGFrom(NewsItemBean.ReadAgent readAgent) {
        // Returns null rather than "" for a null agent, unlike the string readers around it.
        return DataUtils.isNotNull(readAgent) ? readAgent.getGFrom() : null;
    }

    public String readPassport(NewsItemBean.ReadAgent agent) {
        return DataUtils.isNotNull(agent) ? agent.getPassport() : "";
    }

    public String readTidOrUserId(NewsItemBean.ReadAgent agent) {
        // Uses the same branching as readEnameOrUserId but picks the tid. For a type-2 agent with
        // dyUserInfo, getId and getDocId can therefore differ (tid versus ename), while for other
        // types both equal the user id.
        return DataUtils.isNotNull(agent) ? (agent.getUserType() == 2 && agent.getDyUserInfo() != null ? agent.getDyUserInfo().getTid() : agent.getUserId()) : "";
    }

    public void applyFavNum(NewsItemBean.ReadAgent agent, int favNum) {
        if (DataUtils.isNotNull(agent)) {
            agent.setFavNum(favNum);
        }
    }

    public int readFavNum(NewsItemBean.ReadAgent agent) {
        return DataUtils.isNotNull(agent) ? agent.getFavNum() : 0;
    }

    public void applyGFrom(NewsItemBean.ReadAgent agent, String gfrom) {
        // The agent must be non-null here, since it is dereferenced without the check the other
        // helpers make.
        agent.setGFrom(gfrom);
    }

    public List<SimpleContentBean> readSimpleContents(NewsItemBean.ReadAgent agent) {
        return DataUtils.isNotNull(agent) ? agent.getSimpleContents() : null;
    }
}
