/*
 * Shows a bottom-anchored share dialog whose channels are paged eight per page in a four-column
 * grid. ShareDialogBuilder collects the type names, callbacks and extra arguments, then puts the
 * types into the arguments and shows the dialog. In onCreate, ShareChannelManager turns those
 * types into item maps, and the fragment registers as the web-bridge object callback;
 * onDestroyView resets that registration. A tap is checked against the interceptor first, then the
 * screenshot entry is routed to its callback, and every other type goes to SnsShareHelper. Ad
 * objects that arrive through the bridge are shown in the ad container. Dismissal runs the dismiss
 * callback and resets the selected index.
 */
package com.netease.newsreader.common.sns.ui.select;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.adapter.PagerItemAdapter;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.view.Indicator;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerWithIndicator;
import com.netease.newsreader.common.bridge.WebBridgeContracts;
import com.netease.newsreader.common.bridge.WebBridgeHolder;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.sns.bean.ShareEventBean;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.resource.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择分享按钮的dialog
 */
public class SnsSelectFragment extends BaseDialogFragment2 implements AdapterView.OnItemClickListener,
        WebBridgeContracts.ObjectListener.ResultCallback2 {
    /**
     * Holds the position from the page's grid adapter, not from the full list: the first cell on
     * the second page gives 0, not 8. It is reset to -1 on dismiss.
     */
    private int selectedIndex = -1;
    /**
     * Set only by show() when no extra arguments were given; in that case it is the builder
     * itself, which supplies per-type arguments to SnsShareHelper.share.
     */
    private ShareArgsProvider shareListener;
    private List<Map<String, Object>> shareItems;
    private PagerItemAdapter pagerAdapter;
    private ShareInterceptor shareInterceptor;
    private ScreenshotCallback screenshotCallback;
    private DismissCallback dismissCallback;
    /**
     * Non-null only when the builder had extra arguments; it selects the shareWithBundle path in
     * onItemClick.
     */
    private Bundle shareArguments;
    /**
     * Every key is a single bit, so addTypesByMask can test each one with &. For example, mask 3
     * selects "weixin" (1) and "weixin_timeline" (2).
     */
    public static final Map<Integer, String> SHARE_TYPE_NAMES = new HashMap<Integer, String>() {
        {
            put(1, "weixin");
            put(2, "weixin_timeline");
            put(4, "qq");
            put(8, "qzone");
            put(16, "sina");
            put(4096, "dashen_friend");
            put(8192, "dashen_timeline");
            put(32, "yixin");
            put(64, "yixin_timeline");
            put(128, "ydnote");
            put(256, "email");
            put(512, "sms");
            put(1024, "more");
        }
    };
    private TextView cancelView;
    private RelativeLayout adContainer;
    private ShareEventBean shareEvent;

    public SnsSelectFragment() {

    }

    public void setShareEvent(ShareEventBean shareEvent) {
        this.shareEvent = shareEvent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // filterAvailable receives the same list before getItems builds the item maps from it.
        // Without arguments, both calls receive null.
        ShareChannelManager manager = new ShareChannelManager(getActivity());
        Bundle args = getArguments();
        ArrayList<String> types = null;
        if (args != null) {
            types = args.getStringArrayList("param_sns_types");
        }
        manager.filterAvailable(types);
        shareItems = manager.getItems(types);
        // From here until onDestroyView, ad objects from the web bridge are delivered to
        // onReceive.
        registerListener();
        Logger.log(getLogger(), getClass().getSimpleName() + "-----onCreate");
    }

    // 注册广告
    public void registerListener() {
        WebBridgeHolder.getInstance().getObjectListener().setCallback(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the dialog window cancels it. Touches inside the window but outside the
        // content are handled by the root touch listener below.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    protected void configureWindow(@NonNull Window window) {
        window.getAttributes().dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.base_bottom_in_out_animation);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_sns_select_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adContainer = (RelativeLayout) view.findViewById(R.id.sns_ad_container);
        // 点击外部空白区域关闭dialog
        view.findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Children that consume the down event, such as grid cells and the cancel button,
                // keep it. Only touches that fall through to the root dismiss the dialog, and
                // returning false leaves the event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissSafely();
                }

                return false;
            }
        });

        pagerAdapter = new PagerItemAdapter() {
            @Override
            public int getCount() {
                if (shareItems != null && !shareItems.isEmpty()) {
                    // The page count is the ceiling of size/8: 13 items give 1 full page plus 1
                    // for the remaining 5, so 2 pages; 16 items give exactly 2; a null or empty
                    // list gives 0.
                    int units = 8;
                    int size = shareItems.size();
                    if (size % units == 0) {
                        return size / units;
                    } else {
                        return size / units + 1;
                    }
                }
                return 0;
            }

            @Override
            public View createPage(int position, View convertView, ViewGroup container) {
                // A recycled page view is reused, but its grid gets a new adapter over the current
                // slice every time.
                if (convertView == null) {
                    convertView = LayoutInflater.from(SnsSelectFragment.this.getContext()).inflate(R.layout.news_share_viewpager_item, container, false);
                }
                int unit = 8;
                // For page 1 of 13 items this takes indices 8 to 12. The slice is a view backed by
                // shareItems, so shareItems must not be structurally changed while pages are
                // shown.
                List<Map<String, Object>> subList = shareItems.subList(position * unit, Math.min((position + 1) * unit, shareItems.size()));
                ShareGridAdapter adapter = new ShareGridAdapter(SnsSelectFragment.this.getActivity(), subList);
                GridView gridView = (GridView) convertView.findViewById(R.id.share_pager_grid_view);
                // Four columns times two rows matches the eight items per page used above.
                gridView.setNumColumns(4);
                // Clicks reach onItemClick with the position inside this page's slice.
                gridView.setOnItemClickListener(SnsSelectFragment.this);
                gridView.setAdapter(adapter);
                return convertView;
            }
        };

        ViewPagerWithIndicator viewPager = (ViewPagerWithIndicator) view.findViewById(R.id.share_view_pager);
        viewPager.setAdapter(pagerAdapter);
        Indicator indicator = (Indicator) view.findViewById(R.id.indicator);
        viewPager.setIndicator(indicator);
        viewPager.setHideIndicatorWhenUnnecessary(true);
        cancelView = (TextView) ViewUtils.findView(view, R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The bridge callback is cleared before the view goes away, so later ad deliveries cannot
        // reach a fragment whose ad container is gone.
        WebBridgeHolder.getInstance().getObjectListener().reset();
        super.onDestroyView();
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View view) {
        super.onApplyTheme(themeApplier, view);
        // 以下代码为把background背景作为透明处理
        Dialog dialog = getDialog();
        // The dialog and its window can be null while theming runs, so both are checked before the
        // background is changed.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.transparent);
            }
        }

        themeApplier.setViewBackground((LinearLayout) view.findViewById(R.id.dialog_content), R.color.biz_share_dialog_bg);
        NTESImageView2 imageView = (NTESImageView2) view.findViewById(R.id.sns_ad_background);
        imageView.setNightType(1);
        themeApplier.setViewBackground((View) imageView, R.color.milk_bluegrey1);
        themeApplier.setTextColor((MyTextView) view.findViewById(R.id.sns_ad_title), R.color.milk_blackB4);
        themeApplier.setTextColor(cancelView, R.color.milk_black33);
        themeApplier.setViewBackground((View) cancelView, R.color.milk_background);
    }

    /**
     * Abstract because it implements ShareArgsProvider without defining provideArguments. Concrete
     * builders supply per-type share arguments, and show() passes the builder to the dialog for
     * that purpose when no extra arguments are set.
     */
    public static abstract class ShareDialogBuilder implements ShareArgsProvider {
        private Bundle arguments;
        private Fragment targetFragment;
        private ArrayList<String> shareTypes;
        private ScreenshotCallback screenshotCallback;
        private ShareInterceptor shareInterceptor;
        private String title;
        private DismissCallback dismissCallback;
        private Bundle extraArguments;
        private ShareEventBean shareEvent;

        public ShareDialogBuilder() {

        }

        public ShareDialogBuilder setTargetFragment(Fragment targetFragment) {
            this.targetFragment = targetFragment;
            return this;
        }

        public ShareDialogBuilder setArguments(Bundle bundle) {
            this.arguments = bundle;
            return this;
        }


        /**
         * Like the other use*Types methods, this fills the list only when it is empty, so the
         * first one called wins and later calls do nothing. "lianxin" is included only when the
         * server config allows it. Without it the list has 12 entries.
         */
        public ShareDialogBuilder useDefaultTypes() {
            if (shareTypes == null) {
                shareTypes = new ArrayList<>();
            }

            if (shareTypes.isEmpty()) {
                shareTypes.add("weixin");
                shareTypes.add("weixin_timeline");
                shareTypes.add("qq");
                shareTypes.add("qzone");
                shareTypes.add("sina");
                shareTypes.add("dashen_friend");
                shareTypes.add("dashen_timeline");
                shareTypes.add("yixin");
                shareTypes.add("yixin_timeline");
                if (ServerConfigManager2.getInstance().isLianXinShareInTime()) {
                    shareTypes.add("lianxin");
                }
                shareTypes.add("ydnote");
                shareTypes.add("email");
                shareTypes.add("more");
            }
            return this;
        }

        /**
         * 添加到前面
         */
        public ShareDialogBuilder prependMakeCard() {
            // Works only on a non-empty list, so it must come after a use*Types or addTypesByMask
            // call. Called earlier, it does nothing, and show() falls back to the default types
            // without "make_card".
            if (CollectionUtils.isNotEmpty(shareTypes)) {
                shareTypes.add(0, "make_card");
            }

            return this;
        }

        /**
         * Same list as useDefaultTypes with "jiangjiang" placed first.
         */
        public ShareDialogBuilder useJiangjiangTypes() {
            if (shareTypes == null) {
                shareTypes = new ArrayList<>();
            }

            if (shareTypes.isEmpty()) {
                shareTypes.add("jiangjiang");
                shareTypes.add("weixin");
                shareTypes.add("weixin_timeline");
                shareTypes.add("qq");
                shareTypes.add("qzone");
                shareTypes.add("sina");
                shareTypes.add("dashen_friend");
                shareTypes.add("dashen_timeline");
                shareTypes.add("yixin");
                shareTypes.add("yixin_timeline");
                if (ServerConfigManager2.getInstance().isLianXinShareInTime()) {
                    shareTypes.add("lianxin");
                }
                shareTypes.add("ydnote");
                shareTypes.add("email");
                shareTypes.add("more");
            }
            return this;
        }

        public ShareDialogBuilder useTypesWithoutEmail() {
            if (shareTypes == null) {
                shareTypes = new ArrayList<>();
            }

            if (shareTypes.isEmpty()) {
                shareTypes.add("weixin");
                shareTypes.add("weixin_timeline");
                shareTypes.add("qq");
                shareTypes.add("qzone");
                shareTypes.add("sina");
                shareTypes.add("dashen_friend");
                shareTypes.add("dashen_timeline");
                shareTypes.add("yixin");
                shareTypes.add("yixin_timeline");
                if (ServerConfigManager2.getInstance().isLianXinShareInTime()) {
                    shareTypes.add("lianxin");
                }
                shareTypes.add("ydnote");
                shareTypes.add("more");
            }
            return this;
        }

        public ShareDialogBuilder useTypesWithoutYdnoteAndEmail() {
            if (shareTypes == null) {
                shareTypes = new ArrayList<>();
            }

            if (shareTypes.isEmpty()) {
                shareTypes.add("weixin");
                shareTypes.add("weixin_timeline");
                shareTypes.add("qq");
                shareTypes.add("qzone");
                shareTypes.add("sina");
                shareTypes.add("dashen_friend");
                shareTypes.add("dashen_timeline");
                shareTypes.add("yixin");
                shareTypes.add("yixin_timeline");
                if (ServerConfigManager2.getInstance().isLianXinShareInTime()) {
                    shareTypes.add("lianxin");
                }
                shareTypes.add("more");
            }
            return this;
        }

        /**
         * 添加含有新浪微博、微信、朋友圈、qq、qq空间的类型
         */
        public ShareDialogBuilder useBaseTypes() {
            if (shareTypes == null) {
                shareTypes = new ArrayList<>();
            }

            if (shareTypes.isEmpty()) {
                shareTypes.add("weixin");
                shareTypes.add("weixin_timeline");
                shareTypes.add("qq");
                shareTypes.add("qzone");
                shareTypes.add("sina");
                shareTypes.add("dashen_friend");
                shareTypes.add("dashen_timeline");
                shareTypes.add("yixin");
                shareTypes.add("yixin_timeline");
                if (ServerConfigManager2.getInstance().isLianXinShareInTime()) {
                    shareTypes.add("lianxin");
                }
            }
            return this;
        }

        /**
         * Unlike the use*Types methods, this always appends, so names already in the list are
         * added again. The order follows the HashMap's iteration order, not the order of the put
         * calls. For example, mask 18 adds "weixin_timeline" and "sina".
         */
        public ShareDialogBuilder addTypesByMask(int mask) {
            if (shareTypes == null) {
                shareTypes = new ArrayList<>();
            }

            for (int key : SHARE_TYPE_NAMES.keySet()) {
                if ((key & mask) != 0) {
                    shareTypes.add(SHARE_TYPE_NAMES.get(key));
                }
            }
            return this;
        }

        public ShareDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareDialogBuilder setScreenshotCallback(ScreenshotCallback screenshotCallback) {
            this.screenshotCallback = screenshotCallback;
            return this;
        }

        public ShareDialogBuilder setDismissCallback(DismissCallback dismissCallback) {
            this.dismissCallback = dismissCallback;
            return this;
        }

        public ShareDialogBuilder setShareInterceptor(ShareInterceptor shareInterceptor) {
            this.shareInterceptor = shareInterceptor;
            return this;
        }

        public ShareDialogBuilder setShareEvent(ShareEventBean event) {
            shareEvent = event;
            return this;
        }


        public ShareDialogBuilder setExtraArguments(Bundle extra) {
            this.extraArguments = extra;
            return this;
        }

        /**
         * Builds and shows a new dialog each call. The callbacks are copied onto it, and extra
         * arguments choose the standalone bundle path; otherwise the builder is registered as the
         * argument provider. The default types are used when none were chosen, "screenshot" is
         * appended last when a screenshot callback exists, and then the types and title go into
         * the arguments.
         */
        public SnsSelectFragment show(FragmentActivity activity) {
            SnsSelectFragment dialog = new SnsSelectFragment();
            if (targetFragment != null) {
                dialog.setTargetFragment(targetFragment, 0);
            }
            if (screenshotCallback != null) {
                dialog.setScreenshotCallback(screenshotCallback);
            }
            if (shareInterceptor != null) {
                dialog.setEventListener(shareInterceptor);
            }
            if (dismissCallback != null) {
                dialog.setDismissCallback(dismissCallback);
            }
            if (extraArguments != null) {
                dialog.setShareArguments(extraArguments);
                dialog.setStandalone(true);
            } else {
                dialog.setDismissListener(this);
            }

            if (shareEvent != null) {
                dialog.setShareEvent(shareEvent);
            }


            if (arguments == null) {
                // The bundle passed to setArguments is reused and gains the type list and title
                // keys, so the caller's bundle is modified.
                arguments = new Bundle();
            }
            if (shareTypes == null || shareTypes.isEmpty()) {
                useDefaultTypes();
            }
            if (screenshotCallback != null) {
                // Appended after the defaults, so it is always the last entry; with 12 default
                // types this makes 13, which is two pages before ShareChannelManager filters
                // anything.
                shareTypes.add("screenshot");
            }

            arguments.putStringArrayList("param_sns_types", shareTypes);
            arguments.putString("param_sns_title", title);
            dialog.setArguments(arguments);
            dialog.showInActivity(activity);
            return dialog;
        }

    }

    public interface ShareArgsProvider {
        /**
         * Called with the dialog and the chosen type to produce the arguments for that share.
         */
        Bundle provideArguments(DialogFragment fragment, String mShareType);
    }

    public interface ShareInterceptor {
        /**
         * Returning true makes onItemClick dismiss the dialog without reporting success or
         * sharing.
         */
        boolean shouldIntercept(String shareType);
    }

    public interface ScreenshotCallback {
        void onScreenshotSelected();
    }

    public interface DismissCallback {
        void onDismissed();
    }

    public void setDismissListener(ShareArgsProvider listener) {
        shareListener = listener;
    }

    public void setScreenshotCallback(ScreenshotCallback screenshotCallback) {
        this.screenshotCallback = screenshotCallback;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setEventListener(ShareInterceptor listener) {
        shareInterceptor = listener;
    }

    public void setShareArguments(Bundle bundle) {
        shareArguments = bundle;
    }

    private void dismissWithCallback() {
        // The screenshot callback runs before the dialog is dismissed, so it runs while the
        // fragment is still showing.
        if (screenshotCallback != null) {
            screenshotCallback.onScreenshotSelected();
        }
        dismissSafely();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Recorded before the activity check, so the index updates even when the fragment has no
        // activity.
        selectedIndex = i;
        // The cast assumes the host is the app's own FragmentActivity subclass; any other host
        // throws ClassCastException.
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (activity == null) return;

        // The adapter is the page's ShareGridAdapter, whose getItem returns the item map.
        Map<String, Object> map = (Map<String, Object>) adapterView.getAdapter().getItem(i);
        String shareType = BundleUtils.getString(map, "type");
        if (shareInterceptor != null && shareInterceptor.shouldIntercept(shareType)) {
            dismissSafely();
            return;
        }

        // Success is reported when the channel is picked, before any share runs, and this includes
        // the screenshot entry.
        ShareCallbackRegistry.notifySuccess(shareType);

        if ("screenshot".equals(shareType)) {
            dismissWithCallback();
            return;
        }

        // With extra arguments, SnsShareHelper merges the share-related values for this type into
        // them; otherwise the builder, stored as shareListener, provides the arguments.
        if (shareArguments != null) {
            SnsShareHelper.shareWithBundle(activity, shareType, this, SnsShareHelper.mergeShareRelated(shareArguments, shareType), shareEvent);
        } else {
            SnsShareHelper.share(activity, shareType, this, shareListener, shareEvent);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
        // The reset comes after the dismiss callback, so the callback can still read the tapped
        // index through getSelectedIndex.
        selectedIndex = -1;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onReceive(Object object) {
        // Null objects from the bridge are ignored.
        if (object != null) {
            bindAd(object);
        }
    }

    private void bindAd(Object object) {
        // Objects that are not AdItemBean are ignored, and the ad container keeps its current
        // visibility.
        if (!(object instanceof AdItemBean)) {
            return;
        }
        final AdItemBean adItem = (AdItemBean) object;
        String url = adItem.getImgUrl();
        if (!CollectionUtils.isNotEmpty(url)) {
            return;
        }

        int nomalStyle = adItem.getNormalStyle();
        String tag = adItem.getTag();
        // An empty tag falls back to the default ad tag string, but only while an activity is
        // attached; otherwise it stays empty and the title is not set.
        if (TextUtils.isEmpty(tag)) {
            if (getActivity() != null) {
                tag = getActivity().getString(R.string.biz_ad_tag);
            }
        }
        // The ad is shown only when its normal style equals the bridge listener's count; any other
        // value hides the container. adContainer is assigned in onViewCreated, so this path needs
        // the view to exist.
        if (nomalStyle == WebBridgeHolder.getInstance().getObjectListener().getCount()) {
            adContainer.setVisibility(View.VISIBLE);
            if (CollectionUtils.isNotEmpty(tag)) {
                MyTextView titleView = (MyTextView) adContainer.findViewById(R.id.sns_ad_title);
                titleView.setText(tag);
            }
            NTESImageView2 imageView = (NTESImageView2) adContainer.findViewById(R.id.sns_ad_img);
            imageView.loadImage(url);
            imageView.setNightType(1);
            // A tap on the image runs the ad landing action for the same ad item that was bound.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdHelper.doLandingAction3(getContext(), adItem);
                }
            });
            // After binding, the same object is passed back to the bridge listener through onData.
            WebBridgeHolder.getInstance().getObjectListener().onData(object);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }
}
