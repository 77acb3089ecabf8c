/*
 * Binds a regular video bean into the shared video layout: it rewrites the cover and first-frame
 * URLs through resizeImageUrl, shows the first frame as cover, and fills the topic row with a
 * follow button when a topic exists, then title, prefetch, an inline reply box, comment count,
 * vote view and share buttons. The reply box nn and comment group b81 are hidden when VideoUtils
 * reports comments closed. Single taps, comment taps and topic taps reach the item listener with
 * codes 1027, 1024 and 1028; share handling comes from the base.
 */
package com.netease.nr.biz.video.holder;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.video.VideoSupportInfo;
import com.netease.newsreader.newarch.video.list.main.view.widget.MilkVideoSupportView;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.tie.comment.controller.CommentReplyController;
import com.netease.nr.biz.video.VideoUtils;

/**
 * 视频 item
 */
public class VideoHolder extends BaseVideoHolder {

    public VideoHolder(ImageManager imageLoader, ViewGroup parent) {
        super(imageLoader, parent);
    }

    @Override
    public void setData(IListBean iListBean) {
        super.setData(iListBean);

        if (iListBean instanceof BaseVideoBean) {
            BaseVideoBean bean = (BaseVideoBean) iListBean;
            String cover = bean.getCover();
            // The cover is read before setCover runs, so the frame fallback and both resized URLs
            // start from the original cover value.
            String frame = TextUtils.isEmpty(bean.getFirstFrameImg()) ? cover : bean.getFirstFrameImg();
            bean.setCover(com.netease.newsreader.common.biz.video.VideoUtils.resizeImageUrl(cover));
            bean.setFirstFrameImg(com.netease.newsreader.common.biz.video.VideoUtils.resizeImageUrl(frame));

            // The resized first frame, not the cover, is what the cover view displays.
            loadCover(bean.getFirstFrameImg());
            // With a topic, the avatar and topic text are shown again because a recycled holder
            // may have hidden them; without one they and the follow button jr are hidden.
            if (bean.getVideoTopic() != null) {
                BaseVideoBean.VideoTopicBean videoCollection = bean.getVideoTopic();
                ViewUtils.show(findChildView(R.id.a9g));
                ViewUtils.show(findChildView(R.id.bmq));
                bindAuthor(videoCollection.getTopic_icons(), videoCollection.getTname());
                bindTopic(videoCollection);
            } else {
                findChildView(R.id.a9g).setVisibility(View.GONE);
                findChildView(R.id.bmq).setVisibility(View.GONE);
                findChildView(R.id.jr).setVisibility(View.GONE);
            }
            showTitle(bean.getTitle());
            loadFirstFrame();
            bindReply(bean);
            bindComment(bean);
            bindVote(bean);
            bindShareButtons();
            // Passes the closed flag straight to setBottomVisible, which hides the reply box and
            // comment group when it is true.
            setBottomVisible(VideoUtils.isCommentClosed(bean));
        }
    }

    @Override
    public int getBottomOffset() {
        // ScrollItem bottom offset for plain videos; the ad holder returns 9.
        return 8;
    }

    private void bindTopic(BaseVideoBean.VideoTopicBean bean) {
        FollowView followView = (FollowView) findChildView(R.id.jr);
        ViewUtils.show(followView);

        // Follow params come from the topic's ename and tid; the builder then wires the follow
        // view with a Lottie asset and auto-hide.
        FollowParams params = FollowModel.buildFollowParamsWithTid(bean.getEname(), bean.getTid(), "\u5c0f\u89c6\u9891");
        new FollowView.Builder()
                .withView(followView)
                .withStyle("standardanimator")
                .withLottieRes("lottie/news_video_detail_subscribe.json")
                .withAutoHide(true)
                .withParams(params)
                .build();
    }

    private void bindReply(BaseVideoBean data) {
        if (data == null) {
            return;
        }

        // Without a FragmentActivity context the reply container nn is left as it was.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        // A new controller is built on each bind, attached to nn and given this bean's reply board
        // and reply id.
        CommentReplyController controller = new CommentReplyController((FragmentActivity) getContext(),
                (ViewGroup) findChildView(R.id.nn), 11, "\u5c0f\u89c6\u9891");
        controller.getData().setReplyBoard(data.getReplyBoard());
        controller.getData().setReplyId(data.getReplyid());
        controller.setHint(getContext().getResources().getString(R.string.xe));
        ViewUtils.show(findChildView(R.id.nn));
        controller.getCommentLayout().applyTheme(CommonManager.getInstance().getDeviceManager());
    }

    private void bindComment(IListBean bean) {
        if (bean instanceof BaseVideoBean) {
            BaseVideoBean item = (BaseVideoBean) bean;
            MyTextView tvComment = (MyTextView) findChildView(R.id.o7);
            ViewUtils.setClickListener(tvComment, this);
            String counterText = VideoUtils.formatReplyCount(item.getReplyCount());
            // When formatReplyCount yields empty text a fixed placeholder string is shown instead
            // of a count.
            ViewUtils.setStringIfChanged(tvComment, TextUtils.isEmpty(counterText) ? BaseApplication.getInstance().getString(R.string.xg) : counterText);
            CommonManager.getInstance().getDeviceManager().setTextColor(tvComment, R.color.yi);

            ImageView icon = (ImageView) findChildView(R.id.nd);
            // The icon and the count text both open comments through onClick with code 1024.
            ViewUtils.setClickListener(icon, this);
            CommonManager.getInstance().getDeviceManager().setDrawable(icon, R.drawable.sn);
        }
    }

    private void bindVote(IListBean bean) {
        if (bean instanceof BaseVideoBean) {
            BaseVideoBean item = (BaseVideoBean) bean;
            MilkVideoSupportView supportView = (MilkVideoSupportView) findChildView(R.id.o9);

            VideoSupportInfo info = new VideoSupportInfo().bindVideoBean(item);
            // A vote count that DataUtils.toInt turns into zero or less gets placeholder text in
            // place of a number.
            if (DataUtils.toInt(item.getVoteCount()) <= 0) {
                info.setEmptyText(BaseApplication.getInstance().getString(R.string.xh));
            }
            supportView.setData(info);

            supportView.setSupportAction(new MilkSupportView.SupportListener() {
                @Override
                public boolean onSupport(MilkSupportView mvcview, SupportItem item) {
                    // Delegates the like to VideoUtils.supportNews and always returns true,
                    // whereas the ad holder returns the vote helper's result.
                    VideoUtils.supportNews(item, "\u5c0f\u89c6\u9891播放页");
                    return true;
                }
            });
        }
    }

    private void setBottomVisible(boolean commentClosed) {
        // Closed comments hide both the reply box and the comment group; open comments show both.
        findChildView(R.id.nn).setVisibility(commentClosed ? View.GONE : View.VISIBLE);
        findChildView(R.id.b81).setVisibility(commentClosed ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSingleTap(MotionEvent e) {
        // Every confirmed single tap forwards the bound data with code 1027.
        getItemListener().onItemChildClick(this, getData(), 1027);
    }

    @Override
    public void onClick(View v) {
        // The base forwards share clicks first; the switch adds comment and topic ids.
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.nd:
            case R.id.o7:
                if (getItemListener() != null) {
                    getItemListener().onItemChildClick(this, getData(), 1024);
                }
                break;
            // Avatar and topic text forward code 1028 here, whereas the ad holder opens its
            // landing page for the same ids.
            case R.id.a9g:
            case R.id.bmq:
                if (getItemListener() != null) {
                    getItemListener().onItemChildClick(this, getData(), 1028);
                }
                break;
        }
    }
}
