/*
 * Footer row whose content depends on a load state and on a login flag fixed when the holder is
 * built. Each state change recolours two text views and picks the hint text from the login flag.
 * It then switches which child views are visible according to the state code. Codes other than 0,
 * 1 and 2 leave visibility as it was.
 */
package com.netease.nr.biz.reader.theme.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.FooterViewHolder;
import com.netease.newsreader.common.utils.view.ViewUtils;

public class MotifDetailTipHolder extends FooterViewHolder {
    /**
     * Captured once in the constructor. A later login or logout does not change the hint until a
     * new holder is created.
     */
    private boolean isLoggedIn;

    public MotifDetailTipHolder(ViewGroup parent, boolean isLoggedIn) {
        super(parent, R.layout.fh);
        this.isLoggedIn = isLoggedIn;
    }

    @Override
    protected void onStateChanged(int state) {
        // Colours are reapplied on every state change, so a theme switch shows up at the next
        // state update.
        CommonManager.getInstance().getDeviceManager().setTextColor(((TextView) findChildView(R.id.ain)), R.color.t7);
        CommonManager.getInstance().getDeviceManager().setTextColor(((TextView) findChildView(R.id.afp)), R.color.t7);

        // The string is chosen from the fixed login flag, so it is the same for every state.
        String text = isLoggedIn?
                com.netease.cm.core.CoreContext.getContext().getString(R.string.ma) : com.netease.cm.core.CoreContext.getContext().getString(R.string.jt);

        ViewUtils.setStringIfChanged(((TextView) findChildView(R.id.afp)),text);

        // States 0 and 1 both show one group and hide the other, differing only in label text and
        // one extra view. State 2 swaps the two groups and leaves the label and that extra view
        // untouched.
        switch (state) {
            case 0:
                ((TextView) findChildView(R.id.ain)).setText(R.string.b_);
                findChildView(R.id.aim).setVisibility(View.VISIBLE);
                findChildView(R.id.adb).setVisibility(View.VISIBLE);
                findChildView(R.id.afn).setVisibility(View.GONE);
                break;
            case 1:
                ((TextView) findChildView(R.id.ain)).setText(R.string.b7);
                findChildView(R.id.aim).setVisibility(View.GONE);
                findChildView(R.id.adb).setVisibility(View.VISIBLE);
                findChildView(R.id.afn).setVisibility(View.GONE);
                break;
            case 2:
                findChildView(R.id.adb).setVisibility(View.GONE);
                findChildView(R.id.afn).setVisibility(View.VISIBLE);
                break;
        }
    }

}
