/*
 * Shows a saved screenshot framed with the document title and a caption, and lets the user stamp
 * it with an icon and caption. The user picks the icon from three tabs of paged five-column grids,
 * and each pick also sets a preset caption. The caption can also be typed by hand. The flow is:
 * start() packs the image and document arguments, onCreate reads them, and onViewCreated builds
 * the tabs and nests two ContentContainers around the image. The share bar then snapshots the
 * framed area with SaveViewSnapTask under a fixed cache name. onSaved opens the share dialog, and
 * provideArguments builds the share bundle that points at that same name. Any share event finishes
 * the activity. currentTabTag and pendingUpdates together track which tab's grid highlight must be
 * cleared when the user returns to it.
 */
package com.netease.nr.biz.plugin.wocao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.fragment.old.BaseFragment0;
import com.netease.newsreader.common.base.view.Indicator;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerWithIndicator;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.snap.SaveViewSnapTask;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.nr.base.view.AvatarListAdapter;
import com.netease.nr.base.view.AvatarPagerAdapter;
import com.netease.nr.biz.share.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenshotFragment extends BaseFragment0 implements View.OnClickListener,View.OnTouchListener,
            TabHost.OnTabChangeListener,SnsSelectFragment.ShareArgsProvider, SaveViewSnapTask.OnSnapSavedListener, ShareCallbackRegistry.ShareEventListener {

    /**
     * Argument keys, written by start() and read back in onCreate().
     */
    private static final String PARAM_IMG_CACHE_NAME = "param_img_cache_name";
    private static final String PARAM_IMG_PATH = "param_img_path";
    private static final String PARAM_DOC_TITLE = "param_doc_title";
    private static final String PARAM_DOC_ID = "param_doc_id";

    /**
     * Caption strings indexed by the offset position of a picked icon, so their order must line up
     * with the icon arrays used for the tabs.
     */
    private String[] presetTexts;
    private InputMethodManager inputMethodManager;
    private ImageView actionIcon;
    private MyTextView captionView;
    /**
     * Tag of the tab the last icon was picked from, which is not necessarily the tab on screen; it
     * starts as the first tab.
     */
    private String currentTabTag;
    private SaveViewSnapTask screenshotTask;
    /**
     * Tags of tabs whose old selection highlight is still drawn and must be cleared when that tab
     * is shown again; only whether a non-empty value exists is checked.
     */
    private final Map<String, Object> pendingUpdates = new HashMap<>();
    /**
     * True while the caption still holds the built-in default; once the editor has been opened it
     * stays false, and closing the editor then copies the edit text back into the caption.
     */
    private boolean usingDefaultCaption;

    private TabHost tabHost;
    private String imgPath;
    private String imgCacheName;
    private String docId;
    private String docTitle;

    /**
     * Does nothing when either image argument is empty; title and id may be null and are passed
     * along as they are.
     */
    public static void start(Context context, String imgCacheName, String imgPath, String docTitle, String docId) {
        if (TextUtils.isEmpty(imgCacheName) || TextUtils.isEmpty(imgPath)) {
            return;
        }

        Bundle args = new Bundle();
        args.putString(PARAM_IMG_CACHE_NAME, imgCacheName);
        args.putString(PARAM_IMG_PATH, imgPath);
        args.putString(PARAM_DOC_TITLE, docTitle);
        args.putString(PARAM_DOC_ID, docId);
        context.startActivity(FragmentLauncher.createIntent(context, ScreenshotFragment.class.getName(), "ScreenshotFragment", args));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowStyle();

        if (getArguments() != null) {
            imgCacheName = getArguments().getString(PARAM_IMG_CACHE_NAME);
            imgPath = getArguments().getString(PARAM_IMG_PATH);
            docTitle = getArguments().getString(PARAM_DOC_TITLE);
            docId = getArguments().getString(PARAM_DOC_ID);
        }
        // finish() does not stop this method, so the listener below is still registered and is
        // later removed in onDestroy.
        if (TextUtils.isEmpty(imgCacheName) || TextUtils.isEmpty(imgPath)) {
            getActivity().finish();
        }

        ShareCallbackRegistry.addEventListener(this);
        // Loaded here so the grid click handlers built in onViewCreated can index into it.
        presetTexts = getResources().getStringArray(R.array.l);
    }

    /**
     * The keyboard pans the window instead of resizing it, so the framed area b9k keeps its size
     * for the snapshot while the caption is edited.
     */
    private void initWindowStyle() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.j5, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        tabHost = (TabHost) view.findViewById(R.id.ib);
        // A TabHost taken from a layout by findViewById must have setup() called before any tab is
        // added.
        tabHost.setup();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Tabs are added in this order, and applyTabTheme relies on it by choosing icons by index
        // 0, 1 and 2; each tab's content view is built up front.
        addTab(inflater, "tab sansan", R.drawable.xv, createTabView("tab sansan", R.array.k));
        addTab(inflater, "tab naodong", R.drawable.xt, createTabView("tab naodong", R.array.i));
        addTab(inflater, "tab pure", R.drawable.xu, createTabView("tab pure", R.array.j));

        // Set before the tab-change listener is attached, so this initial selection does not reach
        // onTabChanged.
        currentTabTag = "tab sansan";
        tabHost.setCurrentTabByTag("tab sansan");

        tabHost.setOnTabChangedListener(this);

        // Runs after all three tabs exist, because it looks up the last tab view.
        showLastTabDivider();

        NTESImageView2 imageView = (NTESImageView2) view.findViewById(R.id.b44);
        imageView.loadImageFromFile(getImageLoader(), new File(imgPath), true);
        // The image is the base of container pf, which in turn is the base of b9k, so both
        // containers are measured at the image's width; b9k is the view that gets snapshotted.
        ContentContainer container = (ContentContainer) view.findViewById(R.id.pf);
        container.setBaseView(imageView);
        ContentContainer screenshotView = (ContentContainer) view.findViewById(R.id.b9k);
        screenshotView.setBaseView(container);

        // Touching this area hides the soft keyboard, see onTouch.
        view.findViewById(R.id.bi9).setOnTouchListener(this);

        TextView textView = (TextView) view.findViewById(R.id.b47);
        textView.setText(docTitle);

        actionIcon = (ImageView) view.findViewById(R.id.ee);
        actionIcon.setImageResource(R.drawable.xb);

        captionView = (MyTextView) view.findViewById(R.id.ef);
        captionView.setOnClickListener(this);
        captionView.setText(R.string.v9);
        // Marks the caption as the default, so closing the editor without ever opening it leaves
        // this text in place.
        usingDefaultCaption = true;

        // Both ei and eg route to onClick: ei opens the caption editor and eg closes it.
        ImageView caption = (ImageView) view.findViewById(R.id.ei);
        caption.setOnClickListener(this);
        caption = (ImageView) view.findViewById(R.id.eg);
        caption.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onApplyTheme(ThemeApplier themeEngine, View contentView) {
        super.onApplyTheme(themeEngine, contentView);
        themeEngine.setViewBackground(contentView.findViewById(R.id.bi9), R.color.ck);

        themeEngine.setViewBackground(contentView.findViewById(R.id.b9k), R.color.ck );

        themeEngine.setViewBackground(contentView.findViewById(R.id.ec), R.drawable.wh);
        themeEngine.setImageDrawable((ImageView)contentView.findViewById(R.id.ei), R.drawable.xr);
        themeEngine.setImageDrawable((ImageView)contentView.findViewById(R.id.eg), R.drawable.xr);
        themeEngine.setTextColor((TextView) contentView.findViewById(R.id.ef), R.color.cj);
        themeEngine.setTextColor((TextView) contentView.findViewById(R.id.ed), R.color.cj);

        themeEngine.setImageDrawable((ImageView)contentView.findViewById(R.id.ee), R.drawable.xb);

        themeEngine.setImageDrawable((ImageView)contentView.findViewById(R.id.il), R.drawable.xs);

        themeEngine.setImageDrawable((ImageView)contentView.findViewById(R.id.b45), R.drawable.xx);
        themeEngine.setTextColor((TextView) contentView.findViewById(R.id.b47), R.color.co);
        themeEngine.setTextColor((TextView) contentView.findViewById(R.id.b46), R.color.cn);


        themeEngine.setViewBackground(contentView.findViewById(R.id.u5), R.color.cl);

        themeEngine.setViewBackground(contentView.findViewById(R.id.id), R.color.cl);

        themeEngine.setViewBackground(contentView.findViewById(R.id.ib), R.color.cm);

        applyTabTheme(themeEngine);
    }

    private void applyTabTheme(ThemeApplier themeEngine) {
        // Icons are re-applied by tab index under the current theme, and any index past 2 falls
        // back to the first tab's icon.
        TabWidget tabWidget = tabHost.getTabWidget();
        if(tabWidget== null){
            return;
        }
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            View tabView = tabWidget.getChildTabViewAt(i);
            if (tabView != null) {
                int resId;
                switch (i) {
                    case 1:
                        resId = R.drawable.xt;
                        break;
                    case 2:
                        resId = R.drawable.xu;
                        break;
                    case 0:
                    default:
                        resId = R.drawable.xv;
                        break;
                }//end switch
                themeEngine.setImageDrawable((ImageView) tabView.findViewById(R.id.hk), resId);
                // Each tab gets the same background and the same color on both its ua and uc
                // views.
                themeEngine.setViewBackground(tabView, R.drawable.fv);
                themeEngine.setViewBackground(tabView.findViewById(R.id.ua), R.color.cl);
                themeEngine.setViewBackground(tabView.findViewById(R.id.uc), R.color.cl);
            }
        }//end for
    }

    /**
     * Makes the uc view of the final tab visible. With no tabs, getChildTabViewAt(-1) gives null
     * and the method returns.
     */
    private void showLastTabDivider() {
        TabWidget tabWidget = tabHost.getTabWidget();
        if(tabWidget == null){
            return;
        }
        View view = tabWidget.getChildTabViewAt(tabWidget.getTabCount() -1);
        if(view == null){
            return;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.uc);
        if(imageView!=null){
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped here; the grid click handler checks actionIcon and captionView for
        // null before use.
        actionIcon = null;
        captionView = null;
        tabHost = null;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createShareBar(this,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the editor first copies any typed text into captionView, so the
                // emptiness check sees the latest caption.
                toggleCaptionEditor(false);
                if (captionView.getText().toString().length() > 0) {
                    // The capture is posted to run on a later main-thread message rather than
                    // inside the click; an empty caption shows a toast instead.
                    getView().post(new Runnable() {
                        @Override
                        public void run() {
                            captureAndShare();
                        }
                    });
                } else {
                    ToastHelper.showTextRes(getActivity(), R.string.y8);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShareCallbackRegistry.removeEventListener(this);
        // Cancels a snapshot still in progress so it cannot report back after the fragment is
        // gone.
        if (screenshotTask != null) {
            screenshotTask.cancel(true);
            screenshotTask = null;
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Clears a stale highlight only when the shown tab is not the one last picked from and is
        // marked in pendingUpdates. Example: pick in "tab sansan", then pick in "tab naodong",
        // which marks sansan. Switching back to sansan then sets its selection to -1 and removes
        // the mark. The mark stays if the pager has no adapter.
        if (!tabId.equals(currentTabTag) && !TextUtils.isEmpty(BundleUtils.getString(pendingUpdates, tabId))) {
            View view = tabHost.getCurrentView();
            if (view == null) {
                return;
            }
            ViewPagerWithIndicator viewPager = (ViewPagerWithIndicator) view.findViewById(R.id.agb);
            AvatarPagerAdapter pagerAdapter = (AvatarPagerAdapter) viewPager.getAdapter();
            if (pagerAdapter != null) {
                pagerAdapter.setSelected(-1);
                pagerAdapter.notifyDataSetChanged();
                pendingUpdates.remove(tabId);
            }
        }
    }

    private void addTab(LayoutInflater inflater, String tag, int resId, View content) {
        // The indicator is inflated against the tab widget for its layout params but not attached;
        // addTab attaches it.
        View indicator = inflater.inflate(R.layout.j6, tabHost.getTabWidget(), false);
        ImageView imageView = (ImageView) indicator.findViewById(R.id.hk);
        imageView.setImageResource(resId);
        TabHost.TabSpec spec = tabHost.newTabSpec(tag)
                .setIndicator(indicator)
                .setContent(new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(String tag) {
                        return content;
                    }
                });
        tabHost.addTab(spec);
    }

    /**
     * Builds one tab's content: a pager of icon pages whose ids come from textsResId, with each
     * page a five-column grid that sets the action icon and caption on click.
     */
    private View createTabView(final String tag, int textsResId) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final ThemeApplier themeEngine = CommonManager.getInstance().getThemeApplier();
        View container = inflater.inflate(R.layout.j9, null, true);
        final ViewPagerWithIndicator viewPager = (ViewPagerWithIndicator) container.findViewById(R.id.agb);
        AvatarPagerAdapter adapter = new AvatarPagerAdapter(getActivity(), getResourceIds(textsResId)) {
            @Override
            public View createPage(final List<Integer> texts, final int page, ViewGroup container) {
                View view = inflater.inflate(R.layout.j8, container, false);
                GridView gridView = (GridView) view.findViewById(com.netease.vopen.R.id.gridview);
                // Each page's list adapter gets page * 5 (page 2 gives 10) together with the pager
                // adapter; getOffsetPosition below uses it to turn a grid position into the index
                // for presetTexts.
                final AvatarListAdapter listAdapter = new AvatarListAdapter(texts, page * 5, (AvatarPagerAdapter) viewPager.getAdapter()) {
                    @Override
                    public View createView(int position, Object item, View convertView, ViewGroup parent) {
                        AvatarListAdapter.ViewHolder viewHolder;
                        // Standard view-holder reuse: a new cell is inflated only when no recycled
                        // view is passed in.
                        if (convertView == null) {
                            convertView = inflater.inflate(R.layout.j7, parent, false);
                            viewHolder = new AvatarListAdapter.ViewHolder();
                            viewHolder.icon = (ImageView) convertView.findViewById(R.id.fx);
                            viewHolder.badge = (ImageView) convertView.findViewById(R.id.hl);
                            convertView.setTag(viewHolder);
                        } else {
                            viewHolder = (AvatarListAdapter.ViewHolder) convertView.getTag();
                        }
                        // Only Integer items get drawables; every cell uses the same badge
                        // drawable.
                        if (item instanceof Integer) {
                            themeEngine.setImageDrawable(viewHolder.icon, (Integer) item);
                            themeEngine.setImageDrawable(viewHolder.badge, R.drawable.xq);
                        }
                        return convertView;
                    }
                };
                gridView.setNumColumns(5);
                gridView.setAdapter(listAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Any exception anywhere in the click, such as a non-Integer item, is
                        // swallowed and the pick is ignored.
                        try {
                            int resId = (Integer) listAdapter.getItem(position);
                            if (actionIcon != null) {
                                themeEngine.setImageDrawable(actionIcon, resId);
                            }

                            // Closes the editor before the preset text is written, so the preset
                            // replaces the caption rather than being overwritten by the edit text.
                            toggleCaptionEditor(false);
                            int capIndex = listAdapter.getOffsetPosition(position);
                            // The preset caption is applied only when capIndex falls inside
                            // presetTexts; the icon above is set either way.
                            if (captionView != null && presetTexts != null
                                    && capIndex >= 0 && capIndex < presetTexts.length) {
                                captionView.setText(presetTexts[capIndex]);
                                themeEngine.setTextColor(captionView, R.color.cj);
                            }

                            AvatarPagerAdapter pagerAdapter = (AvatarPagerAdapter) viewPager.getAdapter();
                            if (pagerAdapter != null) {
                                int current = capIndex;
                                // The highlight is drawn in this tab's pager using the same offset
                                // index as the caption.
                                pagerAdapter.setSelected(current);
                                pagerAdapter.notifyDataSetChanged();

                                // When picking moves to a different tab, the previous tab is
                                // marked for its highlight to be cleared on its next display, and
                                // this tab becomes current.
                                if (!tag.equals(currentTabTag)) {
                                    pendingUpdates.put(currentTabTag, "needUpdate");
                                    currentTabTag = tag;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                return view;
            }
        };
        // Only the first tab starts with item 0 highlighted.
        if (tag.equals("tab sansan")) {
            adapter.setSelected(0);
        }
        viewPager.setAdapter(adapter);
        viewPager.setIndicator((Indicator) container.findViewById(R.id.a6g));
        viewPager.setHideIndicatorWhenUnnecessary(true);

        return container;
    }

    /**
     * Reads each entry of a typed array as a resource id. An entry that is not a resource becomes
     * 0, and the array is recycled after reading.
     */
    private List<Integer> getResourceIds(int resId) {
        List<Integer> iconIds = new ArrayList<>();
        TypedArray iconTypedArray = getResources().obtainTypedArray(resId);
        if (iconTypedArray != null) {
            for (int i = 0; i < iconTypedArray.length(); i++) {
                iconIds.add(iconTypedArray.getResourceId(i, 0));
            }
            iconTypedArray.recycle();
        }
        return iconIds;
    }

    private void captureAndShare() {
        if (getView() == null) {
            return;
        }

        // A snapshot still running is cancelled before a new one starts.
        if (screenshotTask != null) {
            screenshotTask.cancel(true);
        }

        // ei is hidden and ia shown only around exec(), and both are restored as soon as it
        // returns.
        getView().findViewById(R.id.ei).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.ia).setVisibility(View.VISIBLE);

        SaveViewSnapTask.SnapOptions options = new SaveViewSnapTask.SnapOptions();
        options.config = Bitmap.Config.ARGB_8888;
        // The fixed cache name must match the "share_pic" and image entries in provideArguments,
        // which refer to the saved snapshot by this name.
        screenshotTask = new SaveViewSnapTask(getActivity(), getView().findViewById(R.id.b9k),
                "share_screen_shot_name", this, options);
        screenshotTask.exec();
        getView().findViewById(R.id.ei).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.ia).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ei:
            case R.id.ef:
                toggleCaptionEditor(true);
                break;
            case R.id.eg:
                toggleCaptionEditor(false);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch is not consumed and still reaches the view's other handling.
        if (v.getId() == R.id.bi9) {
            inputMethodManager.hideSoftInputFromWindow(getView().findViewById(R.id.ed).getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Opening hides eh and shows ej, focuses the edit box, copies the caption in with the cursor
     * at the end, and asks for the keyboard. Closing reverses the icons, copies the edit text back
     * unless the caption is still the default, and hides the keyboard.
     */
    private void toggleCaptionEditor(boolean visible) {
        if (getView() == null) {
            return;
        }

        View showIcon = getView().findViewById(R.id.eh);
        View editIcon = getView().findViewById(R.id.ej);
        MyEditText captionEdit = (MyEditText) getView().findViewById(R.id.ed);

        if (visible) {
            usingDefaultCaption = false;
            showIcon.setVisibility(View.GONE);
            editIcon.setVisibility(View.VISIBLE);
            captionEdit.setFocusable(true);
            //获得焦点，把光标放到末尾
            captionEdit.requestFocus(View.FOCUS_BACKWARD);

            String text = captionView.getText().toString();
            captionEdit.setText(text);
            // Sets the cursor only when there is text; on empty text the selection is left alone.
            if (!TextUtils.isEmpty(text)) {
                captionEdit.setSelection(text.length());
            }
            //自动弹出软键盘
            inputMethodManager.showSoftInput(captionEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            showIcon.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
            String captionText = captionEdit.getText().toString();
            if (!usingDefaultCaption) {
                captionView.setText(captionText);
            }
            //hide keyboard
            inputMethodManager.hideSoftInputFromWindow(captionEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onSaved(SaveViewSnapTask task, String cacheName, String path) {
        showShareDialog();
    }

    private void showShareDialog() {
        if (getActivity() == null) {
            return;
        }
        // The anonymous builder forwards argument requests to this fragment, so the bundle is
        // built when a share type is chosen.
        new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment shareFragment, String type) {
                return ScreenshotFragment.this.provideArguments(shareFragment, type);
            }
        }.useBaseTypes()
                .setTitle(getActivity().getString(R.string.y5))
                .setTargetFragment(this)
                .show((FragmentActivity) getActivity());
    }

    @Override
    public Bundle provideArguments(DialogFragment shareFragment, String type) {
        // Returns null once the view is gone, because the caption is read from it below.
        if (getView() == null) {
            return null;
        }

        // Records the share for the document only when a document id was supplied.
        if (!TextUtils.isEmpty(docId)) {
            ShareHelper.share("image", docId, type);
        }

        Bundle bundle = new Bundle();
        // Every share type gets the caption formatted into R.string.y7 plus the cached snapshot
        // name.
        bundle.putString("share_content", getString(R.string.y7, captionView.getText().toString()));
        bundle.putString("share_pic", "share_screen_shot_name");
        // Weixin and "dashen_friend" each put their image reference into "share_other", keyed for
        // that channel.
        if (SnsShareHelper.isWeixin(type)) {
            Bundle wxb = new Bundle();
            wxb.putString("weixin_img_url", "share_screen_shot_name");
            bundle.putBundle("share_other", wxb);
        }
        if ("dashen_friend".equals(type)) {
            Bundle dsb = new Bundle();
            dsb.putString("dashen_img_url", "share_screen_shot_name");
            bundle.putBundle("share_other", dsb);
        }
        // QQ shares also carry the article source, document id, title and a request type, and
        // force an image share.
        if (SnsShareHelper.isQq(type)) {
            bundle.putString("share_url_source", "article");
            bundle.putString("share_url_id", docId);
            bundle.putString("title", docTitle);
            bundle.putInt("req_type", 5);
            bundle.putString("imageUrl", "share_screen_shot_name");
            bundle.putBoolean("force_img", true);
        }
        if ("more".equals(type)) {
            bundle.putBoolean("force_img", true);
        }

        return bundle;
    }

    @Override
    public void onEvent(String type) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
