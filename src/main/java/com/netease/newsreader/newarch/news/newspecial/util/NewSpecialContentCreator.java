/*
 * Turns one doc item from a special-topic response into a list row by pairing it with the local UI
 * data that decides its view type. createContentBean tests the doc in a fixed order: PK info with
 * at least two vote items, then vote info, then timeline info, then a cycle list, then the shared
 * skip filter, and finally the default style. The first match wins, so a doc with both PK and vote
 * info becomes a PK row. Null is returned for a null doc or for one the filter drops, so callers
 * must handle null.
 */
package com.netease.newsreader.newarch.news.newspecial.util;

import android.text.TextUtils;

import com.netease.newsreader.newarch.bean.NewsItemBean.PKInfoBean;
import com.netease.newsreader.newarch.bean.NewsItemBean.VoteItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsItemShowStyleResolver;
import com.netease.newsreader.newarch.news.list.base.NewsListProcessor;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean.AbSpecialUILocalData;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean.SimpleSpecialUILocalData;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean.UnspecificSpecialUILocalData;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.vote.VoteUtils;

import java.util.List;

public class NewSpecialContentCreator {

    /**
     * @param docBean       数据
     * @param positionIndex 本地数据的index
     * @param position      在索引中的位置
     * @param docSize       数据总数，用于判断是否为最后一条
     */
    public static NewSpecialContentBean<NewSpecialDocBean, ?> createContentBean(NewSpecialDocBean docBean, int positionIndex, int position, int docSize) {
        if (docBean == null) {
            return null;
        }
        NewSpecialContentBean<NewSpecialDocBean, AbSpecialUILocalData> contentBean = new NewSpecialContentBean<>();
        contentBean.setNetData(docBean);

        PKInfoBean pkInfo = docBean.getPkInfo();
        // With fewer than two vote items this branch is skipped, and the doc is tested against the
        // vote, timeline and later branches instead.
        if (pkInfo != null && docBean.getPkInfo().getVoteitem() != null && docBean.getPkInfo().getVoteitem().size() > 1) {
            List<VoteItemBean> voteItems = docBean.getPkInfo().getVoteitem();
            final NewSpecialContentBean.SpecialUIPKData localBean = new NewSpecialContentBean.SpecialUIPKData(positionIndex);
            String voteId = docBean.getPkInfo().getVoteid();
            // Looks up the option stored for this vote id; an empty or null result leaves the tag
            // at -1.
            String optionId = VoteUtils.getVoteOption(voteId);
            if (!TextUtils.isEmpty(optionId)) {
                // Only the first two items are compared, and the size check above makes both reads
                // safe; for example, if optionId equals the id of item 1 the tag becomes 1, and
                // with no match it stays -1.
                for (int i = 0; i < 2; i++) {
                    if (optionId.equals(voteItems.get(i).getId())) {
                        localBean.setTag(i);
                    }
                }
            }
            contentBean.setLocalData(localBean);
        } else if (docBean.getVoteInfo() != null) {
            NewSpecialContentBean.SpecialVoteData data = new NewSpecialContentBean.SpecialVoteData(positionIndex);
            contentBean.setLocalData(data);
        } else if (docBean.getTimelineInfo() != null) {
            // position is the doc's place within the index; for example, position 2 of 3 docs
            // gives 2 == 3 - 1, so the row is marked last.
            contentBean.setLocalData(new NewSpecialContentBean.SpecialUITimelineData(
                    positionIndex, position, position == docSize - 1));
        } else if (docBean.getCycleList() != null) {
            // 轮播图
            contentBean.setLocalData(new SimpleSpecialUILocalData(1005, positionIndex));
        } else if (NewsListProcessor.shouldSkipBean(docBean, CityHelper.isCityValid())) {
            // 过滤不需展示的条目
            return null;
        } else {
            // 按条目的默认样式确定类型
            contentBean.setLocalData(new UnspecificSpecialUILocalData(NewsItemShowStyleResolver.getItemShowStyle(docBean), positionIndex));
        }
        return contentBean;
    }
}
