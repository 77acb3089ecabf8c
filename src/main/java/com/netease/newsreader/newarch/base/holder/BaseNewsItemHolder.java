/*
 * Base holder for news list rows: it inflates a subclass layout into a stub of a shared parent
 * layout, then binds the parts common to every row. setData first builds a child news bean from
 * the item's recommend info and stores the data through the parent holder. It then binds support
 * and reply counts, motif, background, hot comment, expert tag, theme colors, the recommend-from
 * line and a vote section. Clicks on the shared areas map each view id to an event code sent to
 * the item listener; subclasses override onClick and call back here for those ids.
 * getRecommendNews exposes the child bean built during setData.
 */
package com.netease.newsreader.newarch.base.holder;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.pc.account.ReaderTopInfoContainer;
import com.netease.nr.biz.reader.ReaderItemBinder;
import com.netease.nr.biz.vote.Presenter.IBasePkHelper;
import com.netease.nr.biz.vote.Presenter.ReaderPkHelper;

/**
 * Description: 新闻列表的holder基类，处理所有新闻通用的事件和显示
 */

public class BaseNewsItemHolder extends ListItemHolder<NewsItemBean> implements View.OnClickListener {
    /**
     * The helper is created on the first bind that carries a vote and is reused on later binds.
     */
    private IBasePkHelper pkHelper;
    private ItemFieldProvider listView;
    public BaseNewsItemHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<NewsItemBean> listView) {
        super(imageManager, parent, R.layout.v6, listView);
        this.listView = listView;
        // This runs from the constructor, so a subclass getLayoutId runs before the subclass
        // constructor body and must not depend on subclass fields.
        inflateChildLayout();
    }

    private void inflateChildLayout() {
        //把子类的布局填进父布局的ViewStub
        if (getLayoutId() > 0) {
            ViewStub viewStub = (ViewStub) findChildView(R.id.rn);
            viewStub.setLayoutResource(getLayoutId());
            viewStub.inflate();
        }

    }

    /**
     * 子类的布局id
     */
    @LayoutRes
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void setData(NewsItemBean data) {
        // This runs before super.setData so that the child bean is already attached when the
        // binders and getRecommendNews read the recommend info.
        fillRecommendInfo(data);
        super.setData(data);
        ReaderItemBinder.bindSupport(this, data);
        //父布局的数据绑定
        bindReaderActions(data);
        //主题颜色
        applyThemeColors();
        //绑定推荐理由
        bindRecommendFrom(data);
        // 绑定pk
        setupVote(data);
    }

    private void setupVote(IListBean itemData) {
        // A vote is bound only when pk info exists and its vote id is valid. An existing helper is
        // released and bound again instead of being replaced.
        if(listView.getPkInfo(itemData) != null && CollectionUtils.isValid(listView.getPkInfo(itemData).getVoteid())) {
            if(pkHelper !=  null) {
                pkHelper.release();
                pkHelper.bind(this);
            } else {
                pkHelper = ReaderPkHelper.newInstance(false);
                pkHelper.bind(this);
            }
        } else {
            // Without a vote the vote view is hidden, which also hides it on a recycled row that
            // showed a vote before.
            ViewUtils.gone(findChildView(R.id.aym));
        }
    }



    private void bindRecommendFrom(NewsItemBean data) {
        View recommendTitleLayout = findChildView(R.id.axp);
        TextView recommendTitle = (TextView) findChildView(R.id.axq);
        // Layouts that lack either recommend view skip this binding entirely.
        if (recommendTitleLayout == null || recommendTitle == null) {
            return;
        }
        // Null or invalid data and an empty recomfrom string all hide the recommend line.
        if (CollectionUtils.isValid(data)) {
            String recomfrom = data.getRecomfrom();
            if (!TextUtils.isEmpty(recomfrom)) {
                ViewUtils.show(recommendTitleLayout);
                recommendTitle.setText(recomfrom);
            } else {
                ViewUtils.gone(recommendTitleLayout);
            }
        } else {
            ViewUtils.gone(recommendTitleLayout);
        }
    }

    /**
     * 父布局点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ay1:
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 8002);
                }
                break;
            case R.id.axy:
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 1041);
                }
                break;
            case R.id.axx:
                String docid = getData3().getDocid();
                // Event 1053 is sent only when the item has a valid docid; the other ids send
                // their fixed code whenever a listener is set.
                if (CollectionUtils.isValid(docid) && getItemListener() != null) {
                    getItemListener().onItemClick3(this, 1053);
                }
                break;
            case R.id.aiw:
                //评论数
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 1043);
                }
                break;

            default:
                break;
        }
    }


    /**
     * 取推荐信息里的子新闻
     */
    protected NewsItemBean getRecommendNews(NewsItemBean bean) {
        // This returns null unless fillRecommendInfo attached a news item to a valid recommend
        // info during setData.
        NewsItemBean recommendNews = null;
        if (bean != null && CollectionUtils.isValid(bean.getRecommendInfo())) {
            recommendNews = bean.getRecommendInfo().getNewsItem();
        }
        return recommendNews;
    }

    /**
     * 用推荐信息逐项填出一个子新闻，挂回推荐信息上
     */
    private void fillRecommendInfo(NewsItemBean data) {
        if (data == null) {
            return;
        }
        // A new bean is created on each bind and replaces any child attached before, so the child
        // always mirrors the current recommend info.
        if (CollectionUtils.isValid(data.getRecommendInfo())) {
            NewsItemBean.RecommendInfo srcRec = data.getRecommendInfo();
            NewsItemBean newsItemInner = new NewsItemBean();
            newsItemInner.setDocid(srcRec.getDocid());
            newsItemInner.setSkipID(srcRec.getSkipID());
            newsItemInner.setSkipType(srcRec.getSkipType());
            newsItemInner.setPtime(srcRec.getPtime());
            newsItemInner.setTitle(srcRec.getTitle());
            newsItemInner.setImgsrc(srcRec.getImgsrc());
            newsItemInner.setLmodify(srcRec.getLmodify());
            // 设置父布局的source
            newsItemInner.setPageSource(data.getDocid());
            newsItemInner.setMotif(data.getMotif());
            srcRec.setNewsItem(newsItemInner);
        }
    }

    private void applyThemeColors() {
        CommonManager.getInstance().getDeviceManager().applyColor(findChildView(R.id.bi_), R.color.tc);
        CommonManager.getInstance().getDeviceManager().applyColor(findChildView(R.id.u5), R.color.tc);
        // The cast assumes the view at R.id.axu is a ReaderTopInfoContainer in every layout that
        // uses this holder.
        CommonManager.getInstance().getDeviceManager().applyDrawable(((ReaderTopInfoContainer) findChildView(R.id.axu)).getOptionMenu(), R.drawable.asj);
        CommonManager.getInstance().getDeviceManager().applyColor((TextView) findChildView(R.id.axz), R.color.t3);
        CommonManager.getInstance().getDeviceManager().applyColor((TextView) findChildView(R.id.axq), R.color.t5);
        CommonManager.getInstance().getDeviceManager().applyColor(findChildView(R.id.zz), R.color.tb);
    }


    private void bindReaderActions(NewsItemBean data) {
        ReaderItemBinder.bindSupport((BaseViewHolder) this, data);
        ReaderItemBinder.bindReplyCount(this, data, getContext2());
        ReaderItemBinder.bindMotif(this, data, getItemListener2());
        ListItemBinder.bindBackground(getItemView(), data, getItemListener2());
        ListItemBinder.bindHotComment(this, data, getContext2(), true);
        ReaderItemBinder.updateHotCommentVisibility(this, data, getItemListener2());
        // getData3 returns the same bean here, because super.setData has already stored it.
        ListItemBinder.bindExpertTag(this, (IListBean) getData3());
        // Listeners are attached last, after every binder has run.
        bindClickListeners();
    }

    private void bindClickListeners() {
        //绑定父布局各区域的点击事件
        findChildView(R.id.axx).setOnClickListener(this);
        // R.id.axx is wired unconditionally and must exist. The option menu, R.id.ay1 and R.id.aiw
        // are optional and are wired only when found.
        if (findChildView(R.id.axu) instanceof ReaderTopInfoContainer) {
            ReaderTopInfoContainer readerTopInfoContainer = (ReaderTopInfoContainer) findChildView(R.id.axu);
            if (readerTopInfoContainer != null && readerTopInfoContainer.getOptionMenu() != null) {
                readerTopInfoContainer.getOptionMenu().setOnClickListener(this);
            }
        }
        if (findChildView(R.id.ay1) != null) {
            findChildView(R.id.ay1).setOnClickListener(this);
        }
        if (findChildView(R.id.aiw) != null) {
            findChildView(R.id.aiw).setOnClickListener(this);

        }
        // This view is only marked clickable; this class sets no listener on it.
        if (findChildView(R.id.u5) != null) {
            findChildView(R.id.u5).setClickable(true);
        }
    }

}
