/*
 * Base for cards that show a horizontal row of videos. The field provider supplies the title from
 * getProgramId, the row items from getLiveVideos and the card id from getSubscribeId of the bound
 * data. Tapping a video opens the card's video list through NewsJumper at that video's vid.
 * Pulling the row past its end opens the same list with an empty vid and logs an entrance event.
 * SpacingDecoration adds 8dp at the start and end of the row.
 */
package com.netease.newsreader.newarch.video.list.main.view.holder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.biz.video.VideoUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.BaseCardHolder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListProcessor;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;
import com.netease.nr.biz.reader.publish.view.HorizontalPullLayout;

import java.util.List;

public abstract class VideoBaseHolder<T extends IListBean> extends BaseCardHolder<T, BaseVideoBean> {

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // This delegates to the public createDecoration, which can be overridden to change the row
        // spacing.
        return createDecoration();
    }

    public VideoBaseHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<T> field) {
        super(imageLoader, parent, field);
    }

    @Override
    public void bindItem(T bean) {
        // The base binding runs even for a null bean; only the title step is skipped.
        super.bindItem(bean);

        if (bean == null) {
            return;
        }

        if (getTitleView() != null) {
            // With no field provider the title is set to an empty string, which clears the text
            // left by a previous bind.
            String name = getFieldProvider() != null ? getFieldProvider().getProgramId(bean) : "";
            getTitleView().setText(name);
        }
    }

    @Override
    protected RecomFooter getItemConfig(final T bean) {
        // The pull config is built with true, and the adapter's onTriggered is the one callback
        // used here.
        return new RecomFooter.PullRefreshConfigBuilder(true).setPullListener(new HorizontalPullLayout.PullListenerAdapter() {
            @Override
            public void onTriggered() {
                NewsJumper.openViperVideoList(VideoBaseHolder.this.getContext2(), VideoBaseHolder.this.getCardId(), NewsListProcessor.getCurrentChannel(), "");
                if (VideoBaseHolder.this.getFieldProvider() != null) {
                    // The jump above happens even without a provider, but the entrance event needs
                    // one for the program id.
                    GalaxyEventSender.sendEntrance(VideoBaseHolder.this.getFieldProvider().getProgramId(bean) + "-右侧-查看更多");

                }
            }
        }).build();
    }

    /**
     * Id of the video list this card opens: the doc id of the bound item.
     */
    protected String getCardId() {
        // getDocId ignores its argument and reads getData() itself, so the result is the
        // provider's subscribe id for the bound data, or an empty string when nothing is bound or
        // there is no provider.
        return getDocId((T) getData());
    }

    public SpacingDecoration createDecoration() {
        // Each call returns a new decoration instance.
        return new SpacingDecoration();
    }

    @Override
    protected List<BaseVideoBean> getItems(T bean) {
        ItemFieldProvider<T> dataGetter = getFieldProvider();
        // Without a provider this returns null rather than an empty list.
        List<BaseVideoBean> items = dataGetter != null ? dataGetter.getLiveVideos(bean) : null;
        return items;
    }

    @Override
    protected BaseCardHolder<T, BaseVideoBean>.ItemAdapter createAdapter(String docId) {
        // The docId is handed to the adapter, whose base ItemAdapter receives it in its
        // constructor.
        return new VideoItemAdapter(docId);
    }

    @Override
    protected String getDocId(T bean) {
        if (getData() != null) {
            return getFieldProvider() != null ? getFieldProvider().getSubscribeId(getData()) : "";
        }
        return "";
    }

    @Override
    protected boolean shouldShowHeader(T bean) {
        // The header is shown for every bean.
        return true;
    }

    private static class SpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * The value is computed once, when the class is first loaded, by converting 8dp with the
         * application's resources.
         */
        private static final int spacing = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 8.0F);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets depend only on position. With 5 items, position 0 gets 8dp on the left,
            // position 4 gets 8dp on the right and the others get nothing. With a single item only
            // the left side is set, because the else branch is never reached.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = spacing;
            } else if (parent.getAdapter() != null && position == (parent.getAdapter().getItemCount() - 1)) {
                outRect.right = spacing;
            }
        }
    }

    private class VideoItemAdapter extends BaseCardHolder<T, BaseVideoBean>.ItemAdapter {

        public VideoItemAdapter(String docId) {
            super(docId);
        }

        @Override
        public BaseCardHolder<T, BaseVideoBean>.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The viewType is ignored, so every row item uses the same VideoItemHolder.
            return createVideoHolder(parent, viewType);
        }


        public VideoItemHolder createVideoHolder(ViewGroup parent, int viewType) {
            return new VideoItemHolder(VideoBaseHolder.this.getImageLoader(), parent);
        }

        @Override
        protected void onItemClick(BaseVideoBean item, int pos) {
            // The tapped video's vid is passed so the list opens at that video; the position is
            // not used.
            NewsJumper.openViperVideoList(VideoBaseHolder.this.getContext2(), VideoBaseHolder.this.getCardId(), NewsListProcessor.getCurrentChannel(), item.getVid());
        }

        @Override
        protected String getItemId(BaseVideoBean bean) {
            // When CollectionUtils.isValid rejects the bean, the item id is an empty string.
            return CollectionUtils.isValid(bean) ? bean.getVid() : "";
        }

        @Override
        protected String getItemType(BaseVideoBean bean) {
            // Every row item reports the same item type.
            return "video";
        }
    }

    private class VideoItemHolder extends BaseCardHolder<T, BaseVideoBean>.ItemHolder {

        public VideoItemHolder(ImageManager loader, ViewGroup parent) {
            super(loader, parent, R.layout.bh);
        }

        @Override
        public void setData(BaseVideoBean video) {
            super.setData(video);

            // The base setData runs first; for a null video this returns early, and the views keep
            // what the previous bind left in them.
            if (video == null) {
                return;
            }

            View subsCardBg = findChildView(R.id.pf);
            // Both backgrounds go through the device manager, which applies the drawables b3 and
            // mf.
            CommonManager.getInstance().getDeviceManager().setBackground(subsCardBg, R.drawable.b3);
            CommonManager.getInstance().getDeviceManager().setBackground(itemView, R.drawable.mf);

            NTESImageView2 cover = (NTESImageView2) findChildView(R.id.br4);
            if (cover != null) {
                cover.setPlaceholderBgColor(R.color.ta);
                cover.loadImage(video.getCover());
            }

            NTESImageView2 coverDecor = (NTESImageView2) findChildView(R.id.bs3);
            CommonManager.getInstance().getDeviceManager().setImageResource(coverDecor, R.drawable.ar8);

            MyTextView length = (MyTextView) findChildView(R.id.brc);
            if (length != null) {
                String len = VideoUtils.formatDuration(video.getLength());
                // An empty duration clears the text left by the previous bind.
                if (!TextUtils.isEmpty(len)) {
                    length.setText(len);
                } else {
                    length.setText("");
                }
                CommonManager.getInstance().getDeviceManager().setTextColor(length, R.color.sv);
            }

            MyTextView title = (MyTextView) findChildView(R.id.bsg);
            if (title != null) {
                title.setText(video.getTitle());
                CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.au);
            }

            MyTextView comment = (MyTextView) findChildView(R.id.b17);
            if (comment != null) {
                // The reply count goes through getLocalVideoPath; an empty result hides the
                // comment view with ViewUtils.gone.
                String count = com.netease.nr.biz.video.VideoUtils.getLocalVideoPath(video.getReplyCount());
                if (TextUtils.isEmpty(count)) {
                    ViewUtils.gone(comment);
                } else {
                    ViewUtils.show(comment);
                    // The formatted count is inserted into string resource m0.
                    comment.setText(getContext2().getString(R.string.m0, count));
                }
                CommonManager.getInstance().getDeviceManager().setTextColor(comment, R.color.t7);
            }

            MyTextView playCount = (MyTextView) findChildView(R.id.at6);
            if (playCount != null) {
                String count = com.netease.nr.biz.video.VideoUtils.getLocalVideoPath(video.getPlayCount());
                if (TextUtils.isEmpty(count)) {
                    // Unlike the comment count, an empty play count uses ViewUtils.hide rather
                    // than ViewUtils.gone.
                    ViewUtils.hide(playCount);
                } else {

                    ViewUtils.show(playCount);
                    // The formatted count is inserted into string resource a3q.
                    playCount.setText(getContext2().getString(R.string.a3q, count));
                }
                CommonManager.getInstance().getDeviceManager().setTextColor(playCount, R.color.t7);
            }
        }
    }

}
