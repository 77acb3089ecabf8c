/*
 * Shows a dialog that can be dismissed by tapping outside it. It shows the user's current diamond
 * count and the shortfall passed in the arguments, and offers a close button and a button that
 * opens the diamond purchase page. onViewCreated always runs the same steps in order: theme
 * colours, then text, then click handlers. Subclasses override applyTheme4, bindContent and
 * bindDetailButton to reuse that order with their own layout and behaviour.
 */
package com.netease.nr.biz.reward;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;

public class RewardDialogFragment extends BaseDialogFragment2 {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    protected void configureWindow(@NonNull Window window) {
        super.configureWindow(window);
        window.setBackgroundDrawableResource(R.drawable.u2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.j0,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The device manager acts as the theme applier; if it is null, applyTheme4 returns without
        // colouring anything.
        ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();
        applyTheme4(view, themeApplier);
        bindContent(view);
        bindActions(view);
    }

    private void bindActions(View view) {
        if (view != null) {
            TextView btnClose = view.findViewById(R.id.k_);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSafely();
                }
            });
        }
        // bindDetailButton looks the view up through getView() instead of taking the parameter;
        // that works because the fragment's view is already attached when onViewCreated runs.
        bindDetailButton();
    }

    void bindDetailButton() {
        View view = getView();
        if (view == null) {
            return;
        }
        TextView btnDetail = view.findViewById(R.id.k3);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Tells the purchase page that it was opened from the reward flow.
                bundle.putString("key_args_from", "args_from_reward");
                NewsJumper.openDiamondBuy(getContext(), bundle);
                dismiss();
            }
        });
    }

    void bindContent(View view) {
        if (view != null) {
            TextView content = view.findViewById(R.id.si);
            // fmtExists is filled with the current diamond count and fmtLack with the
            // "diamond_lack_num" argument, and the two are joined. For example, a count of 5 and a
            // lack of 3 give format(fmtExists, 5) + format(fmtLack, 3).
            String fmtLack = getString(R.string.uw);
            String fmtExists = getString(R.string.v0);
            int diamondNum = RewardUtils.getDiamondCount();

            Bundle args = getArguments();
            // Without arguments the content view keeps whatever text the layout gives it; a
            // missing "diamond_lack_num" key reads as 0.
            if (args != null) {
                String strLack = String.format(fmtLack, args.getInt("diamond_lack_num"));
                content.setText(String.format(fmtExists, diamondNum) + strLack);
            }
        }
    }

    /**
     * Returns early on a null view or applier. Otherwise the title and content get one colour and
     * both buttons get another.
     */
    void applyTheme4(View view, ThemeApplier themeApplier) {
        if (themeApplier == null || view == null) {
            return;
        }
        TextView btnClose = view.findViewById(R.id.k_);
        TextView btnDetail = view.findViewById(R.id.k3);
        // The title id comes from the support library's R class, not the app's.
        TextView title = view.findViewById(android.support.v4.R.id.title);
        TextView content = view.findViewById(R.id.si);


        themeApplier.setTextColor(title, R.color.bf);
        themeApplier.setTextColor(content, R.color.bf);
        themeApplier.setTextColor(btnClose, R.color.lg);
        themeApplier.setTextColor(btnDetail, R.color.lg);
    }
}
