/*
 * A variant of RewardDialogFragment with its own layout. It shows the message in the "lottery_msg"
 * argument and makes the detail view open the "lottery_url" argument. It keeps the parent's
 * onViewCreated order and close-button handler, and replaces the theme, content and detail-button
 * steps.
 */
package com.netease.nr.biz.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;

public class RewardSucessDialogFragment extends RewardDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.j3,
                container, false);
        return view;
    }

    @Override
    protected void bindContent(View view) {
        Bundle args = getArguments();
        if (view == null || args == null) {
            return;
        }
        // The same k3 view holds the message and also receives the click handler in
        // bindDetailButton, so tapping the message opens the link.
        MyTextView mes = view.findViewById(R.id.k3);
        mes.setText(args.getString("lottery_msg"));
    }

    @Override
    public void applyTheme4(View view, ThemeApplier themeApplier) {
        // Picks night or day resources explicitly. Button backgrounds are set straight from
        // resources, while the root background and text colours go through the applier.
        if (themeApplier.isNightTheme()) {
            themeApplier.setViewBackground(view, R.drawable.night_wg);
            view.findViewById(R.id.k_).setBackgroundResource(R.drawable.night_fs);
            view.findViewById(R.id.k3).setBackgroundResource(R.drawable.night_ft);
            themeApplier.setTextColor((MyTextView)view.findViewById(R.id.k_), R.color.night_lk);
            themeApplier.setTextColor((MyTextView)view.findViewById(R.id.k3), R.color.night_ll);
        } else {
            themeApplier.setViewBackground(view, R.drawable.wg);
            view.findViewById(R.id.k_).setBackgroundResource(R.drawable.fs);
            view.findViewById(R.id.k3).setBackgroundResource(R.drawable.ft);
            themeApplier.setTextColor((MyTextView)view.findViewById(R.id.k_), R.color.lk);
            themeApplier.setTextColor((MyTextView)view.findViewById(R.id.k3), R.color.ll);
        }
    }

    @Override
    protected void bindDetailButton() {
        // Made final because the click listener reads it later. Missing arguments or view mean no
        // click handler is attached.
        final Bundle args = getArguments();
        View view = getView();
        if (view == null || args == null) {
            return;
        }
        TextView btnDetail = view.findViewById(R.id.k3);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL from the arguments, then closes the dialog.
                NewsJumper.openUrl(getContext(), args.getString("lottery_url"));
                RewardSucessDialogFragment.this.dismissSafely();
            }
        });
    }
}
