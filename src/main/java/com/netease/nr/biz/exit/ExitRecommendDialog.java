/*
 * Shows a dialog at the bottom of the screen with cached recommended news items, and tells a
 * listener how the user left it. onCreateDialog builds the window and sets up the data, the image
 * loader and the exposure reporter. onCreateView then binds those to an ExitRecommendAdapter. Taps
 * on an item, the refresh row or the close view set the itemClicked and refreshClicked flags and
 * then dismiss, and onDismiss turns those flags into one listener callback. Item exposure is
 * tracked through exitAdapter: rows are reported as they detach, on pause and on dismiss.
 */
package com.netease.nr.biz.exit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsItemInfoProvider;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The close view and the refresh row use this click listener. List item taps go through the
 * adapter's ItemClickListener instead.
 */
public class ExitRecommendDialog extends BaseDialogFragment2 implements View.OnClickListener {

    /**
     * Callbacks to the owner. When a listener is set, onDismiss calls either onCancelled or
     * onDismissed. onBackPressed comes from the key listener and does not dismiss the dialog.
     */
    public interface OnExitRecommendListener {
        void onCancelled();

        /**
         * isRefresh is true when the refresh row was tapped and false when a news item was opened.
         */
        void onDismissed(boolean isRefresh);

        void onBackPressed();
    }

    private Dialog dialog;
    private ImageView closeView;
    private TextView titleText;
    private RecyclerView recyclerView;
    private ExitRecommendAdapter adapter;
    private LinearLayout refreshLayout;
    private TextView refreshText;
    private ImageView refreshIcon;
    private View dividerTop;
    private View dividerBottom;
    private View rootView;
    private OnExitRecommendListener listener;
    private List<NewsItemBean> recommendList = new ArrayList<>();
    private ImageManager imageLoader;
    /**
     * Both flags are set just before dismiss() and read in onDismiss to choose the callback, so
     * they must be written before dismissing.
     */
    private boolean itemClicked = false;
    private boolean refreshClicked = false;
    /**
     * The item info provider handed to every ExitRecommendHolder the adapter creates.
     */
    private NewsItemInfoProvider listMode = NewsItemInfoProvider.INSTANCE;
    /**
     * The host reads adapter and recyclerView each time it is asked, so this field can be built
     * before onCreateView assigns them. The page key and channel come from the current column in
     * ColumnState.
     */
    private ExitListAdapter exitAdapter = new ExitListAdapter(
            new ExposureHelper.ExposureHost() {
                public BaseRequestListFragment getRequestFragment() {
                    return null;
                }

                @Override
                public BaseFragment getBaseFragment() {
                    // Delegates to getRequestFragment, so this host reports no fragment.
                    return getRequestFragment();
                }

                @Override
                public ListAdapter2 getListPresenter() {
                    return adapter;
                }

                @Override
                public RecyclerView getRecyclerView() {
                    return recyclerView;
                }

                @Override
                public String getPageKey() {
                    return ColumnState.getColumnId();
                }

                @Override
                public String getPageName() {
                    return "";
                }

                @Override
                public String getChannelId() {
                    return ColumnState.getColumnName();
                }

                @Override
                public String getTabId() {
                    return GalaxyManager.getTabId();
                }

                @Override
                public String getExtraA() {
                    // The same label is passed as an extra with item click events, so exposures
                    // and clicks from this dialog carry matching tags.
                    return "退出拦截";
                }

                @Override
                public String getExtraB() {
                    return "";
                }

                @Override
                public Fragment getFragment() {
                    return null;
                }
            }
    );


    /**
     * Reuses the news list adapter but makes every row an ExitRecommendHolder built with listMode.
     */
    private class ExitRecommendAdapter extends NewsListAdapter {

        public ExitRecommendAdapter(ImageManager imageManager) {
            super(imageManager);
        }

        @Override
        public ListItemHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
            return new ExitRecommendHolder(imageManager, parent, listMode);
        }

