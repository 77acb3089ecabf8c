/*
 * A composite row of a user name, badge icons and a subscription tag, inflated from one layout.
 * bind turns a fluent NameAuthParams into a NameView.NameState and an AuthView.AuthState, fills
 * unset values from XML attribute defaults, and binds both children with the same lifecycle owner.
 * The subscription tag's visibility follows the params flag. The constructor reads attributes,
 * inflates the layout, then finds the children; findViews must come after inflation.
 */
package com.netease.newsreader.common.base.view.head;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.resource.R;

import java.util.List;

public class NameAuthView extends RelativeLayout implements Themeable {

    private NameView nameView;
    private AuthView authView;
    private SubsTagView subsTagView;
    /**
     * Replaced by each bind or bindAuthOnly; it holds the state last handed to authView.
     */
    private AuthView.AuthState authState = new AuthView.AuthState();

    /**
     * When non-zero, this XML value overrides the caller's nameMaxWidthPx.
     */
    private int defaultMaxWidth;//px
    /**
     * A color resource id, not a color value; it is 0 when the view is built without attributes.
     */
    private int defaultTextColor;
    private int defaultTextSize;
    private String defaultFontStyle;

    public NameAuthView(Context context) {
        this(context, null);
    }

    public NameAuthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameAuthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        inflate(context, R.layout.base_widgets_name_auth, this);
        findViews();
    }

    /**
     * Without attrs, as when the view is built in code, every default stays 0 or null, including
     * defaultTextColor.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NameAuthView);
        this.defaultMaxWidth = typedArray.getDimensionPixelOffset(R.styleable.NameAuthView_name_max_width, 0);
        this.defaultTextColor = typedArray.getResourceId(R.styleable.NameAuthView_name_text_color, R.color.milk_black33);
        this.defaultTextSize = typedArray.getDimensionPixelSize(R.styleable.NameAuthView_name_text_size, 0);
        this.defaultFontStyle = typedArray.getString(R.styleable.NameAuthView_name_font_style);
        typedArray.recycle();
    }

    /**
     * 已废弃
     */
    @Deprecated
    public void setNameMaxWidth(int nameMaxWidth) {
        // Zero is ignored; a later bind replaces this width whenever its resolved max width is
        // non-zero.
        if (nameMaxWidth != 0) {
            nameView.setMaxWidth(nameMaxWidth);
        }
    }

    protected void findViews() {
        nameView = (NameView) findViewById(R.id.tv_auth_nickname);
        authView = (AuthView) findViewById(R.id.auth_view);
        subsTagView = findViewById(R.id.user_wangyihao);
    }

    public void bind(LifecycleOwner owner, NameAuthParams params) {
        // Null params leave the current binding in place.
        if (params == null) {
            return;
        }
        NameView.NameState nameState = new NameView.NameState();
        nameState.isMyself = params.isMyself;
        nameState.isAnonymous = params.isAnonymous;
        nameState.name = params.name;
        nameState.userId = params.userId;
        // Non-zero params win, otherwise the XML default applies. Because NameAuthParams.nameColor
        // starts as milk_black33, the XML color applies only when a caller passes 0.
        nameState.textColor = params.nameColor != 0 ? params.nameColor : defaultTextColor;
        nameState.textSize = params.nameTextSize != 0 ? params.nameTextSize : defaultTextSize;
        nameState.fontStyle = !TextUtils.isEmpty(params.nameFontStyle) ? params.nameFontStyle : defaultFontStyle;
        nameState.clickListener = params.nameClickListener;
        // The priority is reversed here: with an XML width of 200px and params of 300px the name
        // gets 200px; with no XML width it gets 300px.
        nameState.maxWidth = defaultMaxWidth != 0 ? defaultMaxWidth : params.nameMaxWidthPx;
        nameView.bind(owner, nameState);
        // A fresh AuthState on each bind, since AuthView writes profile data back into the object
        // it receives.
        authState = new AuthView.AuthState();
        authState.isMyself = params.isMyself;
        authState.userId = params.userId;
        authState.galaxyFrom = params.galaxyFrom;
        authState.incentiveList = params.incentiveInfoList;
        authState.isSubs = params.isSubs;
        authState.title = params.title;
        authState.useFakeIncentiveList = params.useFakeIncentiveInfoList;
        authState.authUnClickable = params.authUnClickable;
        authView.bind(owner, authState);
        // Follows the caller's flag directly, while AuthView may take the subscription flag from
        // the live profile for the user's own entry.
        subsTagView.setVisibility(params.isSubs ? VISIBLE : GONE);
        // Both children already apply their themes inside bind; this call also covers the
        // subscription tag.
        applyTheme2();
    }

    /**
     * Binds only the badges, with the shared EMPTY state: it has no user id and isMyself is false,
     * so updates take the passed-in branch with a null icon list. The name and tag views are left
     * untouched.
     */
    public void bindAuthOnly(LifecycleOwner owner) {
        authState = AuthView.AuthState.EMPTY;
        authView.bind(owner, authState);
    }

    @Override
    public void applyTheme2() {
        authView.applyTheme2();
        nameView.applyTheme2();
        subsTagView.applyTheme2();
    }

    /**
     * Fluent builder: each setter returns this so calls chain, and NameAuthView.bind reads the
     * private fields directly.
     */
    public static class NameAuthParams implements IGsonBean, IPatchBean {

        static final long serialVersionUID = -5132144721322020864L;

        private String name;
        private String userId;
        private boolean isAnonymous;
        private boolean isMyself;
        private String galaxyFrom = "列表页-奖章icon-点击";
        private List<? extends IconData> incentiveInfoList;
        private boolean isSubs;//是否显示网易号
        private String title;
        @ColorRes
        private int nameColor = R.color.milk_black33;
        /**
         * A size in px; 0 means the XML default is used.
         */
        private int nameTextSize;
        private boolean useFakeIncentiveInfoList;//是否使用fakeIncentive
        private View.OnClickListener nameClickListener;//NameView的点击事件
        private int nameMaxWidthPx;//NameView的最大宽度
        private boolean authUnClickable;//认证图标是否不可点击
        private String nameFontStyle;//字体样式

        public NameAuthParams name(String name) {
            this.name = name;
            return this;
        }

        public NameAuthParams userId(String userId) {
            this.userId = userId;
            return this;
        }

        public NameAuthParams isAnonymous(boolean isAnonymous) {
            this.isAnonymous = isAnonymous;
            return this;
        }

        public NameAuthParams isMyself(boolean isMyself) {
            this.isMyself = isMyself;
            return this;
        }

        public NameAuthParams incentiveInfoList(List<? extends IconData> incentiveInfoList) {
            this.incentiveInfoList = incentiveInfoList;
            return this;
        }

        public NameAuthParams nameClickListener(View.OnClickListener nameClickListener) {
            this.nameClickListener = nameClickListener;
            return this;
        }

        public NameAuthParams galaxyFrom(String galaxyFrom) {
            this.galaxyFrom = galaxyFrom;
            return this;
        }

        /**
         * Drives both the subscription tag's visibility and, through AuthState.isSubs, AuthView's
         * tag decision.
         */
        public NameAuthParams showSubsTag(boolean isSubs) {
            this.isSubs = isSubs;
            return this;
        }

        public NameAuthParams nameColor(@ColorRes int nameColor) {
            this.nameColor = nameColor;
            return this;
        }

        public NameAuthParams nameTextSize(int nameTextSize) {
            this.nameTextSize = nameTextSize;
            return this;
        }

        public NameAuthParams useFakeIncentiveInfoList(boolean useFakeIncentiveInfoList) {
            this.useFakeIncentiveInfoList = useFakeIncentiveInfoList;
            return this;
        }

        public NameAuthParams title(String title) {
            this.title = title;
            return this;
        }

        public NameAuthParams nameMaxWidthPx(int nameMaxWidthPx) {
            this.nameMaxWidthPx = nameMaxWidthPx;
            return this;
        }

        public NameAuthParams authUnclickable(boolean authUnClickable) {
            this.authUnClickable = authUnClickable;
            return this;
        }

        public NameAuthParams nameFontStyle(String nameFontStyle) {
            this.nameFontStyle = nameFontStyle;
            return this;
        }
    }
}
