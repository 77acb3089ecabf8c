/*
 * Shows a city name in one of two layouts: a single text view, or a framed layout holding a second
 * text view. setTextMode switches between the two layouts and reapplies theme colors and icons
 * each time. setCityName writes the same name into both text views, so the name is right whichever
 * layout is showing. onClick opens the city picker according to the mode value, and passes an
 * extra flag for mode 2.
 */
package com.netease.nr.biz.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;

/**
 * 地区选择
 */

public class SelectCityView extends FrameLayout implements View.OnClickListener {

    private TextView cityText;
    private FrameLayout cityLayout;
    private FrameLayout backgroundLayout;
    private TextView subCityText;

    /**
     * Compound-drawable sizes in pixels, read once from dimension resources and cast to int, which
     * drops any fraction. applyTheme uses them for the left icons of the two text views.
     */
    private int iconSize;
    private int subIconSize;

    /**
     * Chooses the click action in onClick: 2 and 3 open the city picker, and any other value does
     * nothing.
     */
    private int mode;

    public SelectCityView(Context context) {
        this(context, null);
    }

    public SelectCityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.aj, this);
        cityText = (TextView) findViewById(R.id.b6h);
        cityLayout = (FrameLayout) findViewById(R.id.b6d);
        backgroundLayout = (FrameLayout) findViewById(R.id.b6e);
        subCityText = (TextView) findViewById(R.id.b6f);

        iconSize = (int) getResources().getDimension(R.dimen.dr);
        subIconSize = (int) getResources().getDimension(R.dimen.dq);

        // Starts in the single-text layout; setTextMode also runs applyTheme, so the view is
        // themed without a separate call.
        setTextMode(true);
    }

    public void applyTheme() {
        if (getContext() == null) {
            return;
        }

        ThemeApplier deviceMgr = Common.getInstance().getDeviceManager();
        deviceMgr.setViewBackground(cityText, R.drawable.cx);
        deviceMgr.setTextColor(cityText, R.color.ed);
        deviceMgr.setCompoundDrawablesWithPadding(cityText, iconSize, R.drawable.am0, 0, 0, 0);
        deviceMgr.setCompoundDrawablesWithPadding(subCityText, subIconSize, R.drawable.aaf, 0, 0, 0);
        deviceMgr.setTextColor(subCityText, R.color.ea);
        deviceMgr.setViewBackground(cityLayout, R.color.e9);
        deviceMgr.setViewBackground(backgroundLayout, R.color.tc);
    }

    @Override
    public void onClick(View v) {
        if (getContext() == null) {
            return;
        }

        switch (mode) {
            case 2:
                // 房产渠道特殊处理
                Bundle bundle = new Bundle();
                bundle.putBoolean("args_from_house", true);
                NewsJumper.openSelectCityWithArgs(getContext(), bundle);
                break;
            case 3:
                NewsJumper.openSelectCity(getContext());
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * A null or empty name is ignored, so the name already shown stays.
     */
    public void setCityName(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }

        if (cityText != null) {
            cityText.setText(cityName);
        }

        if (subCityText != null) {
            subCityText.setText(cityName);
        }
    }

    /**
     * true shows only cityText and hides cityLayout, and false does the reverse. If either view
     * was not found, it returns without changing visibility or theming.
     */
    public void setTextMode(boolean output) {
        if (cityText == null) {
            return;
        }
        if (cityLayout == null) {
            return;
        }
        if (output) {
            cityText.setVisibility(VISIBLE);
            cityLayout.setVisibility(GONE);
        } else {
            cityText.setVisibility(GONE);
            cityLayout.setVisibility(VISIBLE);
        }
        applyTheme();
    }
}
