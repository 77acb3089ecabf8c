/*
 * Builds a card with a header, a horizontal item list and a tail, each inflated from a ViewStub
 * whose layout subclasses can swap. Binding a bean runs a fixed sequence: base data, the recommend
 * animator switch, footer config, text colours, the item adapter, the optional extra view, then
 * divider colours. The adapter is created on the first bind and keeps the refresh id and show
 * style read from that first bean; later binds only replace its items. Each list cell is tagged
 * with an event cell for click reporting, and the last clicked item and position are kept so
 * read-status events can be handed to subclasses.
 */
package com.netease.newsreader.newarch.base.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.netease.cm.ui.recyclerview.BaseListAdapter;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.nr.base.read.bean.ReadStatusBean;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;
import com.netease.nr.biz.reader.follow.recommend.RecommendAnimatorManager;
import com.netease.nr.biz.reader.publish.view.RightLottieRecyclerView;

import java.util.List;

/**
 * Holder样式
 * ---------
 * |       |
 * | Title |
 * |       |
 * |       |
 * |-------|
 * |       |
 * | Body  |
 * |       |
 * |-------|
 * |---,---|
 */

public abstract class BaseCardHolder<T extends IListBean, D> extends ListItemHolder implements ExposureHelper2.ExposureHolder, EventListener<ReadStatusBean> {
    private RecyclerView recyclerView;
    private RecommendAnimatorManager recommendManager;
    private ItemAdapter adapter;
    private MyTextView titleView;
    private MyTextView subtitleView;

    /**
     * Stays empty until a NewsItemBean is bound; it is returned as the exposure item type and
     * passed to createAdapter.
     */
    private String refreshId = "";

    private String docId;
    private String showStyle;

    private RecyclerView.ItemDecoration itemDecoration;

    private View extraView;
    /**
     * Null, with position 0, until a list cell is clicked; onEvent forwards these with each
     * read-status event.
     */
    private D selectedItem;
    private int selectedPosition;
    private View stubView;

    protected RecommendAnimatorManager getRecommendManager() {
        return recommendManager;
    }

    private void applyConfig(RecomFooter factory) {
        if (factory == null || getLottieRecyclerView() == null) {
            return;
        }

        getLottieRecyclerView().getConfigManager().updateConfig(factory);
    }

