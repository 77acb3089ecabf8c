/*
 * Base class for styled news-list rows: the constructor inflates a shared item layout, fills its
 * stub with the subclass's layout and attaches an ad-exposure controller to the row. Each bind
 * goes through bindItem, which stores the bean and then runs the header, footer and extra binders,
 * click registration, shared style views and finally the subclass's bindContent with the display
 * bean. The display bean is the stored bean, except that a NewsItemBean is unwrapped through
 * ShowStyleUtils.unwrapColumnLink. Click handling maps child view ids to numeric codes passed to
 * the item listener.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdExposeController;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.binder.ExtraStyleBinder;
import com.netease.newsreader.newarch.base.holder.showstyle.binder.FunctionStyleBinder;
import com.netease.newsreader.newarch.base.holder.showstyle.binder.HeaderStyleBinder;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Des ：新闻列表Item基类，如果基类不能满足可以继续继承此类。
 */
public abstract class BaseShowStyleHolder extends ListItemHolder implements View.OnClickListener {
    /**
     * 扩展功能
     */
    private ExtraStyleBinder bodyHelper;
    /**
     * 头部信息
     */
    private HeaderStyleBinder headHelper;
    /**
     * 底部信息
     */
    private FunctionStyleBinder footHelper;
    /**
     * 是否显示圆角背景
     */
    protected boolean roundCorners = false;
    /**
     * Created once in the constructor on the full itemView, then rebound on every bindItem with
     * the soft-text ad of a NewsItemBean, or with null for any other bean.
     */
    private AdExposeController adHelper;


    /**
     * Returns the unwrapped display bean instead of the stored one, so generic callers see what
     * was rendered; getRawBean still exposes the stored bean.
     */
    @Override
    public Object getData3() {
        return getDisplayBean();
    }

    /**
     * Routes generic data setting through bindItem, so setting data always rebinds the whole row;
     * a value that is not an IListBean fails on the cast.
     */
    @Override
    public void setData(Object data) {
        bindItem((IListBean) data);
    }

    /**
     * The base layout must be inflated by super before inflateStyleLayout can find its stub, and
     * the ad controller is created last so it wraps the fully inflated row.
     */
    public BaseShowStyleHolder(ImageManager imageManager, ViewGroup parent
            , ItemFieldProvider<IListBean> listener) {
        super(imageManager, parent, R.layout.wd, listener);
        inflateStyleLayout();
        adHelper = AdExposeController.create(itemView);
    }

    /**
     * 填充布局
     */
    private void inflateStyleLayout() {
        // Runs inside the base constructor, before subclass field initializers, so a getLayoutRes
        // override must not depend on subclass fields; a result of 0 or less leaves the stub
        // uninflated.
        int styleLayoutResId = getLayoutRes();
        if (styleLayoutResId > 0) {
            ViewStub viewStub = (ViewStub) findChildView(R.id.rn);
            viewStub.setLayoutResource(styleLayoutResId);
            viewStub.inflate();
        }
    }


    /**
     * 如果是NewsItemBean返回转换后的bean，否则返回当前bean
     */
    public IListBean getDisplayBean() {
        // For a NewsItemBean the result comes from unwrapColumnLink; any other bean, or null, is
        // returned unchanged.
        IListBean rowData = (IListBean) super.getData3();
        if (rowData != null && rowData instanceof NewsItemBean) {
            return ShowStyleUtils.unwrapColumnLink((NewsItemBean) rowData);
        }
        return (IListBean) super.getData3();
    }

    /**
     * 是否为单图样式
     */
    public boolean isSingleStyle() {
        // True for SingleImageShowStyleHolder and its subclasses, such as
        // CompactImageShowStyleHolder.
        return this instanceof SingleImageShowStyleHolder;
    }

