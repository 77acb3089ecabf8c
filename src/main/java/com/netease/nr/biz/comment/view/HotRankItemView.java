/*
 * Renders one entry of a hot-comment ranking list and handles taps on it. bindData stores the
 * HotRankItemData and then fills four areas in turn: the rank badge and hot value, the avatars
 * strip, one of two content cards chosen by the item type, and the highlighted comment. It then
 * applies themed backgrounds. The view listens for clicks on itself and on the highlighted
 * comment, and onClick tells them apart by view id or by identity. Depending on the type, it may
 * open a news, comment or video page, and then it notifies the matching ItemClickListener.
 * bindData must have been called with non-null data before any click is handled, because onClick
 * reads the stored data.
 */
package com.netease.nr.biz.comment.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.video.detail.main.router.VideoDetailBundleBuilder;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.view.MultiIconView;
import com.netease.nr.biz.comment.beans.HotRankItemData;
import com.netease.nr.biz.news.detailpage.DetailPageParams;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.reader.detail.widgets.HotCommentTextView;

/**
 * Desc: 热评榜上的每个item
 */
public class HotRankItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the last non-null item passed to bindData; every bind step and click handler reads
     * from it.
     */
    private HotRankItemData data;
    /**
     * Taken from the device manager in every constructor before initView; all colours, drawables
     * and backgrounds here go through it.
     */
    private ThemeApplier themeHelper;

    /**
     * Notified after a tap on the whole row, once any default navigation has run.
     */
    private ItemClickListener itemClickListener;
    /**
     * Notified after a tap on the highlighted comment view, once any default navigation has run.
     */
    private ItemClickListener hotCommentClickListener;

    private TextView rankText;
    private TextView hotValueText;
    private MultiIconView avatarsView;
    /**
     * bindType shows at most one of these two cards: imageNone uses imageNoneView, while article
     * and video share articleView.
     */
    private View articleView;
    private View imageNoneView;
    private HotCommentTextView wondCmtView;

    // 是否启用 View 默认点击动作，如果关闭，  外部则应自己实现 OnItemClickListener
    private boolean defaultClickActionEnable = true;

    /**
     * All three constructors set themeHelper before initView, so it is ready before any bind.
     */
    public HotRankItemView(Context context) {
        super(context);
        themeHelper = CommonManager.getInstance().getDeviceManager();
        initView();
    }

    public HotRankItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        themeHelper = CommonManager.getInstance().getDeviceManager();
        initView();
    }

    public HotRankItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        themeHelper = CommonManager.getInstance().getDeviceManager();
        initView();
    }

    // 开启/关闭 默认点击动作
    public void setDefaultClickActionEnable(boolean enable) {
        this.defaultClickActionEnable = enable;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnHotCommentClickListener(ItemClickListener listener) {
        this.hotCommentClickListener = listener;
    }

    /**
     * Inflates the layout into this view and caches its children. The child with id a7r inside
     * each card gets 11dp padding on the left, right and bottom, with none on top. Only the row
     * itself is registered for clicks here; the comment view is registered in bindWondCmt.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dy, this, true);
        rankText = findViewById(R.id.a6e);
        hotValueText = findViewById(R.id.a4p);
        avatarsView = findViewById(R.id.ajx);

        articleView = findViewById(R.id.pn);
        imageNoneView = findViewById(R.id.pm);

        int spaceDecorPadding = (int) DisplayUtils.dpToPx(11);
        articleView.findViewById(R.id.a7r).setPadding(spaceDecorPadding, 0, spaceDecorPadding, spaceDecorPadding);
        imageNoneView.findViewById(R.id.a7r).setPadding(spaceDecorPadding, 0, spaceDecorPadding, spaceDecorPadding);

        wondCmtView = findViewById(R.id.mn);
        setOnClickListener(this);
    }

    /**
     * Null input is ignored, which leaves the previous data and content in place. Otherwise the
     * data is stored first, because each bind step reads the field rather than a parameter.
     */
    public void bindData(HotRankItemData data) {
        if (data == null) {
            return;
        }
        this.data = data;
        bindRank();
        bindCmtAvatars();
        bindType();
        bindWondCmt();

        themeHelper.setViewBackground(this, R.drawable.b3);
        themeHelper.setViewBackground(wondCmtView, R.drawable.kj);
        themeHelper.setViewBackgroundColor(findViewById(R.id.u5), R.color.tb);

    }

    /**
     * Positions 1 to 3 each get their own badge drawable and hot-value colour, and any other
     * position, including 0 or a negative value, falls to the default pair. For example, position
     * 2 picks d1 and sp, while position 7 picks d0 and t5. The rank text colour and the hot-value
     * background are the same for every position.
     */
    private void bindRank() {
        int position = data.getPosition();
        rankText.setText(String.valueOf(position));
        hotValueText.setText(data.getHotValue());

        int rankBg;
        int hotValueTextColor;
        switch (position) {
            case 1:
                rankBg = R.drawable.d2;
                hotValueTextColor = R.color.sq;
                break;
            case 2:
                rankBg = R.drawable.d1;
                hotValueTextColor = R.color.sp;
                break;
            case 3:
                rankBg = R.drawable.d3;
                hotValueTextColor = R.color.sw;
                break;

            default:
                rankBg = R.drawable.d0;
                hotValueTextColor = R.color.t5;
        }
        themeHelper.setTextColor(rankText, R.color.vx);
        themeHelper.setViewBackground(rankText, rankBg);

        themeHelper.setTextColor(hotValueText, hotValueTextColor);
        themeHelper.setViewBackground(hotValueText, R.drawable.cz);
    }

    private void bindCmtAvatars() {
        if(TextUtils.isEmpty(data.getCmtStr())&&!CollectionUtils.isEmpty(data.getUserImages())){
            avatarsView.setVisibility(GONE);
        }else{
            avatarsView.setVisibility(VISIBLE);
            avatarsView.setText(data.getCmtStr());
            avatarsView.setAvatars(data.getUserImages());
        }
    }


    /**
     * Both cards are hidden first, so a view bound again never keeps the card of its earlier item.
     * A type matching none of the three strings leaves both cards hidden, and video reuses the
     * article card.
     */
    private void bindType() {
        articleView.setVisibility(GONE);
        imageNoneView.setVisibility(GONE);

        if (TextUtils.equals("imageNone", data.getType())) {
            imageNoneView.setVisibility(VISIBLE);
            bindNewsItem(imageNoneView);
        } else if (TextUtils.equals("article", data.getType())) {
            articleView.setVisibility(VISIBLE);
            bindArticle(articleView);
        } else if (TextUtils.equals("video", data.getType())) {
            articleView.setVisibility(VISIBLE);
            bindVideo(articleView);
        }
    }

    // 绑定新闻item
    private void bindNewsItem(View newsItemView) {
        // Fills the title and source shared by every card type and themes them along with the
        // image with id u5. The card passed in must contain these ids.
        TextView titleText = newsItemView.findViewById(android.support.v4.R.id.title);
        titleText.setText(data.getDocTitle());

        TextView sourceText = newsItemView.findViewById(R.id.b9o);
        sourceText.setText(data.getSource());

        themeHelper.setTextColor(titleText, R.color.t1);
        themeHelper.setTextColor(sourceText, R.color.t7);
        themeHelper.setImageDrawable((ImageView) newsItemView.findViewById(R.id.u5), R.drawable.b1);
    }

    // 绑定 article item
    private void bindArticle(View articleView) {
        // 公共部分
        bindNewsItem(articleView);
        // 封面图
        NTESImageView2 homeImg = articleView.findViewById(com.netease.vopen.R.id.image);
        // The cover comes from the document image field and also loads for video items, since
        // bindVideo goes through here.
        homeImg.loadImage(data.getDocImage());
    }

    // 绑定 video item
    private void bindVideo(View videoItemView) {
        // Title, source and cover are filled as for an article before the video-only parts.
        bindNewsItem(videoItemView);
        bindArticle(videoItemView);

        // May be null; formatDuration then returns null, which hides the duration area, and the
        // play button is hidden below.
        BaseVideoBean videoBean = data.getVideoInfo();

        // 视频时长
        String infoText = formatDuration(videoBean);
        // The duration area is shown only when a duration string exists and the card has this
        // child; the view with id xt inside it is hidden once the duration text is set.
        View infoLayout = videoItemView.findViewById(R.id.xs);
        if (!TextUtils.isEmpty(infoText) && infoLayout != null) {
            ViewUtils.show(infoLayout);
            TextView infoNum = (TextView) infoLayout.findViewById(R.id.xv);
            //如果要显示的时长不为空才显示，否则显示默认的无效文案
            if (!TextUtils.isEmpty(infoText)) {
                ViewUtils.setStringIfChanged(infoNum, infoText);
                ViewUtils.gone(infoLayout.findViewById(R.id.xt));
            }
            CommonManager.getInstance().getDeviceManager().setTextColor(infoNum, R.color.sv);
        } else {
            ViewUtils.gone(infoLayout);
        }

        // 播放按钮
        ImageView playButton = videoItemView.findViewById(R.id.bs4);
        // Visibility depends only on whether video info exists, not on whether it has a usable
        // length.
        ViewUtils.setVisibility(playButton, videoBean != null ? View.VISIBLE : View.GONE);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(playButton, R.drawable.ams);
    }

    // 格式化视频时长
    private String formatDuration(BaseVideoBean videoBean) {
        // A null bean or a non-positive length yields null. Otherwise the length is treated as
        // seconds and split into zero-padded minutes and seconds: 125 gives 2 and 5, so "02:05".
        // Minutes have no upper cap, so 3725 gives "62:05".
        if (videoBean == null) {
            return null;
        }
        int length = videoBean.getLength();
        if (length <= 0) {
            return null;
        }
        int minutes = length / 60;
        int seconds = length % 60;
        String strMinutes = minutes < 10 ? ("0" + minutes) : String.valueOf(minutes);
        String strSeconds = seconds < 10 ? ("0" + seconds) : String.valueOf(seconds);
        return strMinutes + ":" + strSeconds;
    }

    // 精彩评论
    private void bindWondCmt() {
        // Empty content hides the comment view. Otherwise the view is filled and takes this view
        // as its click listener, and onClick recognises it by the id mn.
        if (TextUtils.isEmpty(data.getWondCmtContent())) {
            wondCmtView.setVisibility(GONE);
        } else {
            wondCmtView.setVisibility(VISIBLE);
            wondCmtView.bindContent(data.getWondCmtContent(), false);
            wondCmtView.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // For comment taps with the default action on, news types open the comment page for the
        // doc id (skipped when the id is empty), and video opens its detail page scrolled to
        // comments. The listener is called afterwards whether or not a default action ran.
        if (viewId == R.id.mn) {  // 点击了精彩评论
            // A null type skips the switch, since switching on a null String throws
            // NullPointerException.
            if (defaultClickActionEnable && data.getType() != null) {
                switch (data.getType()) {
                    case "imageNone":
                    case "article":
                        if (!TextUtils.isEmpty(data.getDocId())) {
                            NewsJumper.openComment(getContext(), "news_bbs", data.getDocId(), "", "", "", "", true);
                        }
                        break;
                    case "video":
                        openVideoDetail(true);
                        break;
                }
            }
            if (hotCommentClickListener != null) {
                hotCommentClickListener.onClick(data);
            }
        } else if (v == this) {  // 点击了新闻/视频item

            // For row taps with the default action on, news types open the article page and video
            // opens its detail page without scrolling to comments. As with comment taps, the
            // listener runs afterwards regardless.
            if (defaultClickActionEnable && data.getType() != null) {
                switch (data.getType()) {
                    case "imageNone":
                    case "article":
                        openNewsPage();
                        break;
                    case "video":
                        openVideoDetail(false);
                        break;
                }
            }

            if (itemClickListener != null) {
                itemClickListener.onClick(data);
            }
        }
    }

    /**
     * Does nothing when the doc id is empty or no intent is built. Otherwise it starts the detail
     * page with parameters built from the doc id alone.
     */
    private void openNewsPage() {
        String docId = data.getDocId();
        if (!TextUtils.isEmpty(docId)) {
            DetailPageParams params = new DetailPageParams.DetailPageParamsBuilder(docId).build();
            Intent intent = NewsPageActivity.createIntentFromParams(getContext(), params);
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Needs video info with a non-empty vid, or nothing opens. scrollToComment is true only when
     * called from a comment tap.
     */
    private void openVideoDetail(boolean scrollToComment) {
        BaseVideoBean video = data.getVideoInfo();
        if (video != null) {
            String vid = video.getVid();
            if (!TextUtils.isEmpty(vid)) {
                VideoDetailBundleBuilder builder = new VideoDetailBundleBuilder()
                        .vid(vid)
                        .scrollToComment(scrollToComment);
                Intent intent = NewsJumper.buildVideoDetailIntent(getContext(), builder);
                if (intent != null) {
                    getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Receives the bound data item for either a row tap or a comment tap.
     */
    public interface ItemClickListener {
        void onClick(HotRankItemData data);
    }

}
