/*
 * Shows one related set as a tile with cover and title, plus an icon, play count and duration for
 * video entries, and opens the matching detail page on click. The constructor inflates the layout
 * and then themes the title, so applyTheme2 must run after initViews has set themeApplier and
 * titleView. bind fills each view from a PicShowBean and installs a click listener that both
 * navigates and sends a list-click analytics event carrying the tile's position.
 */
package com.netease.nr.biz.pics;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pics.bean.PicShowBean;
import com.netease.nr.biz.video.VideoUtils;

public class RelativePicShowViewItem extends RelativeLayout implements Themeable {

    private Context context;
    private RatioByWidthImageView coverView;
    private MyTextView titleView, playCountView, durationView;
    private NTESImageView2 videoIcon;
    private View.OnClickListener clickListener;
    private ThemeApplier themeApplier;

    public RelativePicShowViewItem(Context context) {
        this(context, null);
    }

    public RelativePicShowViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativePicShowViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        applyTheme2();
    }

    private void initViews() {
        themeApplier = CommonManager.getInstance().getDeviceManager();
        View itemView = LayoutInflater.from(context).inflate(R.layout.c_, this);
        titleView = (MyTextView) itemView.findViewById(android.support.v4.R.id.title);
        coverView = (RatioByWidthImageView) itemView.findViewById(R.id.r9);
        videoIcon = (NTESImageView2) itemView.findViewById(R.id.bs3);
        playCountView = (MyTextView) itemView.findViewById(R.id.bs2);
        durationView = (MyTextView) itemView.findViewById(R.id.brd);
    }

    public void bind(final PicShowBean bean, ImageManager imageManager, final String sessionId, final String fromId, final String docId, final int index) {
        // A null bean leaves the tile as inflated, with no click listener.
        if (bean == null) return;
        setTitle(bean.getSetname());
        loadCover(bean.getCover(), imageManager);
        setPlayCount(bean);
        setVideoDuration(bean);
        // An entry counts as video only when its type is exactly "video"; any other value, null
        // included, is treated as a picture set.
        ViewUtils.setVisibility(videoIcon, TextUtils.equals(bean.getType(), "video") ? VISIBLE : GONE);
        bindClick(bean, sessionId, fromId, docId, index);
    }

    private void setTitle(String title) {
        // An empty title keeps whatever text the layout already shows.
        if (TextUtils.isEmpty(title) || titleView == null) return;
        titleView.setText(title);
    }

    private void loadCover(String coverUrl, ImageManager imageManager) {
        if (TextUtils.isEmpty(coverUrl) || imageManager == null || coverView == null)
            return;
        coverView.loadImage(imageManager, coverUrl);
    }

    private void setPlayCount(final PicShowBean bean) {
        // The count is hidden for non-video entries and for a pvCount of zero or less.
        if (bean == null || !TextUtils.equals(bean.getType(), "video") || !(bean.getPvCount() > 0)) {
            playCountView.setVisibility(GONE);
            ViewUtils.gone(playCountView);
            return;
        }
        String playCount = VideoUtils.getLocalVideoPath(String.valueOf(bean.getPvCount()));
        // An empty result hides the count instead of showing a blank label.
        if (!TextUtils.isEmpty(playCount)) {
            playCountView.setText(BaseApplication.getInstance().getString(R.string.a3q, playCount));
            ViewUtils.show(playCountView);
        } else {
            ViewUtils.gone(playCountView);
        }
    }

    private void setVideoDuration(final PicShowBean bean) {
        // Duration shows only for videos with a positive lastTime.
        if (bean == null || !TextUtils.equals(bean.getType(), "video") || !(bean.getLastTime() > 0)) {
            durationView.setVisibility(GONE);
            ViewUtils.gone(durationView);
            return;
        }
        String str = com.netease.newsreader.common.biz.video.VideoUtils.formatDuration(bean.getLastTime());
        // When the formatted duration is empty the view's visibility is left as it was.
        if (!TextUtils.isEmpty(str)) {
            ViewUtils.setStringWithVisibility(durationView, str, true);
        }
    }

    private void bindClick(final PicShowBean bean, final String sessionId, final String fromId, final String docId, final int index) {
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean == null) return;
                if (TextUtils.equals(bean.getType(), "video")) {
                    NewsJumper.openVideoDetail(context, bean.getVideoid());
                } else {
                    // Picture sets open with clientcover, falling back to clientcover1 when it is
                    // empty.
                    NewsJumper.openPicSetByParams(context, bean.getChannelid(), bean.getSetid(), TextUtils.isEmpty(bean.getClientcover()) ? bean.getClientcover1() : bean.getClientcover());
                }
                // The id reported to analytics matches what was opened: the video id for videos,
                // the set id otherwise.
                String setID = TextUtils.equals(bean.getType(), "video") ? bean.getVideoid() : bean.getSetid();
                // Position is reported 1-based, so the first tile sends 1.
                GalaxyEventSender.sendPicSetListClick(GalaxyManager.getSessionId(), docId, setID, bean.getType(), "图集", fromId, index + 1);
            }
        };
        setOnClickListener(clickListener);
    }

    @Override
    public void applyTheme2() {
        // Only the title color follows the theme; no other view is re-colored here.
        themeApplier.setTextColor(titleView, R.color.t8);
    }
}
