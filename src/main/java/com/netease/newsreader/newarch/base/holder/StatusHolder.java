/*
 * Shows a status row for a state code. On each change it re-applies text colors and backgrounds,
 * then switches views: 1 shows the empty message, 2 shows the retry view, and any other value
 * shows the default message.
 */
package com.netease.newsreader.newarch.base.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.StateViewHolder;

public class StatusHolder extends StateViewHolder {

    public StatusHolder(ViewGroup parent) {
        super(parent, R.layout.ao);
    }

    @Override
    protected void onStateChanged(int state) {
        // The theme is applied before the switch, so every state, including retry, shows current
        // colors.
        applyStateTheme();
        switch (state) {
            // State codes are mapped here: 1 is empty, 2 is retry, and anything else, including 0,
            // falls to the default view.
            case 1:
                showEmptyState();
                break;
            case 2:
                showRetryState();
                break;
            default:
                showDefaultState();
                break;
        }
    }

    protected void showDefaultState() {
        findChildView(R.id.adb).setVisibility(View.VISIBLE);
        findChildView(R.id.afn).setVisibility(View.GONE);
        ((TextView) findChildView(R.id.ain)).setText(R.string.b_);
        // The default view shows the aim view that the empty view hides; the two otherwise differ
        // only in message text.
        findChildView(R.id.aim).setVisibility(View.VISIBLE);
    }

    protected void showEmptyState() {
        findChildView(R.id.adb).setVisibility(View.VISIBLE);
        findChildView(R.id.afn).setVisibility(View.GONE);
        ((TextView) findChildView(R.id.ain)).setText(R.string.b7);
        findChildView(R.id.aim).setVisibility(View.GONE);
    }

    /**
     * Retry only swaps the two containers and leaves the message text as it was.
     */
    protected void showRetryState() {
        findChildView(R.id.adb).setVisibility(View.GONE);
        findChildView(R.id.afn).setVisibility(View.VISIBLE);
    }

    protected void applyStateTheme() {
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.ain), R.color.au);

        TextView retry = (TextView) findChildView(R.id.afp);
        CommonManager.getInstance().getDeviceManager().setTextColor(retry, R.color.aw);
        CommonManager.getInstance().getDeviceManager().setViewBackground(retry, R.drawable.b5);

        CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.afo), R.drawable.b4);
    }
}