    /**
     * 返回原bean
     */
    public IListBean getRawBean() {
        return (IListBean) super.getData3();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aly:
                // When the display bean is present and the listener reports ad status 2, a toast
                // is shown and no click code is sent; otherwise code 8000 goes to the listener.
                if (CollectionUtils.isNotNull(getDisplayBean()) && getItemListener2().getAdStatus(getDisplayBean()) == 2) {
                    ToastHelper.showTextRes(getContext2(), R.string.xm);
                    break;
                } else {
                    getItemListener().onItemClick3(this, 8000);
                }
                break;
            case R.id.aiw:
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 1043);
                }
                break;
            case R.id.am1:
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 8001);
                }
                break;
        }
    }

    /**
     * super.setData must run first so getRawBean and getDisplayBean return the new bean in every
     * later step; bindContent runs last so subclasses can overwrite what the shared steps set.
     */
    public final void bindItem(IListBean data) {
        super.setData(data);
        AdItemBean adItemBean = data instanceof NewsItemBean ? ((NewsItemBean) data).getSoftTextAdItemBean() : null;
        adHelper.bind(adItemBean);
        initHelpers();
        bindHelpers();
        bindClickListener();
        bindStyleViews();
        bindContent(getDisplayBean());
    }

    /**
     * Each binder is created only on the first bind, with a type parsed from the first bean's
     * update time; later binds reuse that binder and do not recompute its type.
     */
    private void initHelpers() {
        if (bodyHelper == null) {
            bodyHelper = new ExtraStyleBinder(BaseShowStyleHolder.this, ShowStyleUtils.parseExtraType(getItemListener2().getUpdateTime(getRawBean())));
        }
        if (headHelper == null) {
            headHelper = new HeaderStyleBinder(BaseShowStyleHolder.this, ShowStyleUtils.parseHeaderType(getItemListener2().getUpdateTime(getRawBean())));
        }
        if (footHelper == null) {
            footHelper = new FunctionStyleBinder(BaseShowStyleHolder.this, ShowStyleUtils.parseFunctionType(getItemListener2().getUpdateTime(getRawBean())));
        }
    }

    private void bindHelpers() {
        headHelper.bindHeader(BaseShowStyleHolder.this, getRawBean());
        // Unlike the cached constructor argument, the function type is parsed again from the
        // current raw bean on every bind.
        footHelper.bindFunction(BaseShowStyleHolder.this, ShowStyleUtils.parseFunctionType(getItemListener2().getUpdateTime(getRawBean())));
        bodyHelper.bindExtra(BaseShowStyleHolder.this);
    }

    /**
     * 绑定主题、来源等
     */
    protected void bindStyleViews() {
        // Title and source are bound from the display bean, so a column-link NewsItemBean shows
        // its unwrapped content.
        ListItemBinder.bindText(getTitleView(), getDisplayBean(), getItemListener2());
        ListItemBinder.bindSourceText(getSourceView(), getDisplayBean(), getItemListener2());
        ShowStyleBinder.bindImmersiveBackground(getItemView(), roundCorners);
        ShowStyleBinder.bindBottomTags(this);
        ShowStyleBinder.bindTextColor(this);
    }

    /**
     * 注册点击
     */
    private void bindClickListener() {
        // Only the aiw child is registered here, and only when the inflated layout contains it.
        if (findChildView(R.id.aiw) != null) {
            findChildView(R.id.aiw).setOnClickListener(this);
        }
    }


    /**
     * 获取标题
     */
    protected TextView getTitleView() {
        return (TextView) findChildView(R.id.b8j);
    }

    /**
     * 获取来源
     */
    protected TextView getSourceView() {
        return (TextView) findChildView(R.id.to);
    }

    /**
     * 设置是否显示，圆角
     */
    public void setRoundCorners(boolean roundCorners) {
        this.roundCorners = roundCorners;
    }

    /**
     * 默认不显示圆角
     */
    public boolean getRoundCorners() {
        return roundCorners;
    }

    public String getTitleKey() {
        return "";
    }

    public String getSourceKey() {
        return "";
    }

    /**
     * 由推荐信息构造新闻数据
     */
    protected NewsItemBean convertRecommend(NewsItemBean rawBean) {
        NewsItemBean data = null;
        // Returns null when the raw bean or its recommend info is missing; otherwise the new bean
        // takes its ids, time, title and image from the recommend info, its page source from the
        // raw bean's docid and its motif from the raw bean.
        if (rawBean != null && CollectionUtils.isNotNull(rawBean.getRecommendInfo())) {
            data = new NewsItemBean();
            NewsItemBean.RecommendInfo recommendInfo = rawBean.getRecommendInfo();
            data.setDocid(recommendInfo.getDocid());
            data.setSkipID(recommendInfo.getSkipID());
            data.setSkipType(recommendInfo.getSkipType());
            data.setPtime(recommendInfo.getPtime());
            data.setTitle(recommendInfo.getTitle());
            data.setImgsrc(recommendInfo.getImgsrc());
            data.setLmodify(recommendInfo.getLmodify());
            data.setPageSource(rawBean.getDocid());
            data.setMotif(rawBean.getMotif());
        }
        return data;
    }

    /**
     * 获取当前ViewHolder的布局
     *
     * @return 样式类新闻的布局id
     */
    protected abstract int getLayoutRes();

    /**
     * 子类必须要实现的绑定数据的方法
     *
     * @param itemData 新闻实体类
     */
    protected abstract void bindContent(IListBean itemData);
}
