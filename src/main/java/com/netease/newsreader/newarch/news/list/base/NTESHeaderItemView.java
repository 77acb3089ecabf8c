/*
 * A RelativeLayout row for the top of a news list: it inflates its own layout, looks up child
 * views through overridable find hooks, and binds one list bean into them via ListItemBinder. Only
 * the four-argument constructor stores the context, handler, loader and bean and runs initViews;
 * the other constructors leave the view empty. Binding lives in applyTheme2, so reapplying a theme
 * rebinds the image, title, tag, video flag and type icon.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * 新闻列表顶部item的自定义布局
 */

public class NTESHeaderItemView extends RelativeLayout implements Themeable {
    /**
     * Stays null when the object passed to the constructor is not an IListBean; the binders then
     * receive null.
     */
    protected IListBean bean;
    protected ItemFieldProvider actionHandler;
    protected ImageManager imageLoader;

    protected NTESImageView2 image;
    protected View contentView;
    protected ImageView iconView;
    protected TextView tagView;
    protected ImageView tagImage;
    protected TextView titleView;

    private Context context;


    public NTESHeaderItemView(Context context) {
        this(context, null);
    }

    public NTESHeaderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NTESHeaderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The fields are assigned before initViews because the lookups and the first applyTheme2 read
     * them; since initViews runs inside the constructor, subclass overrides of its hooks run
     * before the subclass's own field initializers.
     */
    public NTESHeaderItemView(Context context, ItemFieldProvider actionHandler, ImageManager imageLoader, Object bean) {
        this(context);
        this.context = context;
        this.actionHandler = actionHandler;
        this.imageLoader = imageLoader;
        if (bean instanceof IListBean) {
            this.bean = (IListBean) bean;
        }
        initViews();
    }

    /**
     * Order matters: inflate with attachToRoot true, resolve every view, let onViewInflated adjust
     * them, then bind once.
     */
    private void initViews() {
        View container = LayoutInflater.from(context).inflate(getHeaderItemViewLayout(), this, true);

        image = findImage(container);
        contentView = findContentView(container);
        tagImage = findTagImage(container);
        iconView = findIconView(container);
        tagView = findTagView(container);
        titleView = findTitleView(container);
        onViewInflated(container);
        applyTheme2();
    }

    protected int getHeaderItemViewLayout() {
        return R.layout.ux;
    }

    /**
     * Hook called after all find methods and before the first bind; empty here.
     */
    protected void onViewInflated(View v) {

    }

    protected ImageView findTagImage(View v) {
        return ViewUtils.findView(v, R.id.q8);
    }

    protected NTESImageView2 findImage(View v) {
        return ViewUtils.findView(v, R.id.aob);
    }

    protected View findContentView(View v) {
        return ViewUtils.findView(v, R.id.a3a);
    }

    protected ImageView findIconView(View v) {
        return ViewUtils.findView(v, R.id.bse);
    }

    protected TextView findTagView(View v) {
        return ViewUtils.findView(v, R.id.bds);
    }

    protected TextView findTitleView(View v) {
        return ViewUtils.findView(v, android.support.v4.R.id.title);
    }

    public View getTagView() {
        return tagView;
    }

    @Override
    public void applyTheme2() {
        // Without an action handler nothing is bound, so a view built through the shorter
        // constructors shows the bare layout.
        if (actionHandler != null) {
            ListItemBinder.bindImage(imageLoader, image, bean, actionHandler);
            ListItemBinder.bindText(titleView, bean, actionHandler);
            ListItemBinder.bindTagLabel(tagView, bean, actionHandler);
            ListItemBinder.bindVideoFlag(iconView, bean, actionHandler, true);
            ListItemBinder.bindTypeIcon(tagImage, bean, actionHandler);
        }
    }
}
