/*
 * Shows a list of followed users as a three-column grid inside one list row, with a header cell
 * across the first row and one cell per FollowInfoBean below it. The outer holder owns a nested
 * RecyclerView and its adapter. setFollows hands the list to the adapter and setData triggers the
 * redraw, so setFollows has to come first for new items to appear. The adapter maps position 0 to
 * the header holder and position n to item n-1. Each user cell binds avatar, nickname and reader
 * certificate, wires a follow button, and opens the profile for the bound user id when any of
 * those three views is clicked.
 */
package com.netease.nr.biz.reader.follow;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.follow.beans.FollowInfoBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.subscribe.base.view.IconAreaView;

import java.util.List;

public class FollowGroupHolder extends ListItemHolder {
    private FollowListAdapter adapter;

    public FollowGroupHolder(ImageManager imageLoader, ViewGroup parent, boolean showHeader, String fromTag) {
        super(imageLoader, parent, R.layout.er);

        RecyclerView listView = (RecyclerView) findChildView(R.id.vr);
        // Three columns. The span lookup below returns this same count for position 0, so the
        // header takes a whole row and every other position takes one cell.
        GridLayoutManager manager = new GridLayoutManager(getContext2(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            // 第一项为头部, 占满一行
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
        listView.setLayoutManager(manager);
        // showHeader goes to the header cell and fromTag to every user cell.
        adapter = new FollowListAdapter(imageLoader, showHeader, fromTag);
        listView.setAdapter(adapter);
    }

    /**
     * Only swaps the adapter's list reference and does not notify it. The grid redraws when
     * setData is called afterwards.
     */
    public void setFollows(List<FollowInfoBean> list) {
        adapter.setItems(list);
    }

    @Override
    public void setData(Object object) {
        // notifyDataSetChanged rebinds the whole nested grid with whatever list setFollows last
        // supplied.
        super.setData(object);
        adapter.notifyDataSetChanged();
    }

    private static class FollowListAdapter extends RecyclerView.Adapter {
        private ImageManager imageLoader;
        /**
         * Null until setItems runs, in which case getItemCount reports only the header row.
         */
        private List<FollowInfoBean> items;
        private boolean showHeader = true;
        private String fromTag;

        public FollowListAdapter(ImageManager imageLoader, boolean showHeader, String fromTag) {
            this.imageLoader = imageLoader;
            this.showHeader = showHeader;
            this.fromTag = fromTag;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 999 is the type that getItemViewType gives position 0. Every other type builds a
            // user cell.
            if (viewType != 999) {
                return new FollowUserHolder(imageLoader, parent, R.layout.eq, fromTag);
            } else {
                return new FollowHeaderHolder(imageLoader, parent, R.layout.ep, showHeader);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions are shifted by one because the header occupies position 0, so position 1
            // binds items.get(0).
            if (getItemViewType(position) != 999) {
                ((FollowUserHolder) holder).setData(items.get(position - 1));
            } else {
                ((FollowHeaderHolder) holder).setData((FollowInfoBean) null);
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the header: a list of 5 gives 6 rows, and a null list gives 1.
            return items != null ? items.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Non-header positions fall back to the default type of RecyclerView.Adapter, which is
            // 0.
            return position == 0 ? 999 : super.getItemViewType(position);
        }

        public void setItems(List<FollowInfoBean> list) {
            items = list;
        }
    }

    private static class FollowUserHolder extends ListItemHolder<FollowInfoBean> implements View.OnClickListener {
        /**
         * Set in setData and read by onClick, so a click opens the profile of the most recently
         * bound item.
         */
        private FollowInfoBean info;
        private String fromTag;

        FollowUserHolder(ImageManager imageLoader, ViewGroup parent, int layout, String fromTag) {
            super(imageLoader, parent, layout);
            this.fromTag = fromTag;
        }

        @Override
        public void onClick(View v) {
            // The avatar, the reader certificate and the nickname all open the same profile page,
            // tagged with fromTag as the source.
            switch (v.getId()) {
                case R.id.a4s:
                case R.id.vp:
                case R.id.vq:
                    NewsJumper.openProfile(getContext2(), new ProfileArgs().id(info.getUserId()).from(fromTag));
                    break;
            }
        }

        @Override
        public void setData(FollowInfoBean data) {
            super.setData(data);
            this.info = data;

            IconAreaView portrait = (IconAreaView) findChildView(R.id.a4s);
            portrait.loadImage(data.getHead(), true);
            portrait.setAuthIcons(data.getIncentiveInfoList());

            ((TextView) findChildView(R.id.vq)).setText(data.getNick());

            ((TextView) findChildView(R.id.vp)).setText(info.getReaderCert());

            // For a user of type 2 with attached dy user info, the follow target is its ename. In
            // all other cases, including type 2 without that info, it is the user id.
            FollowParams params = FollowModel.buildFollowParams((data.getUserType() == 2 && data.getDyUserInfo() != null) ?
                    data.getDyUserInfo().getEname() : data.getUserId(), fromTag);

            FollowView followButton = (FollowView) findChildView(R.id.vo);
            FollowView.Builder builder = new FollowView.Builder();
            // The builder attaches the params and the standard_red style to the FollowView already
            // in the layout.
            builder.withView(followButton)
                    .withParams(params)
                    .withStyle("standard_red")
                    .build();

            // Listeners are set again on every bind. The holder itself handles all three and reads
            // the current info.
            findChildView(R.id.a4s).setOnClickListener(this);
            findChildView(R.id.vq).setOnClickListener(this);
            findChildView(R.id.vp).setOnClickListener(this);

            CommonManager.getInstance().getDeviceManager().setTextColorRes((TextView) findChildView(R.id.vq), R.color.t1);
            CommonManager.getInstance().getDeviceManager().setTextColorRes((TextView) findChildView(R.id.vp), R.color.t8);
        }
    }

    private static class FollowHeaderHolder extends ListItemHolder<FollowInfoBean> {
        /**
         * Fixed at construction from the adapter's showHeader flag.
         */
        private boolean showExtra = true;

        FollowHeaderHolder(ImageManager imageLoader, ViewGroup parent, int layout, boolean showExtra) {
            super(imageLoader, parent, layout);
            this.showExtra = showExtra;
        }

        @Override
        public void setData(FollowInfoBean data) {
            super.setData(data);
            // When the flag is off, both extra views are set gone, so they take no space in the
            // header cell.
            if (showExtra) {
                ViewUtils.show(findChildView(R.id.vk));
                ViewUtils.show(findChildView(R.id.vm));
                CommonManager.getInstance().getDeviceManager().setImageRes(((ImageView) findChildView(R.id.vk)), R.drawable.ao1);
                CommonManager.getInstance().getDeviceManager().setTextColorRes(((TextView) findChildView(R.id.vm)), R.color.t7);
            } else {
                ViewUtils.gone(findChildView(R.id.vk));
                ViewUtils.gone(findChildView(R.id.vm));
            }

            // The vl text color is applied whether or not the extra views are shown.
            CommonManager.getInstance().getDeviceManager().setTextColorRes(((TextView) findChildView(R.id.vl)), R.color.t1);
        }
    }
}
