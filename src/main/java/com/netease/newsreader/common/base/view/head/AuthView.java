/*
 * Shows up to two badge icons, each optionally captioned, for one user, and keeps them current
 * with the shared profile manager. bind registers an observer, and each profile update takes its
 * data from the live profile (for the current user or a matching user id) or from the passed
 * AuthState. It then keeps only icons with a URL, appends a title tag entry when
 * HeadUtils.shouldShowTag allows it, and shows one, two or no containers. A tap opens the rank
 * page in rank mode; otherwise it opens the tapped icon's link through the app router or a web
 * view and reports an entrance event.
 */
package com.netease.newsreader.common.base.view.head;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.resource.R;

import java.util.ArrayList;
import java.util.List;

public class AuthView extends FrameLayout implements View.OnClickListener, Themeable {
    /**
     * Recomputed on every profile update; while true, a tap on either container opens the rank
     * page instead of the icon's own link.
     */
    private boolean isRankMode;
    /**
     * The tap target and the show/hide unit for the first badge; in the simple layout it is the
     * image itself, otherwise a wrapper around image and caption.
     */
    private View authContainer1;
    private View authContainer2;
    private NTESImageView2 authImg1;
    private NTESImageView2 authImg2;
    /**
     * Null when the inflated layout has no caption views, so each caption write is guarded.
     */
    @Nullable
    private MyTextView desc1;
    @Nullable
    private MyTextView desc2;
    @LayoutRes
    private int layoutResId;
    /**
     * Side of both icons in px; 0 keeps the sizes from the layout.
     */
    private int authImgSize;
    /**
     * Left margin of the second icon in px; 0 keeps the layout's margin.
     */
    private int authImgOffset;
    /**
     * Kept so that a later bind can unregister it before registering a new one.
     */
    private Observer<BeanProfile> profileObserver;
    private AuthState authState = AuthState.EMPTY;
    /**
     * The filtered list last displayed; onClick reads index 0 for the first container and index 1
     * for the second.
     */
    private List<? extends IconData> shownAuthList;

    public AuthView(Context context) {
        this(context, null);
    }

