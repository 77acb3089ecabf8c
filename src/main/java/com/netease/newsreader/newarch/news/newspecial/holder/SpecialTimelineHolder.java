/*
 * Binds one entry of a timeline list: two marker views, the time the event occurred, a program
 * name, a badge text, a recommendation icon and a more icon. One marker is hidden for the entry at
 * index 0 and the other for the last entry, so the markers depend on where the entry sits in the
 * list. The hot state, program name, badge and recommendation icon all come from the second item
 * listener. Each of them falls back to its hidden or default state when that listener is missing
 * or returns empty text. The sub-binders run after the superclass bind and share only the bound
 * bean.
 */
package com.netease.newsreader.newarch.news.newspecial.holder;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureMarker;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class SpecialTimelineHolder extends
        SpecialHolder<NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUITimelineData>>
        implements ExposureMarker{

    public SpecialTimelineHolder(ImageManager im , ViewGroup parent, int adapterPosition,
                                 ItemFieldProvider<? extends IListBean> fieldProvider) {
        // The field provider is handed to SpecialHolder. This holder does not read it directly.
        super(im, parent, adapterPosition,fieldProvider);
    }

    @Override
    public void bindData(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUITimelineData> vBean) {
        super.bindData(vBean);
        bindItemMarkers(vBean);
        bindTimelineText(vBean);
        bindMoreIcon(vBean);
    }

    private void bindItemMarkers(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUITimelineData> vBean) {
        CommonManager.getInstance().getThemeSettings().setBackground(findChildView(R.id.aay), R.color.tc);
        CommonManager.getInstance().getThemeSettings().setBackground(findChildView(R.id.aaw), R.color.tc);
        CommonManager.getInstance().getThemeSettings().setImageDrawable((ImageView)findChildView(R.id.aax),R.drawable.abr);
        // A null bean or missing local data goes to the show branch, so both markers stay visible.
        // An entry that is at index 0 and also last hides both.
        if (DataUtils.isNotNull(vBean) && DataUtils.isNotNull(vBean.getLocalData()) && vBean.getLocalData().getPositionInIndex() == 0) {
            ViewUtils.hide(findChildView(R.id.aay));
        } else {
            ViewUtils.show(findChildView(R.id.aay));
        }

        if (DataUtils.isNotNull(vBean) && DataUtils.isNotNull(vBean.getLocalData()) && vBean.getLocalData().isLastItem()) {
            ViewUtils.hide(findChildView(R.id.aaw));
        } else {
            ViewUtils.show(findChildView(R.id.aaw));
        }
    }

    private void bindTimelineText(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUITimelineData> vBean) {
        CommonManager.getInstance().getThemeSettings().setImageDrawable((ImageView) findChildView(R.id.a5x),R.drawable.abp);
        CommonManager.getInstance().getThemeSettings().setBackground(findChildView(R.id.ov),R.drawable.abq);
        TextView timeText = (TextView) findChildView(R.id.pu);
        // The color is themed even when the time view is gone below.
        CommonManager.getInstance().getThemeSettings().setTextColor((TextView) findChildView(R.id.pu),R.color.sq);
        // Every step of the chain must be non-null and the occurrence time non-empty; otherwise
        // the time view is gone.
        if (DataUtils.isNotNull(timeText)
                && DataUtils.isNotNull(vBean)
                && DataUtils.isNotNull(vBean.getNetData())
                && DataUtils.isNotNull(vBean.getNetData().getTimelineInfo())
                && !TextUtils.isEmpty(vBean.getNetData().getTimelineInfo().getOccurtime())) {
            timeText.setText(vBean.getNetData().getTimelineInfo().getOccurtime());
            ViewUtils.show(timeText);
        } else {
            ViewUtils.gone(timeText);
        }

        TextView programName = (TextView) findChildView(R.id.pv);
        // With no second listener the program name takes the non-hot color.
        if(getItemListener2() != null && getItemListener2().isHot(vBean)){
            CommonManager.getInstance().getThemeSettings().setTextColor((TextView) findChildView(R.id.pv),R.color.t4);
        }else{
            CommonManager.getInstance().getThemeSettings().setTextColor((TextView) findChildView(R.id.pv),R.color.t1);
        }

        String pgid = getItemListener2() == null ? null : getItemListener2().getProgramId(vBean);
        // Empty program text uses hide here, while the time and the badge use gone for the same
        // case.
        if(DataUtils.isNotNull(programName) && !TextUtils.isEmpty(pgid)){
            programName.setText(pgid);
            ViewUtils.show(programName);
        }else{
            ViewUtils.hide(programName);
        }

        // 角标文字
        TextView durationText = (TextView) findChildView(R.id.pt);
        CommonManager.getInstance().getThemeSettings().setTextColor((TextView) findChildView(R.id.pt),R.color.t5);
        // A null listener gives a null badge, which TextUtils.isEmpty treats as empty, so the
        // badge is gone.
        String badgeName = getItemListener2() == null ? null : getItemListener2().getBadgeText(vBean);
        if (DataUtils.isNotNull(durationText) && !TextUtils.isEmpty(badgeName)) {
            durationText.setText(badgeName);
            ViewUtils.show(durationText);
        } else {
            ViewUtils.gone(durationText);
        }

        // 推荐理由图标
        NTESImageView2 recommendIconText = (NTESImageView2) findChildView(R.id.pi);
        String recommentIcon = getItemListener2() == null ? null : getItemListener2().getRecommendReason(vBean);
        // The returned string is loaded as an image through the holder's image loader. The icon is
        // shown only when the bean is non-null and that string is non-empty.
        if (DataUtils.isNotNull(vBean) && !TextUtils.isEmpty(recommentIcon)) {
            recommendIconText.loadImage(getImageLoader(),recommentIcon);
            ViewUtils.show(recommendIconText);
        } else {
            ViewUtils.gone(recommendIconText);
        }
    }

    private void bindMoreIcon(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUITimelineData> vBean) {
        // The more icon depends only on the local data carrying moreInfo. Its drawable is themed
        // only in the visible branch.
        boolean isVisible = DataUtils.isNotNull(vBean)
                && DataUtils.isNotNull(vBean.getLocalData())
                && DataUtils.isNotNull(vBean.getLocalData().getMoreInfo());
        if (isVisible) {
            CommonManager.getInstance().getThemeSettings().setImageDrawable((ImageView) findChildView(R.id.p3),R.drawable.e5);
            ViewUtils.show(findChildView(R.id.p3));
        } else {
            ViewUtils.gone(findChildView(R.id.p3));
        }
    }

    @Override
    boolean isHighlighted(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUITimelineData> vBean) {
        // Timeline entries never use the highlighted state.
        return false;
    }
}
