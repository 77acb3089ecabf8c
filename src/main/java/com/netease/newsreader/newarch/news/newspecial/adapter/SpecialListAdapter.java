/*
 * Adapts NewSpecialContentBean items for a news list: it maps each item's local view type to a
 * holder, unwraps plain news items for binding, and turns holder clicks into presenter calls.
 * Plain item clicks reach dispatchItemClick through the data binder set in the constructor. Action
 * codes and child clicks reach onItemClick3 and onItemChildClick through the header binder, and
 * listConfig sees them first. bindExposureTags stores a ListItemEventCell on each item view that
 * is backed by a doc bean. Every item in getItems() must be a NewSpecialContentBean, because
 * getItemViewType2 casts it without a check.
 */
package com.netease.newsreader.newarch.news.newspecial.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.topic.ReaderHolderFactory;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemClickHandler;
import com.netease.newsreader.newarch.news.list.base.NewsItemInfoProvider;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.base.RecommendAccessor;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialItemInfo;
import com.netease.newsreader.newarch.news.newspecial.util.NewSpecialContentDelegate;
import com.netease.newsreader.newarch.news.newspecial.holder.CycleHolder;
import com.netease.newsreader.newarch.news.newspecial.holder.DividerHolder;
import com.netease.newsreader.newarch.news.newspecial.holder.EditorHolder;
import com.netease.newsreader.newarch.news.newspecial.holder.IndexHolder;
import com.netease.newsreader.newarch.news.newspecial.holder.MoreHolder;
import com.netease.newsreader.newarch.news.newspecial.holder.SpecialItemHolder;
import com.netease.newsreader.newarch.news.newspecial.holder.SpecialPkHolder;
import com.netease.newsreader.newarch.news.newspecial.holder.SpecialTimelineHolder;
import com.netease.newsreader.newarch.news.newspecial.holder.VoteCard;
import com.netease.newsreader.newarch.news.newspecial.presenter.SpecialContract;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class SpecialListAdapter extends NewsListAdapter implements ItemClickListener<IListBean> {
    /**
     * Gets the first look at every action code and child click, and when it returns true the
     * adapter stops there.
     */
    private ListItemClickHandler listConfig;
    /**
     * Shared by every SpecialTimelineHolder this adapter creates.
     */
    private ItemFieldProvider helper;
    private SpecialContract.Presenter presenter;

    public SpecialListAdapter(ImageManager imageLoader, SpecialContract.Presenter presenter, ListItemClickHandler listConfig) {
        super(imageLoader);
        this.presenter = presenter;
        this.helper = new NewSpecialContentDelegate();
        this.listConfig = listConfig;
        // This adapter handles the holders' action codes and child clicks itself.
        setHeaderBinder(this);
        // Plain item clicks are routed to dispatchItemClick, and child clicks arriving through
        // this binder are ignored.
        setDataBinder(new ItemClickListener<IListBean>() {
            @Override
            public void onItemClick3(BaseViewHolder<IListBean> holder, int position) {
                dispatchItemClick(holder, holder == null ? null : holder.getData3());
            }

            @Override
            public void onItemChildClick(BaseViewHolder<IListBean> holder, Object obj, int position) {

            }
        });
    }

    /**
     * 重写创建holder方法
     */
    @Override
    public ListItemHolder createListHolder(ImageManager imageLoader, ViewGroup parent, int viewType) {
        // Sends list-holder creation through createItemHolder so the view types below are
        // honoured.
        return createItemHolder(imageLoader, parent, viewType);
    }

    /**
     * 计算内容点击事件
     */
    public void dispatchItemClick(BaseViewHolder<IListBean> holder, IListBean data) {
        // The doc check runs first, so a wrapper holding a doc bean always leads to a load call,
        // and the SpecialUIMoreData branch only sees wrappers whose net data isn't a
        // NewSpecialDocBean. A doc with PK info loads more votes from its URL, and one without is
        // loaded at the holder's adapter position. Any other data type is ignored.
        if (data instanceof NewSpecialContentBean) {
            NewSpecialContentBean contentBean = (NewSpecialContentBean) data;
            Object object = contentBean.getNetData();
            NewSpecialContentBean.AbSpecialUILocalData uiData = contentBean.getLocalData();
            if (object instanceof NewSpecialDocBean) {
                NewSpecialDocBean docData = (NewSpecialDocBean) object;
                if (docData.getPkInfo() != null) {
                    presenter.loadMoreDocs(docData.getPkInfo().getMoreVotesUrl(), docData, holder);
                } else {
                    presenter.loadDoc(docData, holder.getAdapterPosition(), holder);
                }
            } else if (uiData instanceof NewSpecialContentBean.SpecialUIMoreData) {
                presenter.onContentChanged(contentBean);
            }
        } else if (data instanceof NewSpecialDocBean) {
            // A bare doc bean is loaded the same way as a wrapped one without PK info, and holder
            // must be non-null here.
            presenter.loadDoc((NewSpecialDocBean) data, holder.getAdapterPosition(), holder);
        }
    }

    @Override
    public Object getItem(int position) {
        // Holders bind whatever getItemBean returns, which is the unwrapped NewsItemBean where
        // there is one.
        return getItemBean(position);
    }

    //这里为这期专题列表的view type
    @Override
    public int getItemViewType2(int position) {
        // Reads the raw list rather than getItem, so wrapped news items still report their
        // wrapper's local view type; any other item type here throws ClassCastException.
        return ((NewSpecialContentBean) getItems().get(position)).getLocalData().getItemViewType();
    }

    @Override
    public ListItemHolder createItemHolder(ImageManager imageLoader, ViewGroup parent, int viewType) {
        ListItemHolder holder;
        // Codes 1000 to 1007 and 7 map to this package's holders. Every other code goes to a new
        // ReaderHolderFactory, backed by RecommendAccessor for list styles and by
        // NewsItemInfoProvider otherwise.
        switch (viewType) {
            case 1001:
                holder = new IndexHolder(imageLoader, parent, R.layout.kc);
                break;
            case 1000:
                holder = new EditorHolder(imageLoader, parent, R.layout.kb);
                break;
            case 1007:
                holder = new DividerHolder(imageLoader, parent, R.layout.ka);
                break;
            case 1005:
                holder = new CycleHolder(imageLoader, parent, R.layout.k_);
                break;
            case 1004:
                holder = new SpecialTimelineHolder(imageLoader, parent, R.layout.kg, helper);
                break;
            case 1006:
                holder = new MoreHolder(imageLoader, parent, R.layout.kd);
                break;
            case 1002:
                // The PK holder gets the presenter's special id when it is created.
                holder = new SpecialPkHolder(imageLoader, parent, R.layout.ke, presenter.getSpecialId());
                break;
            case 1003:
                holder = new VoteCard(imageLoader, parent);
                break;
            case 7:
                holder = new SpecialItemHolder(imageLoader, parent, (ItemFieldProvider) NewsItemInfoProvider.INSTANCE);
                break;
            default:
                //根据视图类型选择相应的创建策略
                if (ReaderHolderFactory.isListStyle(viewType)) {
                    holder = new ReaderHolderFactory(RecommendAccessor.instance).createHolder(viewType, imageLoader, parent);
                } else {
                    holder = new ReaderHolderFactory(NewsItemInfoProvider.INSTANCE).createHolder(viewType, imageLoader, parent);
                }
                break;
        }

        return holder;
    }

    /**
     * 对于 UnspecificSpecialUILocalData 类型的数据，直接返回其中的 NewsItemBean，其余情况返回原始数据
     */
    public IListBean getItemBean(int position) {
        // Unwraps only when the local data is UnspecificSpecialUILocalData and the net data is a
        // NewsItemBean; every other item comes back as stored. super.getItem is used because this
        // class's getItem calls back into this method.
        if (super.getItem(position) instanceof NewSpecialContentBean) {
            NewSpecialContentBean contentBean = (NewSpecialContentBean) super.getItem(position);
            if (contentBean.getLocalData() instanceof NewSpecialContentBean.UnspecificSpecialUILocalData && contentBean.getNetData() instanceof NewsItemBean) {
                return (NewsItemBean) contentBean.getNetData();
            }
        }
        return (IListBean) super.getItem(position);
    }

    @Override
    public void onItemClick3(BaseViewHolder<IListBean> holder, int position) {
        // The position argument carries an action code here, and listConfig handles the shared
        // codes first.
        if (listConfig.handleItemAction(holder, position))
            return;
        // Code 14000 from a PK holder requests more votes. The cast to Object is needed because
        // Java won't test a BaseViewHolder<IListBean> against holder classes with another type
        // argument.
        if (position == 14000 && (Object) holder instanceof SpecialPkHolder) {
            NewSpecialContentBean data = (NewSpecialContentBean) holder.getData3();
            Object object = data.getNetData();
            if (object instanceof NewSpecialDocBean) {
                NewSpecialDocBean docData = (NewSpecialDocBean) object;
                if (docData.getPkInfo() != null) {
                    presenter.loadMoreDocs(docData.getPkInfo().getMoreVotesUrl(), docData, holder);
                }
            }
        }
    }

    @Override
    public void onItemChildClick(BaseViewHolder<IListBean> holder, Object object, int position) {
        // Video actions are consumed before the codes below.
        if (listConfig.handleVideoAction(holder, object, position))
            return;
        switch (position) {
            // CycleHolder sends code 2 when a banner page is tapped, and the page's path goes to
            // onCommentClicked.
            case 2:
                if ((Object) holder instanceof CycleHolder && object instanceof NewSpecialDocBean.CycleListBean) {
                    String cycleUrl = ((NewSpecialDocBean.CycleListBean) object).getPath();
                    presenter.onCommentClicked(cycleUrl);
                }
                break;
            // Codes 1018 and 7000 share one path, and it accepts only a PK holder or vote card
            // carrying a NewSpecialItemInfo.
            case 1018:
            case 7000:
                if (((Object) holder instanceof SpecialPkHolder || (Object) holder instanceof VoteCard) && object instanceof NewSpecialItemInfo) {
                    presenter.onItemAction((NewSpecialItemInfo) object, holder.getAdapterPosition());
                }
                break;
        }
    }

    @Override
    protected void bindExposureTags(BaseViewHolder holder, int position) {
        // Skips holders without a view and positions outside the data range.
        if (holder == null || holder.getItemView() == null || position < 0 || position >= getDataCount()) {
            return;
        }

        //添加埋点信息
        IListBean listBean = (IListBean) (super.getItem(position));
        if (listBean != null && listBean instanceof NewSpecialContentBean) {
            NewSpecialContentBean newSpecialContentBean = (NewSpecialContentBean) listBean;
            Object object = newSpecialContentBean.getNetData();
            NewSpecialContentBean.AbSpecialUILocalData uiData = newSpecialContentBean.getLocalData();
            if (object != null && uiData != null && object instanceof NewSpecialDocBean && uiData instanceof NewSpecialContentBean.AbSpecialUILocalData) {
                NewSpecialDocBean docBean = (NewSpecialDocBean) object;
                // The id falls back from docid to skipID and then to an empty string, and the skip
                // type also defaults to empty, so the event cell never gets null for either.
                String docId = "";
                if (!TextUtils.isEmpty(docBean.getDocid())) {
                    docId = docBean.getDocid();
                }
                if (TextUtils.isEmpty(docId) && !TextUtils.isEmpty(docBean.getSkipID())) {
                    docId = docBean.getSkipID();
                }

                String skipType = "";
                if (!TextUtils.isEmpty(docBean.getSkipType())) {
                    skipType = docBean.getSkipType();
                }
                int visibleIndex = uiData.getVisibleIndex();
                ListItemEventCell eventCell = new ListItemEventCell(docBean.getRefreshId(), docId, skipType, visibleIndex);
                // The special id goes in as extra info, and the cell is stored under R.id.u5 on
                // the item view.
                eventCell.setExtraInfo(presenter.getSpecialId());
                holder.getItemView().setTag(R.id.u5, eventCell);
            }
        }
    }
}