    public AuthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initViews inflates layoutResId, which readAttributes sets, and
     * applyAuthLayout changes the layout params of views that initViews finds.
     */
    public AuthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initViews();
        applyAuthLayout();
    }

    @SuppressLint("CutPasteId")
    private void initViews() {
        inflate(getContext(), layoutResId, this);
        authImg1 = findViewById(R.id.iv_auth_img1);
        authImg2 = findViewById(R.id.iv_auth_img2);
        desc1 = findViewById(R.id.tv_auth_desc1);
        desc2 = findViewById(R.id.tv_auth_desc2);
        // The simple layout has no separate containers, so the image views double as containers;
        // this second lookup of the same ids is why CutPasteId is suppressed.
        if (this.layoutResId == R.layout.base_widgets_auth_simple) {
            authContainer1 = findViewById(R.id.iv_auth_img1);
            authContainer2 = findViewById(R.id.iv_auth_img2);
        } else {
            authContainer1 = findViewById(R.id.auth_container1);
            authContainer2 = findViewById(R.id.auth_container2);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AuthView);
        this.layoutResId = typedArray.getResourceId(R.styleable.AuthView_layoutResID, 0);
        this.authImgSize = typedArray.getDimensionPixelSize(R.styleable.AuthView_auth_img_size, 0);
        this.authImgOffset = typedArray.getDimensionPixelSize(R.styleable.AuthView_auth_img_offset, 0);
        typedArray.recycle();
    }

    private void applyAuthLayout() {
        setAuthImgSize(authImgSize);
        setAuthImgOffset(authImgOffset);
    }

    private void setAuthImgSize(int auth_img_size) {
        if (auth_img_size == 0) {
            return;
        }
        ViewGroup.LayoutParams lp1 = authImg1.getLayoutParams();
        ViewGroup.LayoutParams lp2 = authImg2.getLayoutParams();
        lp1.width = auth_img_size;
        lp1.height = auth_img_size;
        lp2.width = auth_img_size;
        lp2.height = auth_img_size;
        authImg1.setLayoutParams(lp1);
        authImg2.setLayoutParams(lp2);
    }

    private void setAuthImgOffset(int auth_img_offset) {
        if (auth_img_offset == 0) {
            return;
        }
        // The cast requires the second icon's parent to supply margin layout params; only this
        // icon is shifted, which spaces it from the first.
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) authImg2.getLayoutParams();
        lp2.leftMargin = auth_img_offset;
        authImg2.setLayoutParams(lp2);
    }

    /**
     * Each bind removes the previous observer, so the view never listens twice. The new observer
     * captures data, so every later profile callback renders from this state alone.
     */
    public void bind(LifecycleOwner owner, @NonNull final AuthState data) {
        if (this.profileObserver != null) {
            CommonManager.getInstance().getProfileManager().removeObserver(this.profileObserver);
        }
        this.authState = data;
        authContainer1.setOnClickListener(this);
        authContainer2.setOnClickListener(this);
        this.profileObserver = new Observer<BeanProfile>() {
            @Override
            public void onChanged(@NonNull BeanProfile beanProfile) {
                applyProfile(beanProfile);
            }

            public void applyProfile(@NonNull BeanProfile beanProfile) {
                List<? extends IconData> incentiveInfoList;
                boolean subs;
                String title;
                // The live profile is used when isMyself is set, or when a non-empty userId equals
                // the profile's id; a null or empty userId always falls through to the passed-in
                // values.
                if (data.isMyself || !TextUtils.isEmpty(data.userId) && TextUtils.equals(data.userId, beanProfile.getUserId())) {
                    subs = beanProfile.isSubs();
                    title = beanProfile.getTitle();
                    // The fake list is consulted only in this own-profile branch.
                    if (data.useFakeIncentiveList) {
                        incentiveInfoList = beanProfile.getFakeCommentIncentiveList();
                    } else {
                        incentiveInfoList = beanProfile.getIncentiveInfoList();
                    }
                } else {
                    incentiveInfoList = data.incentiveList;
                    subs = data.isSubs;
                    title = data.title;
                }
                // Written back so the state holds the same list, tag flag and title that were used
                // for display; onClick reads the entries actually shown.
                authState.isSubs = subs;
                authState.title = title;
                authState.incentiveList = incentiveInfoList;
                // Uses the same inputs as the tag check inside buildAuthList, so rank mode is on
                // exactly when the tag entry was appended.
                isRankMode = HeadUtils.shouldShowTag(incentiveInfoList, subs, title);
                shownAuthList = buildAuthList(incentiveInfoList, subs, title);
                updateViews(shownAuthList);
            }

        };
        CommonManager.getInstance().getProfileManager().bindAndObserve(owner, this.profileObserver);
        applyTheme2();
    }

    private void updateViews(List<? extends IconData> authList) {
        // Exactly two entries fill both badges, and exactly one fills the first and hides the
        // second. A null list, an empty list, or three or more entries (for example two icons with
        // URLs plus a tag) hides both.
        if (authList != null && authList.size() == 2) {
            if (desc1 != null) {
                desc1.setText(authList.get(0).getInfo());
            }
            if (desc2 != null) {
                desc2.setText(authList.get(1).getInfo());
            }
            HeadUtils.bindIcon(authList.get(0), authImg1);
            HeadUtils.bindIcon(authList.get(1), authImg2);
            ViewUtils.show(authContainer1);
            ViewUtils.show(authContainer2);
        } else if (authList != null && authList.size() == 1) {
            if (desc1 != null) {
                desc1.setText(authList.get(0).getInfo());
            }
            HeadUtils.bindIcon(authList.get(0), authImg1);
            ViewUtils.show(authContainer1);
            ViewUtils.gone(authContainer2);
        } else {
            ViewUtils.gone(authContainer1);
            ViewUtils.gone(authContainer2);
        }
    }

    @Override
    public void onClick(View v) {
        // An unclickable state swallows the tap: no navigation and no event.
        if (this.authState.authUnClickable) {
            return;
        }
        if (isRankMode) {
            // The router service is looked up by name; when it is missing, the tap does nothing.
            AppBridge bridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
            if (bridge != null) {
                bridge.gotoMyRank(getContext());
            }
        } else if (v == authContainer1) {
            // The second container is shown only when the list has two entries, so index 1 exists
            // whenever it can be tapped.
            handleAuthClick(shownAuthList.get(0).getIconHref(), shownAuthList.get(0).getIconType());
        } else if (v == authContainer2) {
            handleAuthClick(shownAuthList.get(1).getIconHref(), shownAuthList.get(1).getIconType());
        }
    }

    /**
     * Runs only when the link passes CollectionUtils.valid. The router gets the first chance to
     * handle the URL, and the web view manager opens it only when the router returns false. The
     * event is sent with authState.galaxyFrom whether or not a router was found.
     */
    protected void handleAuthClick(String link, String type) {
        if (CollectionUtils.valid(link)) {
            AppBridge bridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
            if (bridge != null) {
                if (!bridge.handleUrl(getContext(), link, null)) {
                    CommonManager.getInstance().getWebViewManager().openUrl(getContext(), link);
                }
            }
            GalaxyEventSender.sendEntranceType(authState.galaxyFrom, type);
        }
    }

    @Override
    public void applyTheme2() {
        if (authImg1 != null) {
            // Night mode overlays black at alpha 125 of 255, dimming the icons by about half.
            authImg1.setNightColorFilter(Color.argb(125, 0, 0, 0));
        }
        if (authImg2 != null) {
            authImg2.setNightColorFilter(Color.argb(125, 0, 0, 0));
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(desc1, R.color.milk_black99);
        CommonManager.getInstance().getDeviceManager().setTextColor(desc2, R.color.milk_black99);
    }


    /**
     * Keeps, in order, the icons whose URL is non-empty, then appends a tag bean built from the
     * title with an empty URL and 0. The tag bypasses the URL filter: icons [a with URL, b
     * without] plus a tag give [a, tag], two entries.
     */
    private List<? extends IconData> buildAuthList(List<? extends IconData> icons, boolean isSubs, String title) {
        List<IconData> list = new ArrayList<>();
        if (icons != null && !icons.isEmpty()) {
            for (IconData data : icons) {
                if (!TextUtils.isEmpty(data.getUrl())) {
                    list.add(data);
                }
            }
        }
        if (HeadUtils.shouldShowTag(icons, isSubs, title)) {
            list.add(new BeanProfile.AuthBean(title, "", 0));
        }
        return list;
    }

    /**
     * 认证头像信息
     */
    public static class AuthState {
        /**
         * Shared default, used before any bind and by NameAuthView.bindAuthOnly.
         */
        public static final AuthView.AuthState EMPTY = new AuthView.AuthState();
        public String userId;
        public boolean isMyself;
        /**
         * Default source label sent with the entrance event on a badge tap.
         */
        public String galaxyFrom = "列表页-奖章icon-点击";
        public List<? extends IconData> incentiveList;
        public boolean isSubs;
        public String title;
        public boolean useFakeIncentiveList;//是否使用fakeIncentive
        public boolean authUnClickable;//认证图标是否不可点击
    }
}