    public BaseCardHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<T> fieldProvider) {
        // The base layout must contain the three stubs and the RightLottieRecyclerView, since the
        // constructor uses them without null checks.
        super(imageLoader, parent, R.layout.b2, fieldProvider);
        CommonManager.getInstance().getDeviceManager().setBackground(getItemView(), R.drawable.b3);
        ViewStub stubHead = (ViewStub) findChildView(R.id.a45);
        ViewStub stubBody = (ViewStub) findChildView(R.id.a44);
        ViewStub stubTail = (ViewStub) findChildView(R.id.a0q);
        stubHead.setLayoutResource(getHeaderLayoutId());
        stubBody.setLayoutResource(getSecondLayoutId());
        stubTail.setLayoutResource(getThirdLayoutId());

        // A ViewStub can inflate only once, so the layout ids are taken from the overridable
        // getters before inflation; only the header's inflated view is kept.
        stubView = stubHead.inflate();
        stubBody.inflate();
        stubTail.inflate();

        itemDecoration = createItemDecoration();

        this.recyclerView = getRecyclerView2();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));

        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        recommendManager = new RecommendAnimatorManager(getRecyclerView2());

        getLottieRecyclerView().setAnimatorManager(recommendManager);

        // Read-status listening follows window attachment, so a detached holder receives no
        // events; both callbacks check shouldTrackRead, which is false by default.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (shouldTrackRead()) {
                    NRSupport.getInstance().getCache().register("key_read_action", BaseCardHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (shouldTrackRead()) {
                    NRSupport.getInstance().getCache().unregister("key_read_action", BaseCardHolder.this);
                }
            }
        });
    }

    protected int getHeaderLayoutId() {
        return R.layout.um;
    }

    protected int getSecondLayoutId() {
        return R.layout.av;
    }

    protected int getThirdLayoutId() {
        return R.layout.us;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public void setData(Object data) {
        bindItem((T) data);
    }

    public void bindItem(T t) {
        super.setData(t);

        // With the default shouldShowHeader the animator is disabled for every bean.
        recommendManager.setEnabled(shouldShowHeader(t));

        applyConfig(getItemConfig(t));

        applyTextColors(t);

        bindAdapter(t);

        bindExtraView(t);

        applyDecorColors();
    }

    protected void applyTextColors(T t) {
        CommonManager.getInstance().getDeviceManager().setTextColor(getTitleView(), R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(getSubtitleView(), R.color.t5);
    }

    protected void bindAdapter(T t) {
        // Only the first bind creates the adapter, so refreshId and showStyle come from the first
        // bean and are not updated when the holder is rebound to another bean.
        if (adapter == null) {
            if (t instanceof NewsItemBean) {
                NewsItemBean newsItemBean = (NewsItemBean) t;
                refreshId = newsItemBean.getRefreshId();
                showStyle = newsItemBean.getRawShowStyle();
            }
            adapter = createAdapter(refreshId);
        }

        // Unlike refreshId, the exposure id is recomputed on every bind.
        docId = getDocId(t);

        List<D> items = getItems(t);
        // When getItems returns null, the adapter keeps its previous items, is not set on the list
        // again and onListBound is not called.
        if (items != null && recyclerView != null) {
            adapter.setItemsSilently(items, true);
            recyclerView.setAdapter(adapter);
            onListBound(items);
        }
    }

    protected abstract List<D> getItems(T t);

    protected void bindExtraView(T bean) {
        View extraView = getExtraView();
        if (extraView == null) {
            return;
        }

        MyTextView textView = (MyTextView) findChildView(R.id.a0n);
        // The default text is the field provider's location name, or empty without a provider;
        // empty text hides the whole extra view.
        if (!TextUtils.isEmpty(getExtraText(bean))) {
            textView.setText(getExtraText(bean));
            extraView.setVisibility(View.VISIBLE);
            CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.sq);
            CommonManager.getInstance().getDeviceManager().setCompoundDrawables(textView, 5, 0, 0, R.drawable.abv, 0);
            CommonManager.getInstance().getDeviceManager().setBackground(extraView, R.drawable.b3);

        } else {
            extraView.setVisibility(View.GONE);
        }
    }

    protected void applyDecorColors() {
        CommonManager.getInstance().getDeviceManager().setBackgroundColor(findChildView(R.id.bi_), R.color.tc);
        CommonManager.getInstance().getDeviceManager().setBackgroundColor(findChildView(R.id.u5), R.color.tc);
    }

    protected String getExtraText(T t) {
        if (getFieldProvider() != null) {
            return getFieldProvider().getLocationName(t);
        }
        return "";
    }

    protected String getDocId(T t) {
        if (t instanceof NewsItemBean) {
            NewsItemBean newsItemBean = (NewsItemBean) t;
            String skipId = newsItemBean.getSkipID();
            // A non-empty skip id takes priority; for example, an empty skip id with doc id D1
            // gives D1, while skip id S1 gives S1 whatever the doc id.
            return TextUtils.isEmpty(skipId) ? newsItemBean.getDocid() : skipId;
        } else {
            return "";
        }
    }

    public void onEvent(String key, int event, int flag, ReadStatusBean param) {
        // Only non-null events under the read-action key are forwarded; event and flag are
        // ignored.
        if (param != null && "key_read_action".equals(key)) {
            onReadStatus(param, selectedItem, selectedPosition);
        }
    }

    protected void onReadStatus(ReadStatusBean bean, D data, int position) {

    }

    protected boolean shouldTrackRead() {
        return false;
    }

    protected void onListBound(List<D> items) {

    }

    protected abstract ItemAdapter createAdapter(String refreshId);

    protected RecomFooter getItemConfig(T t) {
        return null;
    }

    protected boolean shouldShowHeader(T t) {
        return false;
    }

    protected View getStubView() {
        return stubView;
    }

    protected ItemAdapter getAdapter() {
        return adapter;
    }

    protected MyTextView getTitleView() {
        // The lookup is cached once it succeeds; if the view is missing, null is returned and the
        // lookup runs again on the next call.
        if (titleView == null) {
            View titleParent = findChildView(R.id.bhk);
            if (titleParent != null) {
                titleView = (MyTextView) titleParent;
            }
        }
        return titleView;
    }

    protected MyTextView getSubtitleView() {
        if (subtitleView == null) {
            View titleParent = findChildView(R.id.aiq);
            if (titleParent != null) {
                subtitleView = (MyTextView) titleParent;
            }
        }
        return subtitleView;
    }

    protected View getExtraView() {
        if (extraView == null) {
            extraView = findChildView(R.id.a0m);
        }
        return extraView;
    }

    @Override
    public boolean isExposable() {
        return itemView != null;
    }

    @Override
    public RecyclerView getRecyclerView2() {
        // Null when the layout has no lottie view.
        return getLottieRecyclerView() != null ? getLottieRecyclerView().getRecyclerView() : null;
    }

    public RightLottieRecyclerView getLottieRecyclerView() {
        return (RightLottieRecyclerView) findChildView(R.id.al4);
    }

    @Override
    public abstract String getRefreshId2();

    @Override
    public String getExposureId() {
        return docId;
    }

    @Override
    public String getItemType() {
        // Returns the refresh id captured at the first bind, not a per-item type.
        return refreshId;
    }

    public abstract class ItemAdapter extends BaseListAdapter<D, ItemHolder> {
        private String sourceId;

        public ItemAdapter(String sourceId) {
            this.sourceId = sourceId;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(final ItemHolder holder, final int position) {
            holder.setData(getItem(position));
            bindGalaxyTag(holder, getItem(position), position);
            bindClickListener(holder, getItem(position), position);
        }

        private void bindGalaxyTag(ItemHolder holder, D t, int position) {
            // The position is stored 1-based, so the first cell reports 1; the first argument is
            // the card's refresh id via the outer getItemType.
            ListItemEventCell cell = new ListItemEventCell(BaseCardHolder.this.getItemType(), getItemId(t), getItemType(t), position + 1);
            if (!TextUtils.isEmpty(showStyle)) {
                cell.setExtraFrom(showStyle);
            }
            // The cell is kept as a view tag under R.id.u5 so the click listener can read it back
            // from the clicked view.
            holder.itemView.setTag(R.id.u5, cell);
        }

        private void bindClickListener(final ItemHolder holder, final D d, final int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is recorded before the subclass hook and the report, so a
                    // read-status event that follows sees this cell.
                    selectedItem = d;
                    selectedPosition = position;
                    onItemClick(d, position);
                    Object object = v.getTag(R.id.u5);
                    if (object != null && object instanceof ListItemEventCell) {
                        ListItemEventCell cell = (ListItemEventCell) object;
                        // Reported with the current column as the open way, the subclass's refresh
                        // id and the card's exposure id as the source.
                        reportGalaxy(GalaxyManager.getCurrentColumn(), getRefreshId2(), BaseCardHolder.this.getExposureId(), cell);
                    }
                }
            });
        }

        protected void onItemClick(D d, int position) {

        }

        protected void reportGalaxy(String openWay, String refreshId, String source, ListItemEventCell cell) {
            GalaxyEventSender.sendHorizontalListItemClick(openWay, refreshId, source, cell);
        }

        protected abstract String getItemType(D d);

        protected abstract String getItemId(D d);
    }

    public class ItemHolder extends ListItemHolder<D> {
        public ItemHolder(ImageManager imageLoader, ViewGroup parent, int layoutId) {
            super(imageLoader, parent, layoutId);
        }

        public ItemHolder(ImageManager imageLoader, ViewGroup parent, int layoutId, ItemFieldProvider<D> fieldProvider) {
            super(imageLoader, parent, layoutId, fieldProvider);
        }
    }
}
