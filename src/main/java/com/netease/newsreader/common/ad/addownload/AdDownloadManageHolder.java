/*
 * Binds one row of the ad download list from the shared download state, looked up by the row's
 * download URL on every bind. bindWithPayloads dispatches on an integer payload. Codes 3 and 4
 * look up the views and do a full bind in one of two layouts, 5 refreshes progress, 6 refreshes
 * status text and styling, and 7 refreshes only the check box. The attach helper watches the row's
 * download and re-enters bindWithPayloads with payload 5 or 6 when the status changes. Clicks on
 * the row and on the action button are reported to the item listener with distinct codes.
 */
package com.netease.newsreader.common.ad.addownload;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import com.netease.newsreader.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;

import java.util.List;

/**
 * Ad  Download Manage Holder
 */

public class AdDownloadManageHolder extends BaseViewHolder<AdDownloadManageBean> implements View.OnClickListener {

    private CheckBox checkBox;
    private TextView fileNameView;
    private ProgressBar progressBar;
    //action of download
    private TextView actionView;
    private Space selectSpace;
    //progress display
    private TextView sizeView;
    /**
     * Refreshed from the shared map at the start of each bind. Every bind helper reads it and
     * assumes it is non-null.
     */
    private AdDownloadManageModel.AdDlBean downloadBean;
    /**
     * Field initialisers run after the superclass constructor, so the helper can already read this
     * holder's item view.
     */
    private AdDownloadAttachHelper attachHelper = new AdDownloadAttachHelper(this);

    AdDownloadManageHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.news_download_manage_item);
    }

    @Override
    public void setData(AdDownloadManageBean data) {
        super.setData(data);
    }

    @Override
    public void bindWithPayloads(AdDownloadManageBean data, @NonNull List<Object> payloads) {
        super.bindWithPayloads(data, payloads);
        // The first payload must be an Integer, and an empty list throws. A URL missing from the
        // map leaves the row untouched.
        downloadBean = AdDownloadManageModel.getAdDlBeans().get(data.getDownloadUrl());
        if (downloadBean != null) {
            // Only 3 and 4 look up the child views, so one of them must reach a holder before 5, 6
            // or 7. Other codes do nothing.
            int type = (Integer) payloads.get(0);
            switch (type) {
                case 3:
                    showSelectMode();
                    // Re-registering on each full bind moves the status listener to this row's
                    // current URL.
                    attachHelper.observeDownloadState(data.getDownloadUrl());
                    break;
                case 4:
                    showDownloadMode();
                    attachHelper.observeDownloadState(data.getDownloadUrl());
                    break;
                case 5:
                    bindProgress();
                    bindSizeText();
                    applyProgressDrawable();
                    break;
                case 6:
                    refreshStatus();
                    bindSizeText();
                    break;
                case 7:
                    bindCheckBox();
                    break;
            }
        }
    }

    /**
     * Prefers the app name from the model and falls back to the stored file name when that name is
     * empty.
     */
    private void bindFileName() {
        String appName = AdDownloadManageModel.getAppName(downloadBean);
        if (TextUtils.isEmpty(appName)) {
            appName = downloadBean.extra.fileName;
        }
        ViewUtils.setStringIfChanged(fileNameView, appName);
    }

    @SuppressLint("SwitchIntDef")
    private void refreshStatus() {
        // Statuses 1003, 1006 and 1007 reset and hide the bar. Every other status, including
        // unknown ones, shows it.
        switch (downloadBean.extra.status) {
            case 1006:
            case 1007:
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                break;
            case 1003:
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
        // Applied here as well, because payload 6 reaches the drawable only through this method.
        applyProgressDrawable();

        // Stays 0 for statuses with no label, which leaves the current action text in place.
        int resId = 0;
        switch (downloadBean.extra.status) {
            case 1008:
                resId = R.string.biz_news_list_ad_download_restart;
                break;
            case 1006:
                resId = R.string.biz_news_list_ad_download;
                break;
            case 1001:
            case 1002:
                resId = R.string.biz_news_list_ad_download_pause;
                break;
            case 1004:
            case 1005:
                resId = R.string.biz_news_list_ad_download_resume;
                break;
            case 1003:
                resId = R.string.biz_news_list_ad_install;
                break;
            case 1007:
                resId = R.string.biz_news_list_ad_installed;
                break;
        }
        if (resId != 0) {
            ViewUtils.setStringIfChanged(actionView, getContext().getString(resId));
        }

        applyActionStyle();
    }

    private void bindProgress() {
        // Max is set before progress so that the new value is not clamped against the previous
        // max.
        progressBar.setMax(downloadBean.dlBean.totalBytes);
        progressBar.setProgress(downloadBean.dlBean.currentBytes);
    }

    @SuppressLint("SwitchIntDef")
    private void bindSizeText() {
        StringBuilder stringBuilder = new StringBuilder();
        // For 1003 and 1007 the text is the total size plus the success string. Otherwise it is
        // current/total, with current shown as 0 for 1006 and the paused string appended for 1004
        // or 1005. For example, status 1004 gives the formatted current size, a slash, the
        // formatted total, a space and the paused string.
        if (downloadBean.extra.status == 1007
                || downloadBean.extra.status == 1003) {
            stringBuilder.append(AdDownloadManageModel.formatSize(downloadBean.dlBean.totalBytes)).append(' ').append(getContext().getString(R.string.biz_news_list_ad_download_success));
        } else {
            stringBuilder.append(AdDownloadManageModel.formatSize(downloadBean.extra.status == 1006 ? 0 : downloadBean.dlBean.currentBytes))
                    .append('/')
                    .append(AdDownloadManageModel.formatSize(downloadBean.dlBean.totalBytes));

            switch (downloadBean.extra.status) {
                case 1004:
                case 1005:
                    stringBuilder.append(' ').append(getContext().getString(R.string.biz_news_list_ad_download_paused));
                    break;
            }
        }
        ViewUtils.setStringIfChanged(sizeView, stringBuilder.toString());

        applySizeColor();
    }

    private void bindCheckBox() {
        // Checked only when the box is visible and the item is selected. In the layout from
        // payload 3, where the box is gone, it is always cleared.
        checkBox.setChecked(checkBox.getVisibility() == View.VISIBLE && getData().isSelected());
    }

    @Override
    public void onClick(View v) {
        // Row clicks report 4002 and action button clicks report 4001.
        if (v == getItemView()) {
            getItemListener().onItemClick3(AdDownloadManageHolder.this, 4002);
        } else if (v.getId() == R.id.tv_download_manage_action) {
            getItemListener().onItemClick3(AdDownloadManageHolder.this, 4001);
        }
    }

    private void initViews() {
        // The check box doubles as the flag that lookups and click wiring have run, so they happen
        // once per holder.
        if (checkBox == null) {
            checkBox = (CheckBox) findChildView(R.id.cb_select);
            fileNameView = (TextView) findChildView(R.id.tv_download_manage_filename);
            sizeView = (TextView) findChildView(R.id.tv_download_manage_size);
            progressBar = (ProgressBar) findChildView(R.id.pb_download_manage_progress);
            actionView = (TextView) findChildView(R.id.tv_download_manage_action);
            selectSpace = (Space) findChildView(R.id.space_select_mode_action_tv);
            getItemView().setOnClickListener(this);
            actionView.setOnClickListener(this);
            // Not clickable, so it does not handle taps itself and its state comes only from
            // bindCheckBox.
            checkBox.setClickable(false);
        }
    }

    /**
     * Shows the check box and the spacer and hides the action button, then runs the full bind in a
     * fixed order ending with the status refresh.
     */
    private void showDownloadMode() {
        initViews();

        ViewUtils.show(checkBox);
        ViewUtils.gone(actionView);
        ViewUtils.show(selectSpace);

        bindFileName();
        bindCheckBox();
        bindProgress();
        bindSizeText();
        refreshStatus();

        applyThemeColors();
    }

    /**
     * Hides the check box and the spacer and shows the action button before the same full bind as
     * showDownloadMode.
     */
    private void showSelectMode() {
        initViews();

        ViewUtils.gone(checkBox);
        ViewUtils.show(actionView);
        ViewUtils.gone(selectSpace);

        bindFileName();
        bindCheckBox();
        bindProgress();
        bindSizeText();
        refreshStatus();

        applyThemeColors();
    }

    private void applyThemeColors() {
        CommonManager.getInstance().getDeviceManager().setCheckBoxDrawable(checkBox, R.drawable.news_pc_edit_checkbox_selector);
        CommonManager.getInstance().getDeviceManager().setTextColor(fileNameView, R.color.milk_black33);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.divider), R.color.milk_bluegrey0);
    }

    private void applySizeColor() {
        CommonManager.getInstance().getDeviceManager().setTextColor(sizeView, R.color.milk_blackB4);
    }

    @SuppressLint("SwitchIntDef")
    private void applyProgressDrawable() {
        // Skipped when the views have not been looked up yet. Statuses 1004, 1005 and 1006 get the
        // paused drawable and all others get the normal one.
        if (progressBar != null) {
            switch (downloadBean.extra.status) {
                case 1004:
                case 1005:
                case 1006:
                    progressBar.setProgressDrawable(CommonManager.getInstance().getDeviceManager().getThemeDrawable(getContext(), R.drawable.news_download_manage_progress_paused));
                    break;
                default:
                    progressBar.setProgressDrawable(CommonManager.getInstance().getDeviceManager().getThemeDrawable(getContext(), R.drawable.news_download_manage_progress_normal));
                    break;
            }
        }
    }

    @SuppressLint("SwitchIntDef")
    private void applyActionStyle() {
        // 1003 and 1007 each get their own text color and background, and every other status uses
        // the normal blue style.
        switch (downloadBean.extra.status) {
            case 1003:
                CommonManager.getInstance().getDeviceManager().setTextColor(actionView, R.color.milk_Text);
                CommonManager.getInstance().getDeviceManager().setBackground((View) actionView, R.drawable.news_download_manage_item_install);
                break;
            case 1007:
                CommonManager.getInstance().getDeviceManager().setTextColor(actionView, R.color.milk_blackB4);
                CommonManager.getInstance().getDeviceManager().setBackground((View) actionView, R.drawable.news_download_manage_item_installed);
                break;
            default:
                CommonManager.getInstance().getDeviceManager().setTextColor(actionView, R.color.milk_Blue);
                CommonManager.getInstance().getDeviceManager().setBackground((View) actionView, R.drawable.news_download_manage_item_normal);
        }
    }
}
