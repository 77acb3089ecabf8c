/*
 * Builds the video comment screen on top of the shared comment fragment by adding a header above
 * the list with the video title, reply count and an optional subscription row, and by configuring
 * the comment dialog. In onCreate the arguments are read and a content observer is registered,
 * onViewCreated starts the collect presenter, onViewReady adds the header, and onDestroy undoes
 * the registration and destroys the presenter. The flags danmuEnabled and hasNewComment are shared
 * by bindSubscription, the menu handler and the dialog's action listener, and together they decide
 * the dialog's sort type (1 for danmu, 0 otherwise) and where sent comments go. Share, meteor and
 * playback-position calls reach the host page only after setVideoCommentPage has supplied it.
 */
package com.netease.nr.biz.video.detail;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.video.VideoCommentPage;
import com.netease.nr.base.db.table.DbUris;
import com.netease.nr.biz.collect.presenter.CollectContract;
import com.netease.nr.biz.collect.presenter.CollectPresenter;
import com.netease.nr.biz.tie.comment.CommentFragment;
import com.netease.nr.biz.tie.comment.common.CommentDialogCommon;
import com.netease.nr.biz.tie.comment.common.CommentUrlBuilder;
import com.netease.nr.biz.tie.comment.common.DanmuUtils;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.nr.biz.video.VideoEntity;
import com.netease.util.fragment.FragmentActivity;
import com.netease.util.theme.ThemeManager;

/**
 * 视频评论界面
 */
public class NewarchVideoCommentFragment extends CommentFragment implements CommentDialogCommon.CommentListener {

    private boolean moreEnable;
    private VideoEntity videoEntity;
    private String skipType;
    private String skipId;
    private boolean hasNewComment;//视频评论中是否有新的评论发帖
    /**
     * Set in bindSubscription from the video's own danmu flag and the global danmu setting; it
     * drives the sort type and whether a sent comment is forwarded to the player as a meteor.
     */
    private boolean danmuEnabled;
    /**
     * Null-checked at every use, so sharing, meteor updates and position lookups are skipped until
     * the host page is set.
     */
    private VideoCommentPage videoCommentPage;

    private View headerView;
    private SubscriptionContainer subscriptionContainer;
    private TextView titleView;
    private TextView replyCountView;
    private View subscriptionDivider;

    /**
     * Stays null until onViewCreated, so toggleCollect does nothing before the view exists.
     */
    private CollectContract.Presenter collectPresenter;

    @Override
    protected boolean isCommentEnable() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any change under DbUris.CONTENT_URI or its descendants refreshes the subscription row;
        // onDestroy unregisters the same observer instance.
        getContext().getContentResolver().registerContentObserver(DbUris.CONTENT_URI, true, observer);
        Bundle bundle = getArguments();
        if (bundle != null) {
            moreEnable = bundle.getBoolean("more_enable");
            videoEntity = (VideoEntity) bundle.getSerializable("VideoEntity");
            skipType = bundle.getString("skip_type");
            skipId = bundle.getString("skip_id");
        }
        videoEntity = (VideoEntity) getArguments().getSerializable("VideoEntity");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The skip type and id come from the arguments and are null when no arguments were given.
        CollectContract.CollectParams params = new CollectContract.CollectParams();
        params.setSkipType(skipType);
        params.setSkipId(skipId);

