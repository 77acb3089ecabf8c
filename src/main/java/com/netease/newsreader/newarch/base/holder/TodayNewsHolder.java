/*
 * Row that shows up to two headline documents and a load-more link, each of which opens a top-news
 * page. setData shows or hides the document block depending on whether the item has docs, binds
 * the load-more text from the item digest and applies theme drawables and colors. bindDocs fills
 * the top and bottom slots from the first two docs and keeps them in fields so onClick can open
 * the tapped document. Every click first reports the list-item event from the row view's tag, then
 * sends an entrance event and opens the page.
 */
package com.netease.newsreader.newarch.base.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.date.NewsDateUtils;

import java.util.Collection;
import java.util.List;

public class TodayNewsHolder extends ListItemHolder<NewsItemBean> implements View.OnClickListener {
    /**
     * Each field is set only when its slot is filled. A hidden slot keeps the doc from an earlier
     * bind, but its container is gone then and cannot be tapped.
     */
    private NewsItemBean.DocsBean docTop;
    private NewsItemBean.DocsBean docBottom;

    public TodayNewsHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<NewsItemBean> listView) {
        super(imageManager, parent, R.layout.b8, listView);
    }

    @Override
    public void setData(NewsItemBean data) {
        super.setData(data);
        View docContainer = findChildView(R.id.e6);
        // data is dereferenced here, so this holder expects non-null data.
        List<NewsItemBean.DocsBean> docs = data.getDocs();
        // An empty or null list hides the whole document block and leaves only the load-more link.
        if (!CollectionUtils.isEmpty((Collection<?>) docs)) {
            docContainer.setVisibility(View.VISIBLE);
            bindDocs(docs);
        } else {
            docContainer.setVisibility(View.GONE);
        }
        View more = findChildView(R.id.af1);
        TextView loadMore = (TextView) findChildView(R.id.si);
        loadMore.setText(data.getDigest());
        loadMore.setOnClickListener(this);
        CommonManager.getInstance().getDeviceManager().applyDrawable(getItemView(), R.drawable.b3);
        CommonManager.getInstance().getDeviceManager().applyDrawable((ImageView) more, R.drawable.aam);
        CommonManager.getInstance().getDeviceManager().applyColor((TextView) findChildView(R.id.si), R.color.t7);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables((TextView) findChildView(R.id.si), 0, 0, R.drawable.aal, 0);
        ListItemBinder.hideDivider(this);
    }

    private void bindDocs(List<NewsItemBean.DocsBean> docs) {
        View doc1Container = findChildView(R.id.e4);
        boolean isDoc1Visible;
        // This is reached only with a non-empty list, so index 0 exists; a null first entry hides
        // the top slot.
        if (docs.get(0) != null) {
            // 有第一条
            doc1Container.setVisibility(View.VISIBLE);
            docTop = docs.get(0);
            bindDocTitle((TextView) findChildView(R.id.bh6), docTop);
            bindDocTime((TextView) findChildView(R.id.bgp), docTop);
            doc1Container.setOnClickListener(this);
            isDoc1Visible = true;
        } else {
            doc1Container.setVisibility(View.GONE);
            isDoc1Visible = false;
        }

        View doc2Container = findChildView(R.id.e5);
        boolean isDoc2Visible;
        // The size check guards index 1 when the list has only one element.
        if (docs.size() >= 2 && docs.get(1) != null) {
            // 有第二条
            doc2Container.setVisibility(View.VISIBLE);
            docBottom = docs.get(1);
            bindDocTitle((TextView) findChildView(R.id.bh7), docBottom);
            bindDocTime((TextView) findChildView(R.id.bgq), docBottom);

            doc2Container.setOnClickListener(this);
            isDoc2Visible = true;
        } else {
            doc2Container.setVisibility(View.GONE);
            isDoc2Visible = false;
        }

        // The separator is shown only when both slots are shown; for example, docs [A, null] show
        // the top slot alone with no separator.
        if (isDoc1Visible && isDoc2Visible) {
            // 两条都有
            findChildView(R.id.aal).setVisibility(View.VISIBLE);
            CommonManager.getInstance().getDeviceManager().applyDrawable((ImageView) findChildView(R.id.aal), R.drawable.aan);
        } else {
            findChildView(R.id.aal).setVisibility(View.GONE);
        }
    }

    protected void bindDocTitle(TextView title, NewsItemBean.DocsBean data) {
        title.setText(data.getTitle());
        CommonManager.getInstance().getDeviceManager().applyColor(title, R.color.t1);
    }

    private void bindDocTime(TextView time, NewsItemBean.DocsBean data) {
        // ptime is parsed to milliseconds and then formatted as display text.
        String timeStr = NewsDateUtils.formatTimestamp(NewsDateUtils.parseToMillis(data.getPtime()));
        time.setText(timeStr);
        CommonManager.getInstance().getDeviceManager().applyColor(time, R.color.t7);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.si:
                reportClickTag();
                GalaxyEventSender.sendEntrance("今日要闻-查看全部");
                NewsJumper.openTopNews24(getContext2());
                break;
            case R.id.e4:
                reportClickTag();
                // The entrance label carries the tapped doc's docid, and the same docid selects
                // the document to open.
                GalaxyEventSender.sendEntrance(String.format("今日要闻-%s", docTop.getDocid()));
                NewsJumper.openTopNews24AtDoc(getContext2(), docTop.getDocid());
                break;
            case R.id.e5:
                reportClickTag();
                GalaxyEventSender.sendEntrance(String.format("今日要闻-%s", docBottom.getDocid()));
                NewsJumper.openTopNews24AtDoc(getContext2(), docBottom.getDocid());
                break;
        }
    }

    private void reportClickTag() {
        // The event cell is read from the row view's R.id.u5 tag; nothing is sent if that tag is
        // not a ListItemEventCell.
        Object tag = getItemView().getTag(R.id.u5);
        if (tag instanceof ListItemEventCell) {
            GalaxyEventSender.sendListItemClick((ListItemEventCell) tag);
        }
    }
}
