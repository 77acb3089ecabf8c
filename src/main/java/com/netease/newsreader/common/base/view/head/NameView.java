/*
 * A single-line, end-ellipsized text view showing a user's display name and tracking the shared
 * profile. bind registers a profile observer that shows the profile nickname for the current user
 * or a matching id, and otherwise shows an anonymous label or the given name. Size, font and max
 * width are applied only when set, and the color resource is resolved through the theme.
 */
package com.netease.newsreader.common.base.view.head;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.f.Themeable;
import com.netease.resource.R;

public class NameView extends MyTextView implements Themeable {
    /**
     * Starts as the shared EMPTY state, so applyTheme2 before any bind uses the default color.
     */
    private NameState state = NameState.EMPTY;
    private Observer<BeanProfile> profileObserver;

    public NameView(Context context) {
        this(context, null);
    }

    public NameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSingleLine();
    }

    private void initSingleLine() {
        setLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }


    /**
     * The previous observer is removed first. A click listener is set only when one is given, so
     * rebinding without one keeps the earlier listener.
     */
    public void bind(LifecycleOwner owner, NameState data) {
        if (this.profileObserver != null) {
            CommonManager.getInstance().getProfileManager().removeObserver(this.profileObserver);
        }
        if (data.clickListener != null) {
            setOnClickListener(data.clickListener);
        }
        this.state = data;
        this.profileObserver = new Observer<BeanProfile>() {
            @Override
            public void onChanged(@NonNull BeanProfile beanProfile) {
                applyProfile(beanProfile);
            }

            public void applyProfile(@NonNull BeanProfile beanProfile) {
                // The same matching rule as AuthView: isMyself, or a non-empty userId equal to the
                // profile's id.
                if (data.isMyself || !TextUtils.isEmpty(data.userId) && TextUtils.equals(data.userId, beanProfile.getUserId())) {
                    setText(beanProfile.getShowNickname());
                } else {
                    // For other users, the anonymous flag outranks the given name.
                    setText(data.isAnonymous ? CoreContext.getContext().getString(R.string.biz_tie_comment_anonymous_nick) : data.name);
                }
            }

        };
        CommonManager.getInstance().getProfileManager().bindAndObserve(owner, this.profileObserver);
        // textSize holds pixels (NameAuthView fills it from getDimensionPixelSize or the caller),
        // so it is applied in px; 0 keeps the current size.
        if (data.textSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, data.textSize);
        }
        if (!TextUtils.isEmpty(state.fontStyle)) {
            setFontStyle(state.fontStyle);
        }
        // Zero keeps any existing max width, including one set by NameAuthView.setNameMaxWidth.
        if (data.maxWidth != 0) {
            setMaxWidth(data.maxWidth);
        }
        applyTheme2();
    }

    @Override
    public void applyTheme2() {
        // textColor is a color resource id that the device manager resolves, so calling this again
        // after a theme change refreshes the color.
        CommonManager.getInstance().getDeviceManager().setTextColor(this, state.textColor);
    }

    public static class NameState {
        public static final NameState EMPTY = new NameState();
        public String userId;
        public boolean isMyself;
        public boolean isAnonymous;
        public String name;
        @ColorRes
        public int textColor = R.color.milk_black33;
        @DimenRes
        public int textSize;
        public View.OnClickListener clickListener;
        public int maxWidth;//px
        public String fontStyle;//字体样式
    }
}
