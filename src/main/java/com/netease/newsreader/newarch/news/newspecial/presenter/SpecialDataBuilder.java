/*
 * Turns a raw NewSpecialBean into the flat item list of a NewSpecialUIBean, then edits that same
 * list in place when folded topics are expanded or votes are cast. buildUIBean must succeed before
 * the other instance methods are used, since they read the uiBean and rawBean it sets. For each
 * kept topic it appends an optional header, the doc items up to the topic's display limit, a more
 * item whose hidden items go to the UI bean's more map, and a divider; an editor line may follow
 * at the end. After each structural change the visible index of data-carrying items is renumbered.
 */
package com.netease.newsreader.newarch.news.newspecial.presenter;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.newarch.base.prefetch.Prefetcher;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialUIBean;
import com.netease.newsreader.newarch.news.newspecial.util.NewSpecialContentCreator;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialDoPKVoteUseCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpecialDataBuilder {
    /**
     * A topic whose type is not in this list contributes no items at all.
     */
    private static final List<String> SUPPORTED_TYPES = Arrays.asList("PK", "vote", "timeline", "circle", "imgnews");
    private NewSpecialUIBean uiBean;
    private NewSpecialBean rawBean;
    /**
     * When false, the first kept topic gets no header item; later topics always get one.
     */
    private boolean withTopicHeaders;
    /**
     * Stamped on every doc of a build, so all docs from one build share the same id.
     */
    private String refreshId;

    public SpecialDataBuilder(boolean withTopicHeaders) {
        this.withTopicHeaders = withTopicHeaders;
    }

    public NewSpecialUIBean getUiBean() {
        return uiBean;
    }

    /**
     * Returns the list position of the first item whose local data index equals index, or -1;
     * needs a prior successful build and non-null local data on every item.
     */
    public int getContentPosition(int index) {
        for (int i = 0; i < uiBean.getContent().size(); i++) {
            if (uiBean.getContent().get(i).getLocalData().getIndex() == index) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null and leaves the previous state untouched when data is null or has no topics;
     * otherwise the webview list of data is trimmed in place before items are built.
     */
    public NewSpecialUIBean buildUIBean(NewSpecialBean data) {
        if (data == null || !CollectionUtils.isNotEmpty(data.getTopics())) {
            return null;
        }
        refreshId = String.valueOf(System.currentTimeMillis());
        rawBean = data;
        trimWebviews();
        buildContent();
        return uiBean;
    }

    private void trimWebviews() {
        if (CollectionUtils.isNotEmpty(rawBean.getWebview())) {
            // A single webview is dropped entirely; two or three are kept, and five would be cut
            // to the first three, with subList giving a view backed by the original list.
            if (rawBean.getWebview().size() == 1) {
                rawBean.setWebview(null);
            } else if (rawBean.getWebview().size() > 3) {
                // 最多显示三个
                rawBean.setWebview(rawBean.getWebview().subList(0, 3));
            }
        }
    }

    private void buildContent() {
        uiBean = new NewSpecialUIBean();
        uiBean.setRawData(rawBean);
        if (CollectionUtils.isNotEmpty(rawBean.getWebview())) {
            uiBean.setWebViewUIBean(new ArrayList<>());
            for (NewSpecialBean.WebViewBean viewBean : rawBean.getWebview()) {
                // The flag passed to each webview UI bean is true only when exactly two webviews
                // remain.
                uiBean.getWebViewUIBean().add(new NewSpecialUIBean.WebViewUIBean(viewBean, rawBean.getWebview().size() == 2));
            }
        }
        if (CollectionUtils.isNotEmpty(rawBean.getTopics())) {
            uiBean.setContent(new ArrayList<>());
            uiBean.setIndex(new ArrayList<>());
            for (NewSpecialBean.TopicsBean topicsBean : rawBean.getTopics()) {
                if (topicsBean == null) {
                    continue;
                }
                if (!SUPPORTED_TYPES.contains(topicsBean.getType())) {
                    // 跳过不支持的type
                    continue;
                }
                // Counts only the topics kept so far, so with raw topics [PK, unsupported, vote]
                // the vote topic gets index 1, not 2.
                int topicIndex = uiBean.getIndex().size();
                List<NewSpecialContentBean> displayItems = new ArrayList<>();
                List<NewSpecialDocBean> docs = topicsBean.getDocs();
                if (CollectionUtils.isNotEmpty(docs)) {
                    // docIndex advances for every doc even when no item is created for it, so it
                    // tracks the position within docs rather than within displayItems.
                    int docIndex = 0;
                    for (NewSpecialDocBean docBean : docs) {
                        // 添加刷新id
                        docBean.setRefreshId(refreshId);
                        NewSpecialContentBean contentBean = NewSpecialContentCreator.createContentBean(docBean, topicIndex, docIndex++, docs.size());
                        if (contentBean != null) {
                            displayItems.add(contentBean);
                        }
                    }
                    // All docs of the topic go to the prefetcher tagged with this builder, the
                    // same tag register cancels by.
                    Prefetcher.forScope3().withAction100().withTag(this).submitList(docs);
                }
                // A topic that yields no items is skipped before its name is recorded, so it gets
                // no index, header or divider.
                if (!CollectionUtils.isNotEmpty(displayItems)) {
                    continue;
                }
                uiBean.getIndex().add(topicsBean.getTname());
                // Content is already non-empty after the first kept topic because of its divider,
                // so only the first topic depends on withTopicHeaders.
                if (CollectionUtils.isNotEmpty(uiBean.getContent()) || withTopicHeaders) {
                    // 添加分割item
                    NewSpecialContentBean<Object, NewSpecialContentBean.SpecialUIIndexData> indexContent = new NewSpecialContentBean<>();
                    indexContent.setLocalData(new NewSpecialContentBean.SpecialUIIndexData(topicsBean.getTname(),
                            topicIndex));
                    uiBean.getContent().add(indexContent);
                }
                // Folds only when the limit is positive and below the item count: with displayNum
                // 3 and 5 items, 3 are shown, a more item follows and the other 2 go to the more
                // map; displayNum 0 or 5 shows all five.
                if (topicsBean.getDisplayNum() > 0 && topicsBean.getDisplayNum() < displayItems.size()) {
                    uiBean.getContent().addAll(displayItems.subList(0, topicsBean.getDisplayNum()));
                    // The more map is keyed by the topic's position in the raw topic list, unlike
                    // topicIndex, and replaceMoreWithItems checks the key against that raw list's
                    // size.
                    int topicFullIndex = rawBean.getTopics().indexOf(topicsBean);
                    NewSpecialContentBean<Void, NewSpecialContentBean.SpecialUIMoreData> more = new NewSpecialContentBean<>();
                    NewSpecialContentBean.SpecialUIMoreData data = new NewSpecialContentBean.SpecialUIMoreData(topicFullIndex);
                    data.setType(topicsBean.getType());
                    more.setLocalData(data);
                    uiBean.getContent().add(more);

                    // If the last shown item has view type 1004, its local data is treated as
                    // timeline data and linked to the more item; replaceMoreWithItems clears that
                    // link on expansion.
                    if (displayItems.get(topicsBean.getDisplayNum() - 1).getLocalData().getItemViewType() == 1004) {
                        NewSpecialContentBean.SpecialUITimelineData ld =
                                (NewSpecialContentBean.SpecialUITimelineData) displayItems.get(topicsBean.getDisplayNum() - 1).getLocalData();
                        ld.setMoreInfo(more.getLocalData());
                    }

                    uiBean.getMoreList().put(topicFullIndex,
                            displayItems.subList(topicsBean.getDisplayNum(), displayItems.size()));
                } else {
                    uiBean.getContent().addAll(displayItems);
                }

                // 添加分割线
                NewSpecialContentBean<Object,
                        NewSpecialContentBean.SpecialUIDividerData> divider = new NewSpecialContentBean<>();
                divider.setLocalData(new NewSpecialContentBean.SpecialUIDividerData(topicIndex));
                uiBean.getContent().add(divider);
            }
        }

        // 只有一个topic的情况下，展开第一个"更多"
        if (CollectionUtils.getSize(uiBean.getIndex()) == 1) {
            // Only the first more item is expanded, and renumbering waits for the single pass at
            // the end of buildContent.
            for (NewSpecialContentBean bean : uiBean.getContent()) {
                if (bean.getLocalData() instanceof NewSpecialContentBean.SpecialUIMoreData) {
                    replaceMoreWithItems(bean);
                    break;
                }
            }
        }

        // 责任编辑
        String ec = rawBean.getEc();
        if (!TextUtils.isEmpty(ec)) {
            NewSpecialContentBean<Object, NewSpecialContentBean.SpecialUIEditorData> bean =
                    new NewSpecialContentBean<>();
            // The editor text is the R.string.md resource formatted with ec, and its index is the
            // kept topic count, one past the last topic index.
            bean.setLocalData(new NewSpecialContentBean.SpecialUIEditorData(CoreContext.getContext().getString(R.string.md, ec),
                    uiBean.getIndex().size()));
            uiBean.getContent().add(bean);
        }

        updateVisibleIndex(uiBean.getContent());
    }

    /**
     * Returns false with no change when the item cannot be expanded; on success the visible
     * indices are renumbered.
     */
    public boolean expandMore(NewSpecialContentBean<Void, NewSpecialContentBean.SpecialUIMoreData> item) {
        boolean replaced = replaceMoreWithItems(item);
        if (!replaced) {
            return false;
        }
        updateVisibleIndex(uiBean.getContent());
        return true;
    }

    private boolean replaceMoreWithItems(NewSpecialContentBean<Void, NewSpecialContentBean.SpecialUIMoreData> item) {
        // Rejects items whose index lies outside the raw topic list; indexOf then finds the item
        // by equals, and a result of 0 or -1 means it is either absent or has no item before it.
        if (item != null && item.getLocalData() != null &&
                item.getLocalData().getIndex() >= 0 && item.getLocalData().getIndex() < rawBean.getTopics().size()) {
            int moreIndex = uiBean.getContent().indexOf(item);
            if (moreIndex <= 0) {
                return false;
            }
            List<NewSpecialContentBean> moreList = uiBean.getMoreList().get(item.getLocalData().getIndex());
            // The item before the more item may carry timeline data pointing at it; that link is
            // cleared because the more item is about to be removed.
            if (uiBean.getContent().get(moreIndex - 1).getLocalData() instanceof NewSpecialContentBean.SpecialUITimelineData) {
                ((NewSpecialContentBean.SpecialUITimelineData) uiBean.getContent().get(moreIndex - 1).getLocalData()).setMoreInfo(null);
            }
            // The hidden items take the more item's place, so [a, b, more, divider] with hidden
            // [c, d] becomes [a, b, c, d, divider].
            uiBean.getContent().remove(moreIndex);
            uiBean.getContent().addAll(moreIndex, moreList);
            return true;
        }
        return false;
    }

    /**
     * Records the chosen tag on the PK item and, when the PK has at least two vote items, adds one
     * to the chosen side and to the sum: tag 0 with counts 10 and 5 and a sum of 15 gives 11, 5
     * and 16.
     */
    public void updatePKVote(SpecialDoPKVoteUseCase.ResponseValue value) {
        if(value == null || !isValidPosition(value.getPosition())){
            return;
        }

        if (!(uiBean.getContent().get(value.getPosition()).getLocalData() instanceof NewSpecialContentBean.SpecialUIPKData)) {
            return;
        }

        NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUIPKData> bean =
                (NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUIPKData>) uiBean.getContent().get(value.getPosition());
        if(bean == null){
            return;
        }
        NewSpecialDocBean doc = bean.getNetData();

        NewSpecialContentBean.SpecialUIPKData localData = bean.getLocalData();
        if (localData == null || doc == null) {
            return;
        }

        NewsItemBean.PKInfoBean pkInfo = doc.getPkInfo();
        if (pkInfo == null) {
            return;
        }

        localData.setTag(value.getTag());
        List<NewsItemBean.VoteItemBean> votes = pkInfo.getVoteitem();
        if (CollectionUtils.isNotEmpty(votes) && votes.size() >= 2) {
            NewsItemBean.VoteItemBean voteA = votes.get(0);
            NewsItemBean.VoteItemBean voteB = votes.get(1);
            if (0 == value.getTag() && voteA != null) {
                voteA.setNum(voteA.getNum() + 1);
            }
            if (1 == value.getTag() && voteB != null) {
                voteB.setNum(voteB.getNum() + 1);
            }
            pkInfo.setSumnum(pkInfo.getSumnum() + 1);
        }
    }

    /**
     * Adds one to each vote item whose id is among the cached selections, so cache [a, c] with
     * counts a 4, b 2, c 1 gives 5, 2, 2; positions out of range or not holding vote data are
     * ignored.
     */
    public void updateVote(SpecialDoPKVoteUseCase.ResponseValue value) {
        if(value == null || !isValidPosition(value.getPosition())){
            return;
        }

        if (!(uiBean.getContent().get(value.getPosition()).getLocalData() instanceof NewSpecialContentBean.SpecialVoteData)) {
            return;
        }

        NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialVoteData> bean =
                (NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialVoteData>) uiBean.getContent().get(value.getPosition());
        if(bean == null){
            return;
        }

        NewSpecialDocBean doc = bean.getNetData();
        NewSpecialContentBean.SpecialVoteData localData = bean.getLocalData();
        if (localData == null || doc == null) {
            return;
        }

        NewSpecialDocBean.VoteInfoBean voteInfoBean = doc.getVoteInfo();
        if (voteInfoBean == null) {
            return;
        }
        List<NewSpecialDocBean.VoteInfoBean.VoteitemBean> votes = voteInfoBean.getVoteitem();
        List<String> selection = localData.getVoteItemCache();

        if (!CollectionUtils.isNotEmpty(votes)) {
            return;
        }

        for (NewSpecialDocBean.VoteInfoBean.VoteitemBean vote : votes) {
            if (selection.contains(vote.getId())) {
                vote.setNum(vote.getNum() + 1);
            }
        }
    }

    /**
     * Cancels the prefetch requests buildContent submitted, which all use this builder as their
     * tag.
     */
    public void register() {
        Prefetcher.cancelByTag(this);
    }

    public String getSid(){
        if(rawBean != null){
            return rawBean.getSid();
        }
        return "";
    }

    private boolean isValidPosition(int position){
        return uiBean != null && position >= 0 && CollectionUtils.isValid(uiBean) && uiBean.getContent().size() > position;
    }

    /**
     * Returns the first position whose net data is a doc with PK info carrying an equal vote id,
     * or -1; each item's net data is cast to NewSpecialDocBean along the way.
     */
    public int findPKPositionByVoteId(String voteId){
        if(uiBean == null || !CollectionUtils.isNotEmpty(uiBean.getContent())){
            return -1;
        }

        for(int i = 0; i< uiBean.getContent().size(); i++){
            NewSpecialContentBean contentBean = uiBean.getContent().get(i);
            NewSpecialDocBean doc = (NewSpecialDocBean) contentBean.getNetData();
            if(CollectionUtils.isValid(doc) && CollectionUtils.isValid(doc.getPkInfo()) && TextUtils.equals(doc.getPkInfo().getVoteid(),voteId)){
                return i;
            }
        }

        return -1;
    }

    /**
     * Null entries count as 0, so counts 3, 0 and 7 give 10; null info or an empty list gives 0.
     */
    public static int getVoteTotal(NewSpecialDocBean.VoteInfoBean voteInfo) {
        if (voteInfo == null) {
            return 0;
        }
        List<NewSpecialDocBean.VoteInfoBean.VoteitemBean> voteItems = voteInfo.getVoteitem();
        if (voteItems == null || voteItems.isEmpty()) {
            return 0;
        }
        int total = 0;
        for (NewSpecialDocBean.VoteInfoBean.VoteitemBean item : voteItems) {
            total += item != null? item.getNum() : 0;
        }
        return total;
    }

    public static boolean hasVoteItemCache(NewSpecialContentBean.SpecialVoteData localData) {
        if (localData == null) {
            return false;
        }
        List<String> cache = localData.getVoteItemCache();
        return cache != null && !cache.isEmpty();
    }

    /**
     * Numbers only the items that carry both net and local data, in list order: for [header, doc,
     * divider, doc] where only the docs carry net data, the docs get 0 and 1.
     */
    private void updateVisibleIndex(List<NewSpecialContentBean> content) {
        if (content == null || content.size() <= 0) {
            return;
        }
        int index = 0;
        for (NewSpecialContentBean bean : content) {
            if (bean.getNetData() == null || bean.getLocalData() == null) {
                continue;
            }
            bean.getLocalData().setVisibleIndex(index++);
        }
    }
}
