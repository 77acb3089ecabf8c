/*
 * Binds one motif entry in a list: its icon, its name, a follower count line, a follow button, and
 * clicks that open the motif and send a list-item click event. bindData drives the work. It stores
 * a ListItemEventCell as a tag on the item view, and the click listener later reads that tag back
 * in reportClick to send the event. The position field goes into that cell, so setPosition must be
 * called before bindData for the event to carry the right index. The follow button's callback
 * rewrites the same count line that bindData fills.
 */
package com.netease.nr.biz.reader.subject.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.reader.follow.manager.FollowModel;

public class MotifInfoHolder extends ListItemHolder<IListBean> {
    /**
     * Row index copied into the click event cell; it stays 0 until setPosition is called.
     */
    private int position;
    /**
     * List identifier given at construction and sent as a string in the event cell.
     */
    private long listId;

    public MotifInfoHolder(ImageManager manager, ViewGroup parent, long listId) {
        super(manager, parent, R.layout.iu);
        this.listId = listId;
    }

    @Override
    public void bindData(IListBean data) {
        super.bindData(data);
        // Other list beans are left alone after the base bind, so their child views keep whatever
        // was bound before.
        if (null == data || !(data instanceof NewsItemBean.MotifInfo)) {
            return;
        }
        final NewsItemBean.MotifInfo info = (NewsItemBean.MotifInfo) data;
        ImageView follow = findChildView(R.id.b_w);
        NTESImageView2 icon = findChildView(R.id.b_u);
        MyTextView title = findChildView(R.id.b_v);
        MyTextView desc = findChildView(R.id.b_s);
        //setting data
        icon.loadImage(info.getIcon());
        title.setText(info.getName());
        // A count below 1 makes the line INVISIBLE rather than GONE, so it still takes its layout
        // space; for example 0 hides it, while 3 shows the formatted count inside the string
        // template.
        if (info.getFavNum() < 1) {
            desc.setVisibility(View.INVISIBLE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(CoreContext.getContext().getString(R.string.ag1, StringUtils.formatCount(info.getFavNum())));
        }
        // The follow image and the title both open the motif; the FollowView below gets its own
        // binding.
        bindClick(follow, info);
        bindClick(title, info);

        FollowView followView = findChildView(R.id.b_t);
        bindFollow(followView, info, desc);
        bindTag(info);
        //theme
        CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(desc, R.color.t5);
        CommonManager.getInstance().getDeviceManager().setViewBackground(icon, R.drawable.oi);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(follow, R.drawable.ok);
    }

    private void bindTag(NewsItemBean.MotifInfo info) {
        IListBean listBean = getData();
        if (listBean == null) {
            return;
        }
        // Built fresh on each bind from the current position and list id, so a recycled row
        // reports its new item instead of the one it showed before.
        ListItemEventCell itemEventCell = new ListItemEventCell(String.valueOf(listId), info.getId(), "motif", position);
        getItemView().setTag(R.id.u5, itemEventCell);
    }

    private void bindClick(View view, final NewsItemBean.MotifInfo info) {
        if (view == null || info == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    // An empty id neither navigates nor reports, so a click on such an entry does
                    // nothing.
                    if (DataUtils.isNotEmpty(info.getId())) {
                        NewsJumper.openMotifById(getContext(), info.getId());
                        reportClick();
                    }
                }
            }
        });
    }

    private void reportClick() {
        if (getItemView() == null) {
            return;
        }
        // Reads back the cell stored by bindTag; if bindTag never set it, the tag is null and no
        // event is sent.
        ListItemEventCell itemEventCell = (ListItemEventCell) getItemView().getTag(R.id.u5);
        if (itemEventCell != null) {
            GalaxyEventSender.sendListItemClick(itemEventCell);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private void bindFollow(FollowView followView, final NewsItemBean.MotifInfo info, final MyTextView desc) {
        if (followView == null || info == null || desc == null) {
            return;
        }
        FollowParams params = new FollowParams();
        // The starting state comes from the local follow cache: 1 when the subject is followed
        // locally, 0 otherwise.
        params.setFollowStatus(FollowModel.isSubjectFollowedLocal(info.getId()) ? 1 : 0);
        params.setFollowId(info.getId());
        params.setGFrom("圈子列表");
        params.setFollowType(2);
        params.setFollowCount(info.getFavNum());
        FollowView.Builder builder = new FollowView.Builder()
                .withView(followView)
                .withStyle("small_circle")
                .withParams(params);
        // After a successful change, the count line is rebuilt from the returned count with the
        // same below-1 rule as bindData; a failed update leaves it untouched.
        builder.withCallback(new StatusView.StatusCallback<FollowParams>() {
            @Override
            public void onDataUpdated(FollowParams data, boolean isSuccess) {
                if (!isSuccess) {
                    return;
                }
                if (data.getFollowCount() < 1) {
                    desc.setVisibility(View.INVISIBLE);
                    return;
                }
                desc.setVisibility(View.VISIBLE);
                desc.setText(CoreContext.getContext().getString(R.string.ag1, StringUtils.formatCount(data.getFollowCount())));
            }
        });
        builder.build();
    }
}
