/*
 * Shows a text label next to up to three avatar images. The iconStyle attribute chooses one of two
 * layouts at construction, and initViews then finds the views and sets avatar placeholders.
 * setText hides the label when the text is empty. setAvatars resets every slot, then fills them in
 * order with the first three non-empty URLs.
 */
package com.netease.nr.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.util.List;

/**
 * 带有文本描述和icon的view
 */
public class MultiIconView extends RelativeLayout {

    private TextView textView;
    private View avatarContainer;
    private NTESImageView2 firstAvatar;
    private NTESImageView2 secondAvatar;
    private NTESImageView2 thirdAvatar;

    private ThemeApplier themeManager;

    /**
     * 0 selects layout xj and any other value selects xk; it must be read before initViews
     * inflates the layout.
     */
    private int iconStyle = 0;

    public MultiIconView(Context context) {
        this(context, null);
    }

    public MultiIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.netease.newsreader.activity.R.styleable.MultiIconView);
        iconStyle = typedArray.getInt(0, 0);
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate((iconStyle == 0) ? R.layout.xj : R.layout.xk, this);
        themeManager = CommonManager.getInstance().getDeviceManager();
        avatarContainer = findViewById(R.id.f0);
        firstAvatar = (NTESImageView2) findViewById(R.id.ex);
        firstAvatar.setPlaceholderSrc(R.drawable.afm);
        secondAvatar = (NTESImageView2) findViewById(R.id.ey);
        secondAvatar.setPlaceholderSrc(R.drawable.afm);
        thirdAvatar = (NTESImageView2) findViewById(R.id.ez);
        thirdAvatar.setPlaceholderSrc(R.drawable.afm);
        // The text view id comes from a different package's R class.
        textView = (TextView) findViewById(com.netease.vopen.R.id.text);
    }

    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
            // Text color is applied on every non-empty update.
            themeManager.setTextColor(textView, R.color.t5);
        }
    }

    public void setAvatars(List<String> avatarUrls) {
        // Resetting first keeps avatars from an earlier, longer list from staying visible.
        avatarContainer.setVisibility(View.GONE);
        firstAvatar.setVisibility(GONE);
        secondAvatar.setVisibility(GONE);
        thirdAvatar.setVisibility(GONE);
        // A null or empty list leaves the container and all three slots hidden.
        if (!DataUtils.isNotEmpty(avatarUrls)) {
            return;
        }
        // The container is shown for any non-empty list, even one whose entries are all blank.
        avatarContainer.setVisibility(View.VISIBLE);
        int i = 0;
        for (String one : avatarUrls) {
            // Blank entries do not use up a slot; for example ["", "a", "b"] puts "a" in the first
            // slot and "b" in the second.
            if (TextUtils.isEmpty(one)) {
                continue;
            }
            switch (i) {
                case 0:
                    loadAvatar(firstAvatar, one);
                    break;
                case 1:
                    loadAvatar(secondAvatar, one);
                    break;
                case 2:
                    loadAvatar(thirdAvatar, one);
                    break;
                // Entries after the third filled slot are ignored.
                default:
                    break;
            }
            i++;
        }
    }

    private void loadAvatar(NTESImageView2 image, String url) {
        image.loadImage(url);
        image.setVisibility(VISIBLE);
        // The border is 1 dp, using the theme color resolved at the moment the avatar loads.
        image.setBorder(themeManager.getThemeColorRes(getContext(), R.color.sx), (int) DisplayUtils.dpToPx(1));
    }

}
