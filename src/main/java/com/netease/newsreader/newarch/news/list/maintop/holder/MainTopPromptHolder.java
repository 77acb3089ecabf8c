/*
 * Timeline footer that replaces view fq with a configurable bottom prompt when the load state is
 * 2, and shows fq again for any other state. The prompt text comes from server config through
 * MainTopHelper, with a built-in string as fallback.
 */
package com.netease.newsreader.newarch.news.list.maintop.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.FooterViewHolder;
import com.netease.newsreader.newarch.news.list.maintop.util.MainTopHelper;

public class MainTopPromptHolder extends FooterViewHolder {

    public MainTopPromptHolder(ViewGroup parent) {
        super(parent, R.layout.wu);

    }

    @Override
    protected void onStateChanged(int state) {
        // 状态为2时显示底部提示
        if (state != 2) {
            findChildView(R.id.fq).setVisibility(View.VISIBLE);
            findChildView(R.id.bv9).setVisibility(View.GONE);
        } else {
            findChildView(R.id.fq).setVisibility(View.GONE);
            findChildView(R.id.bv9).setVisibility(View.VISIBLE);
            String promptMiddle = MainTopHelper.getPromptBottom();
            TextView middleTxt = (TextView) findChildView(R.id.bv_);
            // Empty config text, including the "" that getPromptBottom returns without config,
            // falls back to the agl string; with no context the old text stays.
            if (!TextUtils.isEmpty(promptMiddle)) {
                middleTxt.setText(promptMiddle);
            } else {
                if (getContext2() != null) {
                    middleTxt.setText(getContext2().getText(R.string.agl));
                }
            }

            CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.bv9), R.drawable.mc);
            CommonManager.getInstance().getDeviceManager().setCompoundDrawables(middleTxt, 0, 0, R.drawable.am2, 0);
            CommonManager.getInstance().getDeviceManager().setTextColor(middleTxt, R.color.sq);
        }
        // Base state handling runs last, after the views above are toggled.
        super.onStateChanged(state);
    }

}
