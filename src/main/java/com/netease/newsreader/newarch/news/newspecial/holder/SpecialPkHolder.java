/*
 * Binds a PK vote card from a content bean that holds network PK info and local UI state. bindData
 * themes the card, then fills the question, the left and right vote labels, the vote widget and
 * the more button, in that order. Taps on a vote in SpecialPKView and taps on the more button both
 * go to the item listener with fixed event codes. A payload update of 10 makes the vote widget
 * show the chosen side from the bound local data, without a full rebind.
 */
package com.netease.newsreader.newarch.news.newspecial.holder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureMarker;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialItemInfo;
import com.netease.newsreader.newarch.news.newspecial.widget.SpecialPKView;

import java.util.List;

public class SpecialPkHolder extends
        SpecialHolder<NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUIPKData>> implements View.OnClickListener, ExposureMarker,SpecialPKView.VoteListener {

    private String tag ;

    /**
     * adapterPostion goes to SpecialHolder and tag is only stored here. The side that the vote
     * widget selects later comes from the local data's own tag, not from this field.
     */
    public SpecialPkHolder(ImageManager imageManager, ViewGroup parent, int adapterPostion,String tag) {
        super(imageManager, parent, adapterPostion);
        this.tag = tag ;
    }

    @Override
    public void bindData(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUIPKData> vBean) {
        super.bindData(vBean);
        // After the superclass bind, missing network or local data ends the bind early, so the
        // child views keep whatever they showed before.
        if (vBean == null || vBean.getNetData() == null) {
            return;
        }
        NewSpecialDocBean docBean = vBean.getNetData();
        NewSpecialContentBean.SpecialUIPKData uiBean = vBean.getLocalData();
        if (docBean == null || uiBean == null) {
            return;
        }
        CommonManager.getInstance().getThemeSettings().setBackground(findChildView(R.id.asa), R.drawable.i9);
        bindQuestion(docBean.getPkInfo());
        CommonManager.getInstance().getThemeSettings().setBackground(findChildView(R.id.as7), R.color.tb);
        // bindVoteItems can hide the whole item view when there are fewer than two vote items, but
        // the vote widget and the more button are still bound after it.
        bindVoteItems(docBean.getPkInfo());
        // The local data's tag is passed as the widget's default selection, so the chosen side
        // comes back on each rebind.
        bindPkVotes(docBean.getPkInfo(), uiBean.getTag());
        bindMoreButton();
    }

    private void bindMoreButton() {
        // The cast expects this id to be a MyTextView. Making this holder the click listener sends
        // taps to onClick, which checks the same id.
        MyTextView moreButton = (MyTextView) findChildView(R.id.asb);
        moreButton.setOnClickListener(this);
        CommonManager.getInstance().getThemeSettings().setTextColor(moreButton, R.color.sq);
        CommonManager.getInstance().getThemeSettings().setBackground((View) moreButton, R.drawable.e4);
    }

    @Override
    public void bindWithPayloads(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUIPKData> d, @NonNull List<Object> payloads) {
        super.bindWithPayloads(d, payloads);

        // Only the first payload is checked, and it must be the Integer 10. For example, payloads
        // [10, "x"] refresh the vote, while ["x", 10] leave the view as the superclass bound it.
        if (DataUtils.isNotEmpty(payloads)) {
            Object payload = payloads.get(0);
            if (payload instanceof Integer && 10 == (Integer) payload) {
                SpecialPKView pkView = (SpecialPKView) findChildView(R.id.asn);
                // The chosen side is read from the bean that is bound now, not from the payload,
                // so a refresh with nothing bound does nothing.
                if (pkView != null && getLocalPkData() != null) {
                    pkView.onVoteChosen(getLocalPkData().getTag());
                }
            }
        }
    }

    private NewSpecialContentBean.SpecialUIPKData getLocalPkData() {
        // Null until a bean has been bound.
        return getData() != null ? getData().getLocalData() : null;
    }

    private void bindPkVotes(NewsItemBean.PKInfoBean pkInfoBean, int defaultSelected) {
        SpecialPKView pkView = (SpecialPKView) findChildView(R.id.asn);
        if (pkView != null) {
            pkView.bind(pkInfoBean, defaultSelected);
            // The listener is set on each bind, so vote taps reach onVoteClick.
            pkView.setVoteListener(this);
        }
    }

    /**
     * 投票项目，左右顺序；如果为空或者少于两个项目，不显示这一部分UI
     */
    private void bindVoteItems(NewsItemBean.PKInfoBean pkInfoBean) {
        // Only the first two entries are used. For items [A, B, C], A goes on the left, B on the
        // right, and C is ignored.
        List<NewsItemBean.VoteItemBean> voteItems = pkInfoBean.getVoteitem();
        if (voteItems == null || voteItems.size() < 2) {
            ViewUtils.gone(getItemView());
            return;
        }
        ViewUtils.show(getItemView());
        CommonManager.getInstance().getThemeSettings().setTextColor((TextView) findChildView(R.id.asj), R.color.sq);
        CommonManager.getInstance().getThemeSettings().setTextColor((TextView) findChildView(R.id.asd), R.color.sn);
        CommonManager.getInstance().getThemeSettings().setBackground(findChildView(R.id.asg), R.color.sx);
        CommonManager.getInstance().getThemeSettings().setBackground(findChildView(R.id.ash), R.drawable.asi);
        MyTextView leftVoteItem = (MyTextView) findChildView(R.id.asi);
        MyTextView rightVoteItem = (MyTextView) findChildView(R.id.asc);
        NewsItemBean.VoteItemBean leftItem = voteItems.get(0);
        NewsItemBean.VoteItemBean rightItem = voteItems.get(1);
        // A null entry returns after the theming but before any text is set, so both labels keep
        // the text they had before.
        if (leftItem == null || rightItem == null) {
            return;
        }
        leftVoteItem.setText(leftItem.getName());
        CommonManager.getInstance().getThemeSettings().setTextColor(leftVoteItem, R.color.oc);
        rightVoteItem.setText(rightItem.getName());
        CommonManager.getInstance().getThemeSettings().setTextColor(rightVoteItem, R.color.oc);
    }

    private void bindQuestion(NewsItemBean.PKInfoBean pkInfoBean) {
        TextView questionText = (TextView) findChildView(R.id.asw);
        if (questionText == null) {
            return;
        }
        String question = pkInfoBean.getQuestion();
        // A null or empty question uses gone, so the view takes no space. The text color is themed
        // in both branches.
        if (TextUtils.isEmpty(question)) {
            ViewUtils.gone(questionText);
        } else {
            ViewUtils.show(questionText);
            questionText.setText(question);
        }
        CommonManager.getInstance().getThemeSettings().setTextColor(questionText, R.color.ob);
    }

    @Override
    boolean isHighlighted(NewSpecialContentBean<NewSpecialDocBean, NewSpecialContentBean.SpecialUIPKData> bean) {
        // PK cards never use the highlighted state.
        return false;
    }

    @Override
    public void onVoteClick(NewSpecialItemInfo itemInfo) {
        // A vote click is forwarded to the item listener as event 7000 with the item info.
        getItemListener().onItemChildClick(this, itemInfo, 7000);
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view id are ignored.
        if (v.getId() == R.id.asb) {
            //点击了更多按钮
            getItemListener().onItemClick3(this, 14000);
        }
    }
}
