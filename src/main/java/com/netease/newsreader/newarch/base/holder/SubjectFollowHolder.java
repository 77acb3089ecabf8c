/*
 * Binds a list header with a follow button, a head image and a divider, and picks the button label
 * from the bean's type.
 */
package com.netease.newsreader.newarch.base.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.pc.newfollow.bean.FollowUserInfoBean;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;

/**
 * desc:圈子列表头布局
 */

public class SubjectFollowHolder extends BaseViewHolder<IListBean> {

    public SubjectFollowHolder(ImageManager imageLoader, ViewGroup parent) {
        super(imageLoader, parent, R.layout.gm);
    }

    @Override
    public void setData(IListBean bean) {
        super.setData(bean);
        // A null bean stops after the base binding, leaving every view as it was last styled.
        if (bean == null) {
            return;
        }

        TextView followBtn = (TextView) findChildView(R.id.zw);

        // Beans of any other type keep whatever label the button already had.
        if (bean instanceof SubjectItemBean) {
            followBtn.setText(R.string.gh);
        } else if (bean instanceof FollowUserInfoBean) {
            followBtn.setText(R.string.r9);
        }

        ImageView headView = (ImageView) findChildView(R.id.b2e);
        // The image, the divider colour and the button colour are reapplied on every non-null
        // bind.
        CommonManager.getInstance().getDeviceManager().setImageResource(headView, R.drawable.p7);

        View divider = findChildView(R.id.bsk);
        CommonManager.getInstance().getDeviceManager().setBackgroundColor(divider, R.color.tb);
        CommonManager.getInstance().getDeviceManager().setTextColor(followBtn, R.color.t1);
    }
}