        /**
         * Sends generic holder creation through createItemHolder, so both paths give the same
         * holder type.
         */
        public BaseViewHolder createViewHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
            return createItemHolder(imageManager, parent, viewType);
        }

        @Override
        protected void onBindItemHolder(BaseViewHolder viewHolder, int position) {
            super.onBindItemHolder(viewHolder, position);

        }

        @Override
        public int getItemViewType2(int position) {
            // The same view type is returned for every position, so all rows share one holder
            // type.
            return 68;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses recommendList and imageLoader as assigned in onCreateDialog, so that method must
        // already have run when the adapter is built below.
        rootView = inflater.inflate(R.layout.w2, container, false);
        closeView = (ImageView) rootView.findViewById(R.id.a9o);
        closeView.setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(R.id.boi);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.b07);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ExitRecommendAdapter(imageLoader);
        adapter.setData(recommendList, true);
        adapter.setDataBinder(new ItemClickListener() {
            @Override
            public void onItemClick3(BaseViewHolder holder, int position) {
                // With a null holder no event is sent and nothing opens, but the flags are still
                // set and the dialog still dismisses.
                if (holder != null) {
                    View galaxyView = holder.getItemView();
                    if (galaxyView != null) {
                        // The analytics cell is stored as a view tag. It is sent only when it is a
                        // ListItemEventCell, with the same extra label as the exposure host.
                        Object cell = galaxyView.getTag(R.id.u5);
                        if (cell instanceof ListItemEventCell) {
                            GalaxyEventSender.sendListItemClickWithExtras(
                                    (ListItemEventCell) cell, "", "退出拦截", "");
                        }
                    }
                    NewsItemBean bean = (NewsItemBean) holder.getData3();
                    NewsJumper.openNews(getContext(), bean);
                }
                // itemClicked true with refreshClicked false makes onDismiss call
                // onDismissed(false).
                itemClicked = true;
                refreshClicked = false;
                dismiss();
            }

            @Override
            public void onItemChildClick(BaseViewHolder holder, Object data, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        // A row's exposure state is cleared when the row attaches and reported when it detaches,
        // so rows scrolled away are counted as they leave.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                exitAdapter.clearChildren(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                exitAdapter.reportChildren(view);
            }
        });
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.ad1);
        refreshLayout.setOnClickListener(this);
        refreshText = (TextView) rootView.findViewById(R.id.bmp);
        refreshIcon = (ImageView) rootView.findViewById(R.id.a9z);
        dividerTop = rootView.findViewById(R.id.bi_);
        dividerBottom = rootView.findViewById(R.id.ic);
        return rootView;
    }

    @Override
    public void onPause() {
        // Rows still on screen have not detached, so they are reported here before the page goes
        // away.
        for (int index = 0; index < recyclerView.getChildCount(); index++) {
            View child = recyclerView.getChildAt(index);
            if (child != null) {
                exitAdapter.reportChildren(child);
            }
        }
        dismissSafely();
        super.onPause();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Takes the list filled by ExitRecommendManager. If no response has been stored yet,
        // getCachedItems hands back a new empty list.
        recommendList = ExitRecommendManager.getCachedItems();
        // The reporter is created before any row can attach, and it is released in onDismiss.
        exitAdapter.createReporter();
        imageLoader = CommonManager.getInstance().getImageManager().getManager(getContext());
        dialog = new Dialog(getActivity(), R.style.fd);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside dismisses without setting either flag, so it ends in onCancelled.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The dialog is full width and only as tall as its content, pinned to the bottom of the
        // screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.setOnKeyListener(new DialogListeners.DialogKeyListener() {
            // Records that a back key-down reached this dialog, so a key-up is acted on only after
            // a matching down was seen.
            private boolean keyDown = false;

            @Override
            public boolean onKey(DialogInterface dialog2, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDown = true;
                }
                // For a back press (down, then up), onBackPressed is called once on the up.
                // Returning true consumes the event, so the back key does not dismiss the dialog
                // here.
                if (keyDown && keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.onBackPressed();
                    }
                    return true;
                }
                // Other keys and the back key-down return false and are left to default handling.
                return false;
            }
        });
        exitAdapter.reportOnScroll();
        return dialog;
    }

    @Override
    protected void onApplyTheme(ThemeApplier applier, View root) {
        super.onApplyTheme(applier, root);
        applier.setViewBackground(rootView, R.color.a5);
        applier.setImageDrawable(closeView, R.drawable.any);
        applier.setTextColor(titleText, R.color.t1);
        applier.setTextColor(refreshText, R.color.sq);
        applier.setImageDrawable(refreshIcon, R.drawable.anz);
        applier.setViewBackground(dividerTop, R.drawable.b1);
        applier.setViewBackground(dividerBottom, R.drawable.b1);
    }

    public void setListener(OnExitRecommendListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flags map to callbacks: an item tap gives onDismissed(false), the refresh row gives
        // onDismissed(true), and the close view or an outside tap gives onCancelled. Exposure is
        // still reported even when no listener is set.
        if (listener != null) {
            if (itemClicked) {
                listener.onDismissed(refreshClicked);
            } else {
                listener.onCancelled();
            }
        }
        // This is the last exposure report before the reporter is released. createReporter in
        // onCreateDialog sets it up again if the dialog is recreated.
        exitAdapter.reportOnPause();
        exitAdapter.release();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        // Makes sure the dialog window is closed when the fragment is destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The close view dismisses with both flags false, which leads to onCancelled.
        if (v == closeView) {
            dismiss();
        } else if (v == refreshLayout) {
            // With both flags true, onDismiss calls onDismissed(true).
            itemClicked = true;
            refreshClicked = true;
            dismiss();
        }
    }
}
