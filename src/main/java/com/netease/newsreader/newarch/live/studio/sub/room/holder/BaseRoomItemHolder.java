/*
 * Binds one live-room entry (RoomItemData) into a list row and turns taps on its child views into
 * numbered child-click events for the item listener. setData runs the shared steps in a fixed
 * order: base binding, a null check, the expression image taken from the first picture, click
 * wiring on the row container, then the subclass hooks applyTheme and bindContent. Subclasses fill
 * in those two hooks and may call bindImages to fill a MultiImageLayout. getExpressionUrl and
 * toImageItems split the picture list between the single expression view and the picture grid.
 */
package com.netease.newsreader.newarch.live.studio.sub.room.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.newsreader.newarch.live.studio.widget.MultiImageLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRoomItemHolder extends BaseViewHolder<RoomItemData> implements View.OnClickListener, View.OnLongClickListener {

    public BaseRoomItemHolder(ImageManager imageGetter, ViewGroup parent, @LayoutRes int resId) {
        super(imageGetter, parent, resId);
    }

    //绑定数据
    @Override
    public void setData(RoomItemData data) {
        // The base call stores the item before the null check; on a null item every binding step
        // below is skipped.
        super.setData(data);

        if (!DataUtils.isNotNull(data)) {
            return;
        }
        //动态表情
        String expressionUrl = getExpressionUrl(data);
        NTESImageView2 expression = findChildView(R.id.vc);
        // loadImage gets the URL even when it is null, and the view is then hidden unless
        // getExpressionUrl found a first picture flagged as an expression.
        expression.loadImage(getImageLoader(), expressionUrl);
        ViewUtils.setVisibility(expression, DataUtils.isNotEmpty(expressionUrl) ? View.VISIBLE : View.GONE);

        // Theme runs before bindContent, so colours and backgrounds set while binding content
        // override the fixed ones from applyTheme. For example, MixedRoomItemHolder.bindActions
        // can replace the quote-box background that its applyTheme set.
        bindClicks();
        applyTheme();
        bindContent(data);
    }

    /**
     * Fills the MultiImageLayout with the given id and hides it when toImageItems returns null or
     * an empty list, for example when any picture is an expression. cropMargin is passed to
     * setUseDefaultImageRatio. A tap on one picture reports code 2002 with the ImageClickEvent as
     * payload instead of the item.
     */
    protected void bindImages(RoomItemData data, boolean cropMargin, int viewId) {
        List<MultiImageLayout.ImageItem> images = toImageItems(data.getImages());
        MultiImageLayout multiImageLayout = findChildView(viewId);
        multiImageLayout.setOnItemClickListener(new MultiImageLayout.OnImageClickListener() {
            @Override
            public void onImageClick(MultiImageLayout.ImageClickEvent event) {
                getItemListener().onItemChildClick(BaseRoomItemHolder.this, event, 2002);
            }
        });
        multiImageLayout.setUseDefaultImageRatio(cropMargin);
        multiImageLayout.setImages(getImageLoader(), images);
        ViewUtils.setVisibility(multiImageLayout, DataUtils.isNotEmpty(images) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each listed child id maps to one fixed event code that goes to the item listener
        // together with the current item; other ids are ignored. Only the row container is wired
        // in this class; the other ids get this listener from subclass binders.
        switch (v.getId()) {
            case R.id.br4: {
                getItemListener().onItemChildClick(this, getData(), 2004);
                break;
            }
            case R.id.cs: {
                getItemListener().onItemChildClick(this, getData(), 2003);
                break;
            }
            case R.id.pk: {
                getItemListener().onItemChildClick(this, getData(), 2001);
                break;
            }
            case R.id.al0: {
                getItemListener().onItemChildClick(this, getData(), 2005);
                break;
            }
            case R.id.ek: {
                getItemListener().onItemChildClick(this, getData(), 2006);
                break;
            }
            case R.id.ajt: {
                getItemListener().onItemChildClick(this, getData(), 2007);
                break;
            }
        }
    }

    /**
     * Re-binding a recycled row only replaces these listeners with the same holder, so repeated
     * calls are harmless.
     */
    private void bindClicks() {
        findChildView(R.id.pk).setOnClickListener(this);
        findChildView(R.id.pk).setOnLongClickListener(this);
    }

    protected abstract void bindContent(@NonNull RoomItemData data);

    protected abstract void applyTheme();

    /**
     * Returns the first picture's URL only when that picture is flagged as an expression. It
     * returns null when there is no first picture or that picture is an ordinary image.
     */
    protected String getExpressionUrl(@NonNull RoomItemData data) {
        RoomItemData.Image image = DataUtils.getItem(data.getImages(), 0);
        if (DataUtils.isNotNull(image) && image.isExpression()) {
            return image.getUrl();
        }
        return null;
    }

    /**
     * Returns null for a null or empty list, and also as soon as any picture is an expression,
     * discarding items already built. For [expression], the grid is hidden and the expression view
     * shows it. For [photo, expression], the grid gets null and the expression view also stays
     * empty, because only the first picture is checked there. Width, height, the full-width flag
     * and the caption are copied per picture.
     */
    protected List<MultiImageLayout.ImageItem> toImageItems(List<RoomItemData.Image> images) {
        if (!DataUtils.isNotEmpty(images)) {
            return null;
        }
        List<MultiImageLayout.ImageItem> ret = new ArrayList<>();
        for (RoomItemData.Image i : images) {
            if (i.isExpression()) {
                return null;//一张动态表情显示整个图片
            }
            MultiImageLayout.ImageItem item = new MultiImageLayout.ImageItem();
            item.setUrl(i.getUrl());
            item.setWidth(i.getWidth());
            item.setHeight(i.getHeight());
            item.setFullWidth(i.isCorp());
            item.setCaption(i.getAdInnerUrl());
            ret.add(item);
        }
        return ret;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no ordinary click on the row follows it.
        getItemListener().onItemChildClick(this, getData(), 2016);
        return true;
    }
}