        collectPresenter = new CollectPresenter(this, params);
        collectPresenter.start();
    }


    /**
     * Maps the flag to the dialog's sort type, 1 for danmu and 0 otherwise; commentDialog is
     * dereferenced directly, so this must run after createCommentDialog has assigned it.
     */
    public void setDanmuEnabled(boolean enabled) {
        this.danmuEnabled = enabled;
        if (danmuEnabled) {
            commentDialog.setSortType(1);
        } else {
            commentDialog.setSortType(0);
        }
    }

    public void setVideoCommentPage(VideoCommentPage videoCommentPage) {
        this.videoCommentPage = videoCommentPage;
    }

    @Override
    protected int[] getAdjustedPositions(int position) {
        // Header rows shift list positions; with one header, a tap at position 3 reaches the base
        // class as 2.
        if (getListView() != null) {
            position -= getListView().getHeaderViewsCount();
        }
        return super.getAdjustedPositions(position);
    }

    @Override
    protected void onViewReady(View view) {
        // The header is added only for a ListView with a live context, and it is attached before
        // its text is filled in.
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            if (this.getContext() != null && listView != null) {
                headerView = LayoutInflater.from(this.getContext())
                        .inflate(R.layout.mf, listView, false);

                subscriptionContainer = (SubscriptionContainer) headerView.findViewById(R.id.aks);
                titleView = (TextView) headerView.findViewById(R.id.akr);
                replyCountView = (TextView) headerView.findViewById(R.id.akm);
                subscriptionDivider = headerView.findViewById(R.id.auz);

                listView.addHeaderView(headerView);
                updateHeaderInfo();

            }
        }
    }

    @Override
    protected void applyTheme(ThemeManager manager, View contentView) {
        super.applyTheme(manager, contentView);
        manager.setTextColor(titleView, R.color.vf);
        manager.setTextColor(replyCountView, R.color.ve);

        manager.setDrawable(subscriptionDivider, R.drawable.se);
        manager.setDrawable(headerView, R.color.vb);
    }

    private void updateHeaderInfo() {
        // The reply count string is inserted into the R.string.nh format, so a count of "128" ends
        // up inside that localized text.
        if (videoEntity != null) {
            bindSubscription(videoEntity);
            titleView.setText(videoEntity.getTitle());
            String replyCountString = videoEntity.getReplyCount();
            String finalString = getContext().getString(R.string.nh, replyCountString);
            replyCountView.setText(finalString);
        }
    }

    private void bindSubscription(VideoEntity videoEntity) {
        if (subscriptionContainer != null && subscriptionDivider != null) {
            // Without a video topic the row is hidden and danmuEnabled is left unchanged, so the
            // sort type is not reapplied on that path.
            if (videoEntity != null && videoEntity.getVideoTopic() != null) {
                String tid = videoEntity.getVideoTopic().getTid();
                String ename = videoEntity.getVideoTopic().getEname();
                String topicIcon = videoEntity.getVideoTopic().getTopic_icons();
                String subscriptName = videoEntity.getSubscriptionName();
                if (TextUtils.isEmpty(tid)) {
                    subscriptionContainer.setVisibility(View.GONE);
                    subscriptionDivider.setVisibility(View.GONE);
                } else {
                    subscriptionContainer.setVisibility(View.VISIBLE);
                    subscriptionContainer.setDataAndUpdateSubsInfo(new SubsItemBean(tid, subscriptName, topicIcon, ename));
                    subscriptionDivider.setVisibility(View.VISIBLE);
                }
                // The global danmu setting is stored on the entity first, so getShowWriteDanmu
                // reflects it; danmu is on only when both the video and the setting allow it.
                videoEntity.setShowWriteDanmu(DanmuUtils.isDanmuEnabled());
                danmuEnabled = videoEntity.enableDanmu() && videoEntity.getShowWriteDanmu();
                setDanmuEnabled(danmuEnabled);
            } else {
                subscriptionContainer.setVisibility(View.GONE);
                subscriptionDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected CommentDialogCommon createCommentDialog() {
        // Without an activity no dialog is built; otherwise the dialog shows the input box and
        // divider but no header, and reports its actions to commentListener.
        if (getActivity() == null) {
            return null;
        }else {
            commentDialog = new CommentDialogCommon((FragmentActivity) getActivity(), commentArgs, 0, 7, "视频");
            commentDialog.setShowInput(true);//是否显示输入框
            commentDialog.setShowHeader(false);//是否显示头
            commentDialog.setShowDivider(true);//是否显示分隔线
            commentDialog.setCommentActionListener(commentListener);
            return commentDialog;
        }
    }

    @Override
    protected boolean needsRefresh() {
        return false;
    }

    public void releaseCommentPresenter() {
        if (commentDialog != null) {
            commentDialog.release();
        }
    }

    private void shareVideo() {
        if (videoCommentPage != null) {
            videoCommentPage.doShare("底部bar");
        }
    }

    public void toggleCollect(String from) {
        // The log label is chosen before toggling, so it names the action being taken; from
        // "底部bar" on an uncollected item logs "底部bar收藏".
        if (collectPresenter != null) {
            if (collectPresenter.isCollected()) {
                GalaxyClickLogger.logClick(from + "取消收藏");
            } else {
                GalaxyClickLogger.logClick(from + "收藏");
            }
            collectPresenter.toggleCollect();
        }
    }

    @Override
    public boolean onMenuItemClicked(int id) {
        // Share consumes the click and returns true; the other handled id clears the new-comment
        // flag, reapplies the sort type and still falls through to the base handler.
        if (id == R.id.ais) {
            shareVideo();
            return true;
        } else if (id == R.id.aco) {
            hasNewComment = false;
            setDanmuEnabled(danmuEnabled);
        }
        return super.onMenuItemClicked(id);
    }

    @Override
    public String getTypeName() {
        return "视频";
    }

    @Override
    protected void onCommentPosted(CommentBean commentBean, int position, String result) {
        super.onCommentPosted(commentBean, position, result);
        // Read later by onCommentSent and onBackPressed to choose between the default order and
        // danmu handling.
        hasNewComment = true;
    }

    @Override
    public boolean isBackEnabled() {
        return super.isBackEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().getContentResolver().unregisterContentObserver(observer);
        if (collectPresenter != null) {
            collectPresenter.destroy();
        }
    }

    private CommentDialogCommon.CommentActionListener commentListener = new CommentDialogCommon.CommentActionListener() {
        @Override
        public void onRefresh() {
            if (getView() != null && commentDialog != null) {
                commentDialog.loadComments(docId, boardId);
            }
        }

        @Override
        public void onCommentSent(final boolean success, final String meteor) {
            // On success the meteor text goes to the player only when danmu is on and no posted
            // comment is flagged; the flag is then cleared and the danmu sort type restored.
            if (getView() != null && commentDialog != null) {
                if (success) { // 发表成功
                    if (!hasNewComment && danmuEnabled) {
                        if (videoCommentPage != null) {
                            videoCommentPage.updateMeteor(meteor);
                        }
                    }
                    hasNewComment = false;
                    setDanmuEnabled(danmuEnabled);
                }
            }
        }

        @Override
        public boolean onBackPressed() {
            if (getView() != null && commentDialog != null) {
                // After a posted comment, back resets the dialog to sort type 0; otherwise, in
                // danmu mode, the dialog URL is rebuilt from the playback position (0 with no host
                // page), e.g. 15000 gives build("danmu", "15000"). Without a view or dialog the
                // press is reported as handled.
                if (hasNewComment) {
                    commentDialog.setSortType(0);
                    return super.onBackPressed();
                } else {
                    if (danmuEnabled) {
                        long videoCurrentPosition = 0;
                        if (videoCommentPage != null) {
                            videoCurrentPosition = videoCommentPage.getCurrentVideoPosition();
                        }
                        commentDialog.setUrl(CommentUrlBuilder.
                                build("danmu", String.valueOf(videoCurrentPosition)));
                    }
                    return super.onBackPressed();
                }
            }
            return true;
        }

        @Override
        public void onItemClick(View view, boolean haveReply) {

        }
    };

    /**
     * The Handler is created when the fragment is constructed, so onChange is delivered on that
     * thread's looper.
     */
    private ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (subscriptionContainer != null) {
                subscriptionContainer.refreshView(true);
            }
        }
    };
}
