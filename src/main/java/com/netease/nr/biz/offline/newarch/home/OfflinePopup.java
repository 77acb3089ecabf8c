/*
 * A bottom popup window that shows offline download progress over a dimmed page and starts the
 * download. show attaches a translucent mask to the given container, posts showAtLocation on the
 * anchor, registers for OfflineNotifier events and connectivity changes, keeps the screen on and
 * starts OfflineService; onDismiss undoes each of these steps. The two-argument onEvent updates
 * the channel name, the remaining channel count and a progress bar out of 50. The four-argument
 * onEvent cancels when the network drops or is not Wi-Fi, and tapping the cancel view also
 * notifies a cancel.
 */
package com.netease.nr.biz.offline.newarch.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.net.NetUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.utils.compat.AndroidCodeCompat;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.offline.newarch.OfflineController;
import com.netease.nr.biz.offline.newarch.OfflineNotifier;
import com.netease.nr.biz.offline.newarch.OfflineService;

/**
 * 离线文章中弹层显示的进度条
 */
public class OfflinePopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener,
        EventListener, OfflineNotifier.OfflineEventListener {

    /**
     * Held so that window flags can be set on a FragmentActivity and so that OfflineService can be
     * started.
     */
    private Context context;

    private TextView countText;
    private TextView titleText;
    private TextView progressText;
    private ProgressBar progressBar;
    private TextView networkTipText;

    private View mask;
    /**
     * The view the mask is added to; show sets it, and it stays set after dismissal so detachMask
     * can remove the mask.
     */
    private ViewGroup container;

    public OfflinePopup(Context context) {
        super(context);
        // The content view must be set before initViews and applyTheme, since both look up
        // children through getContentView.
        setContentView(createContentView(context));
        this.context = context;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.p4);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initViews(context);
        // 取消下载
        getContentView().findViewById(R.id.bat).setOnClickListener(this);
        // onDismiss is where everything that show sets up is torn down.
        setOnDismissListener(this);

        applyTheme(CommonManager.getInstance().getDeviceManager());
    }

    private View createContentView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.th, null);
    }

    private void initViews(Context context) {
        View content = getContentView();
        if (content == null) {
            return;
        }

        mask = createMask(context);
        countText = (TextView) content.findViewById(R.id.aai);
        networkTipText = (TextView) content.findViewById(R.id.rf);
        titleText = (TextView) content.findViewById(R.id.re);
        progressText = (TextView) content.findViewById(R.id.rg);
        progressBar = (ProgressBar) content.findViewById(R.id.anr);
        // The bar's maximum is 50 and onEvent writes the text as pos/50, so the two must change
        // together.
        progressBar.setMax(50);

        // Before any event arrives, the count shows the total number of channels.
        countText.setText(String.valueOf(OfflineController.getChannelIds().size()));

        // 按主题设置进度条资源
        if (context == null
                || context.getResources() == null) {
            return;
        }
        if (!CommonManager.getInstance().getDeviceManager().isNightTheme()) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.ed));
        }else{
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.night_ed));
        }
    }

    private View createMask(Context context) {
        View mask = new View(context);
        mask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 通过半透明遮罩吞噬事件
        mask.setBackgroundColor(0xff000000);
        // Black at 0.2 alpha dims the page behind the popup.
        mask.setAlpha(0.2f);
        // Setting a click listener, even a null one, makes the View clickable, so taps on the mask
        // are consumed instead of reaching the page below.
        mask.setOnClickListener(null);
        return mask;
    }

    private void attachMask() {
        if (container == null
                || mask == null) {
            return;
        }

        // addView without an index appends the mask as the last child, so it draws above the
        // container's other children.
        container.addView(mask);
    }

    private void detachMask() {
        if (container == null
                || mask == null) {
            return;
        }

        container.removeView(mask);
    }

    private void resetViews() {
        if (countText != null) {
            // Clears what onEvent wrote, so the next show does not start with the previous run's
            // channel and progress.
            countText.setText("");
        }
        if (titleText != null) {
            titleText.setText("");
        }
        if (progressText != null) {
            progressText.setText("");
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    private void registerNetworkListener() {
        NRSupport.getInstance().getCache().addListener("key_connectivity_change", this);
    }

    private void unregisterNetworkListener() {
        NRSupport.getInstance().getCache().removeListener("key_connectivity_change", this);
    }

    /**
     * This returns early if the popup is already showing or about to show (its mask is attached),
     * so the mask and the listeners are never
     * added twice. Each real show also starts OfflineService.
     */
    public void show(final ViewGroup parent, final View anchor) {
        if (parent == null
                || anchor == null
                || parent.getContext() == null
                || isShowing()
                || (mask != null && mask.getParent() != null)) {
            return;
        }

        // container is stored before attachMask, which does nothing while container is null.
        this.container = parent;

        attachMask();
        // showAtLocation is posted to the anchor's queue instead of being called now; until it
        // runs, the attached mask makes the guard above reject a second show.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            }
        });
        updateNetworkTip();

        OfflineNotifier.addEventListener(this);
        registerNetworkListener();

        // FLAG_KEEP_SCREEN_ON stays set while the popup is up and is cleared in onDismiss.
        if (FragmentActivity.class.isInstance(context)) {
            ((FragmentActivity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (context != null) {
            Intent intent = new Intent(context, OfflineService.class);
            // The service is started on every show that passes the guard, not only the first.
            AndroidCodeCompat.startServiceSafely(context, intent);
        }
    }

    private void updateNetworkTip() {
        if (networkTipText == null) {
            return;
        }

        NetworkUtils2.isNetworkAvailable();
        // The tip text depends only on whether the current network is Wi-Fi.
        if (NetUtils.isWifi(BaseApplication.getInstance())) {
            networkTipText.setText(R.string.pj);
        } else {
            networkTipText.setText(R.string.pi);
        }
    }

    /**
     * Applies theme colors to the popup's texts, divider and background; a null helper or a null
     * content view leaves everything as it is.
     */
    public void applyTheme(ThemeApplier helper) {
        if (helper == null) {
            return;
        }
        View content = getContentView();
        if (content == null) {
            return;
        }

        helper.setTextColor((TextView) content.findViewById(R.id.re), R.color.ir);
        helper.setTextColor((TextView) content.findViewById(R.id.rg), R.color.ir);
        helper.setTextColor((TextView) content.findViewById(R.id.aai), R.color.in);
        helper.setTextColor((TextView) content.findViewById(R.id.aaj), R.color.io);
        helper.setTextColor((TextView) content.findViewById(R.id.rf), R.color.il);
        helper.setTextColor((TextView) content.findViewById(R.id.bat), R.color.is);

        helper.setViewBackground(content.findViewById(R.id.u5), R.color.im);
        helper.setViewBackground(content, R.color.ik);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bat) {
            // Tapping the cancel view only notifies a cancel; the popup is not dismissed here.
            OfflineNotifier.notifyCancel();
        }
    }

    @Override
    public void onDismiss() {
        if (FragmentActivity.class.isInstance(context)) {
            ((FragmentActivity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Each of these steps undoes one done in show, so a later show can attach the mask and
        // listeners again without duplicates.
        resetViews();
        detachMask();
        OfflineNotifier.removeEventListener(this);
        unregisterNetworkListener();
    }

    @Override
    public void onEvent(String event, int pos) {
        Logger.debug("NR-----Offline----", "OfflinePopup ------------- onOneDocDownloaded()");
        // The event string carries the channel id; an empty id, or a channel with no name, is
        // ignored.
        String channelId = event;
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        String name = OfflineController.getChannelName(channelId);
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Channels left, counting the current one. For example, 5 channel ids with this one at
        // index 2 gives 5 − 2 = 3.
        int count = OfflineController.getChannelIds().size() - OfflineController.getChannelIds().indexOf(channelId);
        // pos is used directly as the progress value, against the bar's maximum of 50.
        int progress = pos;

        if (countText != null) {
            countText.setText(String.valueOf(count));
        }
        if (titleText != null) {
            titleText.setText(name);
        }
        if (progressText != null) {
            progressText.setText(progress + "/50");
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onEvent(String channelId, int count, int pos, Object obj) {
        // With no network at all the download is cancelled and nothing else runs.
        if (!NetworkUtils2.isNetworkAvailable()) {
            OfflineNotifier.notifyCancel();
            return;
        }

        // 换网停止
        if (!NetUtils.isWifi(BaseApplication.getInstance())) {
            // On a network that is available but not Wi-Fi, a start is notified first and then a
            // cancel, in that order.
            OfflineNotifier.notifyStart();
            OfflineNotifier.notifyCancel();
        }
    }
}
