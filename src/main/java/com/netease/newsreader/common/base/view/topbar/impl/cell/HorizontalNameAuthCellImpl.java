/*
 * Shows a certified user's avatar, certification badge, name and follow button in one row of the
 * top bar. The cell inflates its layout hidden and becomes visible only when bindUser receives a
 * user with a non-empty ename. bindUser then shows or hides each part based on which fields are
 * present. It configures the follow button through FollowView.Builder and hides the button again
 * for secondary follow states. bindCellData handles the click wiring separately, and applyTheme
 * sets the title colour and a night filter on both images.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.action.TopBarViews;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;
import com.netease.resource.R;

/**
 * 横排的用户名
 */
public class HorizontalNameAuthCellImpl extends RelativeLayout implements TopBarCell {

    /**
     * These fields are set in bindCellData; the child-view fields below are looked up once in
     * initView.
     */
    private String tag;
    private TopBarCallback callback;
    private NTESImageView2 headImage;
    private NTESImageView2 authImage;
    private MyTextView titleView;
    private FollowView followView;

    @Override
    public void applyCell(TopBarItem item, TopBarCallback callback) {
        // Only a LinkClickItem is accepted; other item types fail at this cast.
        bindCellData((TopBarItem.LinkClickItem) item, callback);
    }

    public HorizontalNameAuthCellImpl(Context context) {
        this(context, null);
    }

    public HorizontalNameAuthCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalNameAuthCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.biz_viper_pic_fragment_actionbar, this);
        headImage = (NTESImageView2) findViewById(R.id.viper_head_img);
        authImage = (NTESImageView2) findViewById(R.id.viper_auth);
        titleView = (MyTextView) findViewById(R.id.viper_title);
        followView = (FollowView) findViewById(R.id.iv_subscribe_new);
        // Starts hidden, so the cell stays invisible until bindUser accepts a user.
        setVisibility(GONE);
    }

    /**
     * If the user is null or has an empty ename, the method returns without touching the view, so
     * the cell keeps its previous visibility and content. This is GONE if bindUser was never
     * called.
     */
    public void bindUser(CertifiedUserInfo certifiedUserInfo, FollowParams params) {
        if (certifiedUserInfo == null || !CollectionUtils.isNotEmpty(certifiedUserInfo.getEname())) {
            return;
        }

        setVisibility(VISIBLE);

        // The avatar uses GONE when there are no icons, so the rest of the row moves into its
        // space.
        if (CollectionUtils.isNotEmpty(certifiedUserInfo.getTopic_icons())) {
            headImage.setVisibility(VISIBLE);
            headImage.loadImage(certifiedUserInfo.getTopic_icons());
        } else {
            headImage.setVisibility(GONE);
        }

        // The badge uses INVISIBLE rather than GONE, so it keeps its slot and the title does not
        // shift when there is no certification image.
        if (CollectionUtils.isNotEmpty(certifiedUserInfo.getCertificationImg())) {
            authImage.setVisibility(VISIBLE);
            authImage.loadImage(certifiedUserInfo.getCertificationImg());
        } else {
            authImage.setVisibility(INVISIBLE);
        }
        // The title comes from tname even though the guard above checks ename.
        String title = certifiedUserInfo.getTname();
        titleView.setText(title);
        // The follow button is made visible before the builder runs, so the builder always works
        // on a shown view.
        followView.setVisibility(VISIBLE);
        // The builder gets the view, the animator style, the Lottie asset and the follow params.
        // params is dereferenced again below, so it must not be null.
        new FollowView.Builder()
                .withView(followView)
                .withStyle("standardanimator")
                .withLottieRes("lottie/news_viper_pic_top_bar_follow.json")
                .withParams(params)
                .build();
        // Checked after building, so a secondary follow status leaves the button configured but
        // GONE.
        if (FollowTypeUtil.isSecondaryType(params.getFollowStatus())) {
            followView.setVisibility(GONE);
        }
    }

    public void bindCellData(TopBarItem.LinkClickItem item, TopBarCallback callback) {
        tag = item.getKey();
        this.callback = callback;
        // The click listener covers the whole row, including the avatar and title, but the follow
        // button may handle its own taps.
        setOnClickListener(TopBarViews.bindCallback(item.getClickListener(), callback));
    }

    @Override
    public void adjustMargin() {
        // The shared default margins are applied.
        CellMarginHelper.applyDefaultMargins(this);
    }

    @Override
    public String getTopBarTag() {
        return tag;
    }

    public TopBarCallback getCallback() {
        return callback;
    }

    @Override
    public void applyTheme() {
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.milk_Text);
        // Both images get the same semi-transparent black night filter, which dims them only in
        // night mode.
        headImage.setNightColorFilter(Color.argb(0x7D, 0, 0, 0));
        authImage.setNightColorFilter(Color.argb(0x7D, 0, 0, 0));
    }

    @Override
    public View getSelf() {
        return this;
    }

}
