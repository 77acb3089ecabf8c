/*
 * Shows a post author's avatar, name and a subtitle line in the top bar. The cell inflates hidden
 * and becomes visible in bindProfile once a post with a user arrives. bindProfile fills the
 * avatar, shows or hides the name block, and builds the subtitle from the post time and reader
 * certification. It stores the lifecycle owner, user id and head URL so applyTheme can reload the
 * avatar later. bindCellData only handles the key, callback and click listener.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.action.TopBarViews;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.resource.R;

public class ReaderProfileCellImpl extends RelativeLayout implements TopBarCell {

    private String tag;
    private TopBarCallback callback;

    private VipHeadView avatarView;
    private NameAuthView nameAuthView;
    private MyTextView certifyView;
    private View wrapperView;

    /**
     * These three fields are set by bindProfile and reused by applyTheme; headUrl stays null until
     * a post with a user is bound.
     */
    private LifecycleOwner lifecycleOwner;
    private String headUrl;
    private String userId;

    @Override
    public void applyCell(TopBarItem item, TopBarCallback callback) {
        // The item must be a ClickItem or the cast throws.
        bindCellData((TopBarItem.ClickItem) item, callback);
    }

    public ReaderProfileCellImpl(Context context) {
        this(context, null);
    }

    public ReaderProfileCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderProfileCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view before the child lookups below, which depend on
        // it.
        inflate(getContext(), R.layout.biz_read_union_dynamic_details_actionbar, this);
        // Wrap-content params let the cell size itself to the name and subtitle.
        setLayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        avatarView = (VipHeadView) findViewById(R.id.biz_read_union_dynamic_details_head);
        nameAuthView = (NameAuthView) findViewById(R.id.name_auth_view);
        certifyView = (MyTextView) findViewById(R.id.biz_read_union_dynamic_details_certify);
        wrapperView = findViewById(R.id.biz_read_union_dynamic_details_wrapper);
        // Hidden until bindProfile gets a post with a user.
        setVisibility(GONE);
    }

    public void bindProfile(LifecycleOwner lifecycleOwner, PostInfo post) {
        // The owner is saved before the null check, so it is updated even when the post is
        // rejected.
        this.lifecycleOwner = lifecycleOwner;

        if (post == null || post.getUser() == null) {
            return;
        }
        setVisibility(VISIBLE);

        UserProfile userProfile = post.getUser();
        userId = userProfile.getUserId();
        headUrl = userProfile.getHead();
        // userId and headUrl are stored first so that applyTheme can repeat this same call with
        // the same values.
        avatarView.setOthersData(lifecycleOwner, post.getUser().getUserId(), headUrl);

        // Blank means null or only whitespace; a blank nick hides the name block completely.
        boolean hasName = !isBlank(userProfile.getNick());
        if (hasName) {
            ViewUtils.show(nameAuthView);
            nameAuthView.bind(this.lifecycleOwner, new NameAuthView.NameAuthParams()
                    .name(userProfile.getNick())
                    .userId(userProfile.getUserId())
                    .incentiveInfoList(userProfile.getIncentiveInfoList()));
        } else {
            ViewUtils.gone(nameAuthView);
        }

        // 时间与认证信息拼接，缺一则只显示另一项
        String subText = NewsDateUtils.formatTime(post.getPtime());
        String readerCert = userProfile.getReaderCert();
        if (!isBlank(subText) && !isBlank(readerCert)) {
            // Both parts present gives for example time T and cert C joined as "T · C". Only cert
            // gives "C". Only time keeps T. Neither gives null.
            subText = subText + " · " + userProfile.getReaderCert();
        } else if (!isBlank(readerCert)) {
            subText = readerCert;
        } else if (isBlank(subText)) {
            subText = null;
        }

        if (!isBlank(subText)) {
            ViewUtils.show(certifyView);
            // setStringIfChanged is used here, so rebinding the same subtitle does not reset the
            // text.
            ViewUtils.setStringIfChanged(certifyView, subText);
        } else {
            ViewUtils.gone(certifyView);
        }

        // The wrapper is shown when either the name or the subtitle is present; this method never
        // hides it.
        if (hasName || !isBlank(subText)) {
            ViewUtils.show(wrapperView);
        }
    }

    public void bindCellData(TopBarItem.ClickItem item, TopBarCallback callback) {
        tag = item.getKey();
        this.callback = callback;
        // The click listener covers the whole profile area.
        setOnClickListener(TopBarViews.bindCallback(item.getClickListener(), callback));
    }

    /**
     * Trims before checking the length, so a string of spaces counts as blank.
     */
    private boolean isBlank(String string) {
        return string == null || string.trim().length() == 0;
    }

    @Override
    public void adjustMargin() {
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
        // The subtitle colour is reset on each theme change, even before any profile is bound.
        CommonManager.getInstance().getDeviceManager().setTextColor(certifyView, R.color.milk_blackB4);
        if (nameAuthView != null) {
            nameAuthView.refreshTheme();
        }
        // The avatar is reloaded only after bindProfile has stored a head URL and an owner, so
        // before that applyTheme leaves it alone.
        if (headUrl != null && avatarView != null && lifecycleOwner != null) {
            avatarView.setOthersData(lifecycleOwner, userId, headUrl);
        }
    }

    @Override
    public View getSelf() {
        return this;
    }

}
