/*
 * Binds a row with a title and a drawable beside it, and it is never highlighted.
 * SpecialListAdapter creates it for view type 1006 and sends clicks on SpecialUIMoreData items to
 * the presenter's onContentChanged.
 */
package com.netease.newsreader.newarch.news.newspecial.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

/**
 * 专题更多
 */
public class MoreHolder extends SpecialHolder<NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUIMoreData>> {

    public MoreHolder(ImageManager imageLoader, ViewGroup parent, int resource) {
        super(imageLoader, parent, resource);
    }

    /**
     * The background is bound with the listener from getItemListener2. The title is then
     * recoloured and given the drawable with 3dp padding, on every bind.
     */
    @Override
    public void setData(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUIMoreData> moreUIData) {
        super.setData(moreUIData);

        //设置背景，背景色等
        ListItemBinder.bindBackground(itemView, moreUIData, getItemListener2());

        //设置字体颜色
        TextView title = findChildView(R.id.bmo);
        CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.t1);

        CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(title, (int) DisplayUtils.dpToPx(3), 0, 0, R.drawable.aes, 0);
    }

    @Override
    boolean isHighlighted(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUIMoreData> moreUIData) {
        return false;
    }
}
