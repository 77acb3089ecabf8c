/*
 * Adapter for the news feed. It picks a view type for each bean, builds holders through a milk
 * factory, a book holder or a reader fallback factory, and on each bind resets and redraws
 * dividers, unlike and more icons, exposure tags and the active divider. In header mode it tracks
 * an insert position: the caller's currentPosition plus headerCount, which is the number of
 * non-news rows counted around that position each time the data is replaced. Emptiness, the footer
 * and the insert position all depend on whether the no-more footer is shown. Selection ids and a
 * filter keyword stored here are passed to exposure tagging on every bind.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.StateViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.ad.AdItemConverter;
import com.netease.newsreader.newarch.base.exposure.ExposureTags;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.NewsHolder;
import com.netease.newsreader.newarch.base.holder.StatusHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.BaseShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.topic.MilkHolderFactory;
import com.netease.newsreader.newarch.base.holder.topic.ReaderHolderFactory;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.book.BookItemInfoProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsListAdapter<HD> extends ListAdapter2<IListBean, HD> {

    private MilkHolderFactory holderFactory;
    private UnlikeClickListener itemClickListener;
    private ReaderHolderFactory fallbackHolderFactory;

    private BookItemInfoProvider bookHolderData = new BookItemInfoProvider();
    private AdCardCallbacks.AdFeedbackListener adFeedbackListener;
    private ListRefreshCallback headerInfo;
    private ItemBoundListener itemBoundListener;
    private boolean headerEnabled = false;
    /**
     * Non-news rows, plus a special news row at the insert slot, counted at or just after the
     * insert position. Recomputed only by a replacing setData in header mode.
     */
    private int headerCount = 0;
    /**
     * Set by the caller and -1 until then. setData counts header rows only when this is above 0.
     */
    private int currentPosition = -1;
    /**
     * Grows across setSelection calls; repeated ids collapse because it is a set.
     */
    private Set<Integer> selectedIds = new HashSet<>();
    private String filterKeyword;

    public NewsListAdapter(ImageManager imageLoader) {
        super(imageLoader);
        holderFactory = createHolderFactory();
        fallbackHolderFactory = createFallbackHolderFactory();
    }

    protected MilkHolderFactory createHolderFactory() {
        return new MilkHolderFactory(new AdItemConverter(), null);
    }

    protected ReaderHolderFactory createFallbackHolderFactory() {
        return new ReaderHolderFactory(NewsItemInfoProvider.INSTANCE);
    }

    public void setItemBoundListener(ItemBoundListener itemBoundListener) {
        this.itemBoundListener = itemBoundListener;
    }


    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    protected boolean isHeaderEnabled() {
        return this.headerEnabled;
    }

    /**
     * Moves currentPosition only; headerCount is not recounted until the next replacing setData.
     */
    public void decrementPosition() {
        currentPosition--;
    }

    /**
     * For example, currentPosition 5 with headerCount 2 gives 7.
     */
    public int getAdjustedPosition() {
        return currentPosition + headerCount;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getInsertPosition() {
        // One less when the no-more footer is shown: currentPosition 5 and headerCount 2 give 7
        // with load more and 6 without.
        return currentPosition + headerCount - (isLoadMoreAvailable() ? 0 : 1);
    }

    public void setUnlikeClickListener(UnlikeClickListener unlikeClickListener) {
        this.itemClickListener = unlikeClickListener;
    }

    public void setAdFeedbackListener(AdCardCallbacks.AdFeedbackListener adFeedbackListener) {
        this.adFeedbackListener = adFeedbackListener;
    }

    public void setHeaderInfo(ListRefreshCallback headerInfo) {
        this.headerInfo = headerInfo;
    }

    public ListRefreshCallback getHeaderInfo() {
        return headerInfo;
    }

    public void clearHeaderInfo() {
        this.headerInfo = null;
    }

    public boolean isLoadMoreAvailable() {
        return !isNoMoreFooterShown();
    }

    @Override
    public boolean isEmpty() {
        // True only with no data rows and the no-more footer hidden. An empty list that shows
        // no-more counts as not empty.
        return getDataCount() == 0 && isLoadMoreAvailable();
    }

    public void setSelection(List<Integer> selectionIds, String filterKeyword) {
        if (DataUtils.isNotEmpty(selectionIds)) {
            // New ids are added to the earlier selection, not swapped for it. The keyword below is
            // always replaced, even by null.
            selectedIds.addAll(selectionIds);
        }
        this.filterKeyword = filterKeyword;
    }

    public void clearSelection() {
        selectedIds.clear();
        this.filterKeyword = "";
    }

    @Override
    public <D extends IListBean> void setData(List<D> list, boolean isReplaced) {
        if (list != null) {
            // Counting runs only on a full replace in header mode; appends keep the previous
            // headerCount.
            if (isHeaderEnabled() && isReplaced) {
                headerCount = 0;
                // 统计插入位置及其之前的非新闻item数量
                if (currentPosition > 0 ) {
                    int i = 0;
                    // The bound is re-read on every pass and grows by one each time headerCount
                    // grows, so every non-news row found extends the scan. Example:
                    // currentPosition 3 with load more and list [non-news, news, news, news,
                    // news]: i=0 counts (bound 3 becomes 4), i=1..3 are news, and i=4 is the
                    // insert slot, which counts only if it is special. headerCount ends at 1.
                    for (i = 0; i <= getInsertPosition() && i < list.size(); i++) {
                        IListBean bean = list.get(i);
                        if(!(bean instanceof NewsItemBean)) {
                            headerCount++;
                        } else if(i ==  getInsertPosition()) {
                            NewsItemBean item = (NewsItemBean) bean;
                            if (NewsItemTypeChecks.isSpecialStart(item) || NewsItemTypeChecks.isSpecialItem(item)) {
                                headerCount++;
                            }
                        }

                    }
                    // Resumes where the first loop stopped and counts non-news rows up to the
                    // first news row.
                    for (; i < list.size(); i++) {//继续计数紧随其后的非新闻item
                        if (!(list.get(i) instanceof NewsItemBean)) {
                            headerCount++;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        super.setData(list, isReplaced);
    }

    @Override
    public BaseViewHolder<Integer> createFooterHolder(ImageManager imageLoader, ViewGroup parent, int position) {
        // Header mode uses StatusHolder as the footer instead of the base footer.
        if (isHeaderEnabled()) {
            return new StatusHolder(parent);
        }
        return super.createFooterHolder(imageLoader, parent, position);
    }

    @Override
    public BaseViewHolder<HD> createHeaderHolder(ImageManager imageLoader, ViewGroup parent, int position) {
        return new HeaderGuideHolder(imageLoader, parent);
    }

    public void refreshFooter() {
        // Header mode puts the footer into state 2 through setFooterLoading; otherwise the current
        // footer value is applied again.
        if (isHeaderEnabled()) {
            setFooterLoading();
        } else {
            updateFooterState(getFooter());
        }
    }

    public void setFooterLoading() {
        updateFooterState((Integer) 2);
    }

    @Override
    public int getDataItemType(int position) {
        return getItemViewType2(position);
    }

    public int getItemViewType2(int position) {
        // Maps beans to view types: -1 for a missing bean, the ad style type for ads, the resolved
        // show style for news, and 1 for any other bean.
        IListBean bean = getItemData(position);

        if (bean == null) {
            return -1;
        }
        int viewType = 0;/////默认TYPE
        if (bean instanceof AdItemBean) {
            AdItemBean itemBean = (AdItemBean) bean;
            viewType = NewsListAdModel.getAdStyleType(itemBean);
        } else if (bean instanceof NewsItemBean) {
            NewsItemBean itemBean = (NewsItemBean) bean;
            viewType = NewsItemShowStyleResolver.getItemShowStyle(itemBean);
        } else {
            viewType = 1;
        }
        return viewType;
    }

    public ListItemHolder createListHolder(ImageManager imageLoader, ViewGroup parent, int viewType) {
        ListItemHolder holder;
        //书籍类型
        if (viewType == 49) {
            holder = new NewsHolder(imageLoader, parent, bookHolderData);
            return holder;
        }

        // Milk types are checked first. The ad feedback listener is set on the shared factory
        // before each creation, so the new holder gets the current listener.
        if (MilkHolderFactory.isMilkType(viewType) && holderFactory != null) {
            holderFactory.setListener(adFeedbackListener);
            holder = holderFactory.createHolder(viewType, imageLoader, parent);
        } else if (ReaderHolderFactory.isListStyle(viewType)) {
            holder = fallbackHolderFactory.createHolder(viewType, imageLoader, parent, RecommendAccessor.instance);
        } else if (fallbackHolderFactory != null) {
            holder = fallbackHolderFactory.createHolder(viewType, imageLoader, parent);
        } else {
            holder = new ReaderHolderFactory(NewsItemInfoProvider.INSTANCE).createHolder(viewType, imageLoader, parent);
        }
        return holder;
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageLoader, ViewGroup parent, int viewType) {
        return createListHolder(imageLoader, parent, viewType);
    }

    public BaseViewHolder onCreateFooterHolder(ImageManager imageLoader, ViewGroup parent, int position) {
        return createFooterHolder(imageLoader, parent, position);
    }

    @Override
    protected void onBindItemHolder(BaseViewHolder holder, int position) {
        // The order matters: dividers and the hide reset run before bindItemExtras, which may show
        // the unlike and more icons again for this row.
        super.onBindItemHolder(holder, position);
        bindDivider(holder, position);
        // View复用时重置这些View的显隐
        View view = holder.findChildView(R.id.bpt);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = holder.findChildView(R.id.bpa);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = holder.findChildView(R.id.bpb);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = holder.findChildView(R.id.a77);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // The active divider and unlike icon are bound only in header mode, and only for
        // ListItemHolder.
        if (isHeaderEnabled() && holder instanceof ListItemHolder) {
            bindItemExtras((ListItemHolder) holder, position);
        }
        bindExposureTags(holder, position);
        // The listener fires last, after all view state for the row is set.
        if (itemBoundListener != null) {
            itemBoundListener.onItemBound(getItemData(position));
        }
    }

    /**
     * Both dividers are shown first, so a reused view starts from a known state, and are then
     * hidden based on the neighbouring rows. A row with an unlike icon hides bi_ at position 0 or
     * when the previous row has an extra badge. Any other row hides bi_, and hides u5 when the
     * next row has an unlike icon.
     */
    protected void bindDivider(BaseViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        ViewUtils.show(holder.findChildView(R.id.bi_));
        ViewUtils.show(holder.findChildView(R.id.u5));

        if (hasUnlikeIcon(getItemData(position))) {
            View divider = holder.findChildView(R.id.bi_);
            if (divider != null) {
                if (position > 0) {
                    if (hasExtraBadge(getItemData(position - 1))) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    divider.setVisibility(View.GONE);
                }
            }
        } else {
            ViewUtils.gone(holder.findChildView(R.id.bi_));
            View divider = holder.findChildView(R.id.u5);
            // The last row has no next row to check, so its u5 stays shown.
            if (divider != null  && position < getDataCount() - 1) {
                if (hasUnlikeIcon(getItemData(position + 1))) {
                    divider.setVisibility(View.GONE);
                }
            }
        }
        // Padding handling runs only when the server config turns on the city stick visual.
        if(ServerConfigManager2.getInstance().isCityStickVisual()){
            bindBottomPadding(holder,position);
        }
    }

    /**
     * When this row and the next both have interest "S", u5 is hidden and a7r's bottom padding is
     * set to 0, with the original value kept in tag b3x. A later bind that doesn't match restores
     * the kept value. For example, padding 24 is saved and set to 0, then goes back to 24 when the
     * view is reused for a non-matching row.
     */
    private void bindBottomPadding(BaseViewHolder holder, int position) {
        View divider = holder.findChildView(R.id.u5);
        if (divider != null  && position < getDataCount() - 1) {
            IListBean currentItem = getItemData(position);
            IListBean nextItem =  getItemData(position + 1);
            View view = holder.findChildView(R.id.a7r);
            if(view != null){
                if(isSpecialInterest(currentItem) && isSpecialInterest(nextItem)){
                    divider.setVisibility(View.GONE);
                    // Saved only once, so a reused view whose padding is already 0 doesn't
                    // overwrite the original.
                    if(view.getTag(R.id.b3x) == null){
                        view.setTag(R.id.b3x,view.getPaddingBottom());
                    }
                    view.setPadding(view.getPaddingLeft(),view.getPaddingTop(),view.getPaddingRight(),0);
                }else if (view.getTag(R.id.b3x) != null && view.getTag(R.id.b3x) instanceof Integer){
                    view.setPadding(view.getPaddingLeft(),view.getPaddingTop(),view.getPaddingRight(), (Integer) view.getTag(R.id.b3x));
                }
            }
        }
    }

    private boolean isSpecialInterest(IListBean item) {
        if(item == null){
            return  false;
        }
        return item instanceof NewsItemBean && "S".equals(((NewsItemBean) item).getInterest());
    }

    private void bindItemExtras(ListItemHolder holder, int position) {
        bindActiveDivider(holder, position);
        bindUnlikeIcon(holder, position);
    }

    /**
     * 仅在插入位置的item上绑定
     */
    protected void bindActiveDivider(ListItemHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Only the row at getInsertPosition gets the active divider. Round corners apply only to
        // BaseShowStyleHolder rows that report them.
        if(position == getInsertPosition()){
            ListItemBinder.bindActiveDivider(
                    holder,
                    getItemData(position),
                    holder.getItemListener2(),
                    holder instanceof BaseShowStyleHolder && ((BaseShowStyleHolder) holder).getRoundCorners(),
                    headerInfo
            );
        }
    }

    private void bindUnlikeIcon(final ListItemHolder holder, final int position) {
        // Out-of-range positions, non-news rows and rows with no unlike reason keep the icons
        // hidden by the reset in onBindItemHolder.
        if (holder == null || position < 0 || position >= getDataCount()) {
            return;
        }

        IListBean newsItemBean = getItemData(position);
        if (newsItemBean == null || !(newsItemBean instanceof NewsItemBean)) {
            return;
        }
        final NewsItemBean bean = (NewsItemBean) newsItemBean;
        if (bean.getUnlikeReason() == null) {
            return;
        }

        ImageView ivUnLike = null;
        // News items converted from milk to show style use bpb; the rest use bpa.
        if (bean.isMilkHolderConvertToShowStyle()) {
            ivUnLike = (ImageView) holder.findChildView(R.id.bpb);
        } else {
            ivUnLike = (ImageView) holder.findChildView(R.id.bpa);
        }

        // Shown unless the item is a recommend item that has more actions; a77 below follows the
        // same rule.
        if (ivUnLike != null && (!NewsItemTypeChecks.isRecommend(bean) || !DataUtils.isNotEmpty(bean.getMoreActions()))) {
            ivUnLike.setVisibility(View.VISIBLE);
            CommonManager.getInstance().getDeviceManager().setImageDrawable(ivUnLike, R.drawable.ad1);
        }

        View moreIcon = holder.findChildView(R.id.a77);
        if (moreIcon != null && (!NewsItemTypeChecks.isRecommend(bean) || !DataUtils.isNotEmpty(bean.getMoreActions()))) {
            moreIcon.setVisibility(View.VISIBLE);
            final ImageView finalIvUnLike = ivUnLike;
            // itemClickListener is read at click time, so a listener set after binding still gets
            // the click. The bean, view and position are the ones captured at bind time.
            final View.OnClickListener unlikeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUnlikeClick(bean, holder.itemView, finalIvUnLike, position);
                    }
                }
            };
            // The unlike icon and a77 both trigger the same callback.
            ViewUtils.setClickListener(ivUnLike, unlikeClickListener);
            holder.setChildClickListener(R.id.a77, unlikeClickListener);
        }
    }

    protected void bindExposureTags(BaseViewHolder holder, int position) {
        // A fresh list copy of the selected ids is passed on every bind.
        ExposureTags.bindListTags(holder, position, getDataCount(), new ArrayList<>(selectedIds), filterKeyword);
    }

    protected boolean hasUnlikeIcon(IListBean item) {
        if (!(item instanceof NewsItemBean)) {
            return false;
        }
        NewsItemBean bean = (NewsItemBean) item;
        // The last term groups as hasShowStyle && !isMilkConvertToShowStyle, because && binds
        // tighter than ||.
        return NewsItemTypeChecks.isSpecialStart(bean)
                || NewsItemTypeChecks.isRecommend(bean)
                || NewsItemTypeChecks.isRssType(bean)
                || NewsItemTypeChecks.hasVideoAlbums(bean)
                || NewsItemTypeChecks.hasShortVideos(bean)
                || NewsItemTypeChecks.isColumnLink(bean)
                || NewsItemTypeChecks.isSpecialUnfoldSingle(bean)
                || NewsItemTypeChecks.isSpecialUnfoldDouble(bean)
                || NewsItemTypeChecks.isTopicSpecial(bean)
                || NewsItemTypeChecks.isMotifRecom(bean)
                || NewsItemTypeChecks.isSubscribedRss(bean)
                || NewsItemTypeChecks.isRecMotifOrUser(bean)
                || NewsItemTypeChecks.hasShowStyle(bean) && !NewsItemTypeChecks.isMilkConvertToShowStyle(bean);
    }

    protected boolean hasExtraBadge(IListBean item) {
        if (!(item instanceof NewsItemBean)) {
            return false;
        }
        NewsItemBean bean = (NewsItemBean) item;
        // Same checks as hasUnlikeIcon except that the first is isSpecialEnd instead of
        // isSpecialStart. bindDivider applies it to the previous row.
        return NewsItemTypeChecks.isSpecialEnd(bean)
                || NewsItemTypeChecks.isRecommend(bean)
                || NewsItemTypeChecks.isRssType(bean)
                || NewsItemTypeChecks.hasVideoAlbums(bean)
                || NewsItemTypeChecks.hasShortVideos(bean)
                || NewsItemTypeChecks.isColumnLink(bean)
                || NewsItemTypeChecks.isSpecialUnfoldSingle(bean)
                || NewsItemTypeChecks.isSpecialUnfoldDouble(bean)
                || NewsItemTypeChecks.isTopicSpecial(bean)
                || NewsItemTypeChecks.isMotifRecom(bean)
                || NewsItemTypeChecks.isSubscribedRss(bean)
                || NewsItemTypeChecks.isRecMotifOrUser(bean)
                || NewsItemTypeChecks.hasShowStyle(bean) && !NewsItemTypeChecks.isMilkConvertToShowStyle(bean);
    }

    public interface UnlikeClickListener {
        void onUnlikeClick(NewsItemBean bean, View itemView, View icon, int position);
    }

    public interface ItemBoundListener {
        void onItemBound(IListBean bean);
    }
}
