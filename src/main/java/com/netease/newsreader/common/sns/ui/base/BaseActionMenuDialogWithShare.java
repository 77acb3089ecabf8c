/*
 * Shows a bottom dialog with two horizontal lists, one of custom actions and one of share
 * channels. The builder creates the dialog and passes in the listener, data, actions, channels and
 * target fragment through setters before showInActivity, because onViewCreated reads those fields
 * once to build both adapters. Action clicks go through a wrapper that dismisses the dialog
 * afterwards. Share clicks are passed to SnsShareHelper together with this dialog and the stored
 * ShareArgsProvider.
 */
package com.netease.newsreader.common.sns.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomDialogFragment;
import com.netease.newsreader.common.base.dialog.fragment.BaseDialogActionBean;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.sns.ui.select.ShareItemAdapter;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.resource.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseActionMenuDialogWithShare<T> extends BaseBottomDialogFragment {

    private List<BaseDialogActionBean> actions;
    private T data;
    /**
     * Holds the dismissing wrapper built in setActionClickListener, or null when that setter was
     * never called.
     */
    private ActionClickListener listener;

    private List<String> shareChannels;
    private SnsSelectFragment.ShareArgsProvider shareListener;

    private ShareItemAdapter shareAdapter;

    private TextView cancelButton;

    /**
     * Defaults to true, so the share list stays visible unless setShowShareGrid(false) is called
     * before the view is created.
     */
    private boolean showShareGrid = true;

    /**
     * Wraps the given listener so a clickable action first notifies it and then dismisses the
     * dialog. The wrapper checks for null, so dismissal still happens when a null listener is
     * passed in.
     */
    public void setActionClickListener(@NonNull final ActionClickListener listener) {
        this.listener = new ActionClickListener<T>() {
            @Override
            public void onActionClick(int actionId, View view, T data) {
                if (listener != null) {
                    listener.onActionClick(actionId, view, data);
                }
                dismissSafely();
            }
        };
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setShareChannels(List<String> shareChannels) {
        this.shareChannels = shareChannels;
    }

    public void setShowShareGrid(boolean showShareGrid) {
        this.showShareGrid = showShareGrid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_base_dialog_with_share, container, false);
    }

    /**
     * Builds both lists from the fields set before showing. Setter calls made after this point do
     * not reach the adapters.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelButton = (TextView) ViewUtils.findView(view, R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        RecyclerView actionGridView = (RecyclerView) view.findViewById(R.id.action_grid_view);
        actionGridView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        actionGridView.setAdapter(new ActionMenuAdapter<T>(data, actions, listener));

        RecyclerView shareGridView = (RecyclerView) view.findViewById(R.id.share_grid_view);
        shareGridView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Hiding only changes visibility; the share adapter is still built below.
        if (!showShareGrid) {
            shareGridView.setVisibility(View.GONE);
        }

        // The channel list goes through filterAvailable before the display items are built from
        // that same list. The local named data shadows the field and holds one map per channel.
        ShareChannelManager shareChannelManager = new ShareChannelManager(getActivity());
        shareChannelManager.filterAvailable(shareChannels);
        List<Map<String, Object>> data = shareChannelManager.getItems(shareChannels);

        shareAdapter = new ShareItemAdapter(data);
        shareGridView.setAdapter(shareAdapter);
        shareAdapter.setItemClickListener(new ShareItemAdapter.ItemClickListener() {
            @Override
            public void onShareTypeClick(String shareType) {
                // Passes the provider stored by setDismissListener, and this dialog, to
                // SnsShareHelper.share for every channel click.
                SnsShareHelper.share(getActivity(), shareType, BaseActionMenuDialogWithShare.this, shareListener, null);
            }
        });
    }

    /**
     * Stores the ShareArgsProvider that onViewCreated later hands to SnsShareHelper.share.
     */
    public void setDismissListener(SnsSelectFragment.ShareArgsProvider dismissListener) {
        this.shareListener = dismissListener;
    }

    public void setActions(List<BaseDialogActionBean> actions) {
        this.actions = actions;
    }

    /**
     * Applies the dialog background, the cancel button background and the cancel text colour from
     * theme resources, on top of the base theming.
     */
    @Override
    protected void onApplyTheme(ThemeApplier commonManager, View view) {
        super.onApplyTheme(commonManager, view);

        // 背景色
        CommonManager.getInstance().getDeviceManager().setViewBackground(view,
                R.color.biz_share_dialog_bg);

        // 取消
        CommonManager.getInstance().getDeviceManager().setViewBackground((View) cancelButton,
                R.color.biz_share_dialog_cancel_button_bg);

        if (cancelButton != null) {
            CommonManager.getInstance().getDeviceManager().setTextColor(cancelButton,
                    R.color.milk_black33);
        }
    }

    /**
     * Collects settings for one dialog and creates a new dialog on each show call. The fields stay
     * set, so the same builder can show the same configuration again.
     */
    public static class ShareDialogBuilder<T> {
        private List<BaseDialogActionBean> actions;
        private Bundle arguments;
        private T data;

        private List<String> shareChannels;
        private SnsSelectFragment.ShareArgsProvider shareListener;

        private ActionClickListener actionListener;

        private Fragment targetFragment;
        private boolean showShare = true;

        public ShareDialogBuilder withActionListener(ActionClickListener listener) {
            actionListener = listener;
            return this;
        }

        public ShareDialogBuilder withData(T data) {
            this.data = data;
            return this;
        }

        public ShareDialogBuilder withActions(List<BaseDialogActionBean> actions) {
            this.actions = actions;
            return this;
        }

        public ShareDialogBuilder withShareListener(SnsSelectFragment.ShareArgsProvider shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        public ShareDialogBuilder withTargetFragment(Fragment fragment) {
            targetFragment = fragment;
            return this;
        }

        public BaseActionMenuDialogWithShare show(FragmentActivity activity) {
            // A null or empty channel list is replaced by a fixed list of twelve channel keys in
            // this order, ending with more. The list is stored in the builder, so later show calls
            // reuse it.
            if (shareChannels == null || shareChannels.isEmpty()) {
                shareChannels = new ArrayList<>();
                shareChannels.add("weixin");
                shareChannels.add("weixin_timeline");
                shareChannels.add("qq");
                shareChannels.add("qzone");
                shareChannels.add("sina");
                shareChannels.add("dashen_friend");
                shareChannels.add("dashen_timeline");
                shareChannels.add("yixin");
                shareChannels.add("yixin_timeline");
                shareChannels.add("ydnote");
                shareChannels.add("email");
                shareChannels.add("more");
            }
            // Every setter runs before showInActivity, so the fields are in place when
            // onViewCreated reads them.
            BaseActionMenuDialogWithShare dialog = BaseActionMenuDialogWithShare.newInstance();
            dialog.setActionClickListener(actionListener);
            dialog.setData(data);
            dialog.setShareChannels(shareChannels);
            dialog.setShowShareGrid(showShare);
            dialog.setDismissListener(shareListener);
            dialog.setActions(actions);
            dialog.setArguments(arguments);
            dialog.setTargetFragment(targetFragment, 0);
            dialog.showInActivity(activity);
            return dialog;
        }
    }

    /**
     * Returns a new instance with no arguments; the builder sets the arguments afterwards.
     */
    private static BaseActionMenuDialogWithShare newInstance() {
        return new BaseActionMenuDialogWithShare();
    }

    // Callback for action menu item clicks
    public interface ActionClickListener<T> {
        /**
         * Receives the clicked action id, the clicked view and the data object given to the
         * dialog.
         */
        void onActionClick(int actionId, View view, T data);
    }

}
