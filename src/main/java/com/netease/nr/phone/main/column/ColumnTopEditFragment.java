/*
 * A column manager screen built from three four-span grids: the top (selected) columns, a "more"
 * grid and a recent grid. The top and recent grids load from NewsColumnModel, while the more grid
 * fills only as top columns are removed. Each move between grids works the same way. The fragment
 * snapshots the tapped item into a bitmap and lays an ImageView of it over the activity's content
 * view. It slides that image to a computed screen position, removes the item from the source
 * adapter at once, and adds it to the target adapter when the animation ends. Edit mode is toggled
 * by the edit button, by a long press or by back, and leaving it or destroying the fragment runs
 * saveChanges, which persists the top list and the selected column id.
 */
package com.netease.nr.phone.main.column;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.pc.sync.SyncModel;
import com.netease.nr.phone.main.column.adapter.BaseColumnAdapter;
import com.netease.nr.phone.main.column.adapter.ColumnEditAdapter;
import com.netease.nr.phone.main.column.adapter.ColumnSelectAdapter;
import com.netease.nr.phone.main.column.listener.ColumnAddListener;
import com.netease.nr.phone.main.column.listener.ColumnMoveListener;
import com.netease.nr.phone.main.column.listener.ColumnRemoveListener;
import com.netease.nr.phone.main.column.touch.ColumnItemTouchCallback;

import java.util.List;

public class ColumnTopEditFragment extends BaseFragment implements View.OnClickListener, ColumnEditListener {

    private TextView titleText;
    private View closeButton;
    private TextView editButton;

    private TextView topHint;
    private TextView topTitle;
    private RecyclerView topRecycler;
    /**
     * Only this grid gets an ItemTouchHelper, so only top columns can be dragged to reorder.
     */
    private ColumnSelectAdapter topAdapter;
    private ItemTouchHelper itemTouchHelper;

    private View moreContainer;
    private RecyclerView moreRecycler;
    private ColumnEditAdapter moreAdapter;

    private View recentContainer;
    private View recentEmptyHint;
    private RecyclerView recentRecycler;
    private ColumnEditAdapter recentAdapter;

    /**
     * Snapshot of the column id the screen opened with, so saveChanges writes the selection only
     * when it differs; updated after each write.
     */
    private String originalColumnId = "";
    private String selectedColumnId = "";
    private boolean editMode;
    /**
     * Holds only the most recent snapshot bitmap; each createSnapshotView call overwrites it, and
     * onDestroy recycles whatever is left.
     */
    private Bitmap dragBitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reopenHostPage();
        Bundle args = getArguments();
        if (args != null) {
            // If the argument is missing, getString yields null, and saveChanges then treats the
            // selection as changed.
            selectedColumnId = args.getString("current_column_id");
            originalColumnId = selectedColumnId;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = view.findViewById(R.id.d7);
        closeButton = view.findViewById(R.id.m0);
        closeButton.setOnClickListener(this);

        topHint = view.findViewById(R.id.ak7);
        topTitle = view.findViewById(R.id.ak6);
        editButton = view.findViewById(R.id.m8);
        editButton.setOnClickListener(this);
        topRecycler = view.findViewById(R.id.b0d);
        // Each grid's adapter gets its own listener wrapper around this fragment: move for top,
        // remove for more, add for recent.
        topAdapter = new ColumnSelectAdapter(getContext(), new ColumnMoveListener(this));
        GridLayoutManager topLayoutManager = new GridLayoutManager(getContext(), 4);
        topRecycler.setLayoutManager(topLayoutManager);
        topRecycler.setNestedScrollingEnabled(false);
        topRecycler.setAdapter(topAdapter);
        ColumnItemTouchCallback callback = new ColumnItemTouchCallback(topAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        // The helper is attached to the top grid, so onItemLongPress can start drags only on
        // holders from this grid.
        itemTouchHelper.attachToRecyclerView(topRecycler);

        moreContainer = view.findViewById(R.id.azw);
        moreRecycler = view.findViewById(R.id.b0b);
        moreAdapter = new ColumnEditAdapter(getContext(), new ColumnRemoveListener(this));
        GridLayoutManager moreLayoutManager = new GridLayoutManager(getContext(), 4);
        moreRecycler.setLayoutManager(moreLayoutManager);
        moreRecycler.setNestedScrollingEnabled(false);
        moreRecycler.setAdapter(moreAdapter);

        recentContainer = view.findViewById(R.id.aig);
        recentEmptyHint = view.findViewById(R.id.aif);
        recentRecycler = view.findViewById(R.id.b0c);
        recentAdapter = new ColumnEditAdapter(getContext(), new ColumnAddListener(this));
        GridLayoutManager recentLayoutManager = new GridLayoutManager(getContext(), 4);
        recentRecycler.setLayoutManager(recentLayoutManager);
        recentRecycler.setNestedScrollingEnabled(false);
        recentRecycler.setAdapter(recentAdapter);

        onApplyTheme(CommonManager.getInstance().getDeviceManager(), view);
        // The theme is applied before loading so the casts in onApplyTheme run once on the freshly
        // found views.
        loadColumns();
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View rootView) {
        super.onApplyTheme(applier, rootView);
        applier.setViewBackgroundColor(rootView, R.color.sx);
        applier.setImageDrawable((ImageView) closeButton, R.drawable.al2);
        // These casts need the more container, recent container and recent empty hint to be
        // TextViews in the layout; otherwise a ClassCastException is thrown here.
        applier.setTextColor((TextView) moreContainer, R.color.t1);
        applier.setTextColor((TextView) recentContainer, R.color.t5);
        applier.setTextColor((TextView) recentEmptyHint, R.color.t1);
        applier.setTextColor(topHint, R.color.t5);
        applier.setTextColor(topTitle, R.color.t1);
        applier.setViewBackground((View) editButton, R.drawable.al4);
        applier.setTextColor(titleText, R.color.t1);
        applier.setTextColor(editButton, R.color.sq);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.rr;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // No top bar config is supplied; the title and close button come from the content layout
        // instead.
        return null;
    }

    /**
     * Fills the top and recent grids from the model; a null or empty list leaves that adapter as
     * it was. The more grid is not loaded here and gets items only through moveTopToMore.
     */
    private void loadColumns() {
        List<BeanNewsColumn> topColumns = NewsColumnModel.getTopColumns();
        if (topColumns != null && !topColumns.isEmpty()) {
            topAdapter.setItems(topColumns);
        }
        List<BeanNewsColumn> specialColumns = NewsColumnModel.getSpecialColumns();
        if (specialColumns != null && !specialColumns.isEmpty()) {
            recentAdapter.setItems(specialColumns);
        }

        // All three recent views share one flag, so they are shown together only when the recent
        // adapter has at least one item.
        boolean hasRecent = recentAdapter.getItemCount() > 0;
        recentRecycler.setVisibility(hasRecent ? View.VISIBLE : View.GONE);
        recentContainer.setVisibility(hasRecent ? View.VISIBLE : View.GONE);
        recentEmptyHint.setVisibility(hasRecent ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTopRemoveClick(BaseColumnAdapter.ColumnViewHolder holder) {
        // NO_POSITION means the holder is no longer bound to a stable position (for example
        // mid-removal), so a stale tap is ignored. The same guard starts each click handler below.
        int indexToRemove = holder.getAdapterPosition();
        if (indexToRemove == RecyclerView.NO_POSITION) {
            return;
        }
        moveTopToMore(holder, indexToRemove);
    }

    @Override
    public void onMoreClick(BaseColumnAdapter.ColumnViewHolder holder) {
        int indexToAdd = holder.getAdapterPosition();
        if (indexToAdd == RecyclerView.NO_POSITION) {
            return;
        }
        moveMoreToTop(holder, indexToAdd);
    }

    @Override
    public void onRecentClick(BaseColumnAdapter.ColumnViewHolder holder) {
        int indexToAdd = holder.getAdapterPosition();
        if (indexToAdd == RecyclerView.NO_POSITION) {
            return;
        }
        moveRecentToTop(holder, indexToAdd);
    }

    // type 2: more list, 3: recent list, 1: top list
    @Override
    public void onItemClick(int type, BaseColumnAdapter.ColumnViewHolder holder) {
        // Types 2 and 3 append the tapped column to the top list and mark it changed, then fall
        // through to selection. Type 1 only selects. For any other type the tid stays empty and
        // nothing happens.
        int clickIndex = holder.getAdapterPosition();
        if (clickIndex == RecyclerView.NO_POSITION) {
            return;
        }
        // Example: tapping a more item with tid "X" sets the changed flag and appends it to the
        // top list. It then sets selectedColumnId to "X", saves the visit time and finishes the
        // activity, and onDestroy's saveChanges persists both.
        String tid = "";
        if (type == 2) {
            BeanNewsColumn item = moreAdapter.getItem(clickIndex);
            tid = item == null ? "" : item.getTid();
            if (!TextUtils.isEmpty(tid)) {
                ConfigDefault.setTopColumnChanged(true);
                topAdapter.appendItem(item);
            }
        }
        if (type == 3) {
            BeanNewsColumn item = recentAdapter.getItem(clickIndex);
            tid = item == null ? "" : item.getTid();
            if (!TextUtils.isEmpty(tid)) {
                ConfigDefault.setTopColumnChanged(true);
                topAdapter.appendItem(item);
            }
        }
        if (type == 1) {
            BeanNewsColumn item = topAdapter.getItem(clickIndex);
            tid = item == null ? "" : item.getTid();
        }
        if (!TextUtils.isEmpty(tid)) {
            selectedColumnId = tid;
            GalaxyEventSender.sendEntrance("进入栏目");
            NewsColumnModel.saveLastTime(tid);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onItemLongPress(BaseColumnAdapter.ColumnViewHolder holder) {
        // The first long press switches into edit mode, but every long press, including later
        // ones, starts a drag of the pressed top item.
        if (!editMode) {
            GalaxyEventSender.sendEntrance("长按栏目");
            enterEditMode();
        }
        itemTouchHelper.startDrag(holder);
    }

    @Override
    protected boolean handleBackPressed() {
        GalaxyEventSender.sendEntrance("物理返回");
        // In edit mode, back only leaves edit mode (which saves) and consumes the press; otherwise
        // the base class handles it.
        if (editMode) {
            exitEditMode();
            return true;
        }
        return super.handleBackPressed();
    }

    private void enterEditMode() {
        editButton.setText(BaseApplication.getInstance().getString(R.string.abs));
        topHint.setText(BaseApplication.getInstance().getString(R.string.abr));
        topAdapter.enterEditMode();
        editMode = true;
    }

    /**
     * Leaving edit mode saves right away, so changes persist even while the screen stays open.
     */
    private void exitEditMode() {
        editButton.setText(BaseApplication.getInstance().getString(R.string.abn));
        topHint.setText(BaseApplication.getInstance().getString(R.string.abq));
        topAdapter.exitEditMode();

        editMode = false;
        saveChanges();
    }

    /**
     * Moves a top column into the more grid. The target is computed before removal because
     * computeTargetPosition relies on the current top child count to predict the layout shift that
     * removal causes.
     */
    private void moveTopToMore(BaseColumnAdapter.ColumnViewHolder holder, int indexToRemove) {
        final ViewGroup contentView = getContentView();
        if (contentView == null) {
            return;
        }

        final BeanNewsColumn column = topAdapter.getItem(indexToRemove);
        if (column == null) {
            return;
        }

        final View clickItem = holder.itemView;
        final ImageView tmpView = createSnapshotView(clickItem);
        // The item stays unclickable until the animation ends, so a second tap cannot start a
        // second move of the same item.
        clickItem.setClickable(false);

        // The more grid may be hidden while empty, so it is shown before its position is read as
        // the animation target.
        moreContainer.setVisibility(View.VISIBLE);
        moreRecycler.setVisibility(View.VISIBLE);

        int[] startLoc = new int[2];
        clickItem.getLocationOnScreen(startLoc);
        int[] endLoc = computeTargetPosition();

        // The snapshot is laid over the tapped item in the window's content view, so it can fly
        // across both grids.
        final View dragView = attachToGroup(contentView, tmpView, clickItem);
        TranslateAnimation anim = new TranslateAnimation(0, endLoc[0] - startLoc[0],
                0, endLoc[1] - startLoc[1]);
        anim.setDuration(300);
        // With fill disabled, the view would jump back at the end, but it is removed in
        // onAnimationEnd anyway.
        anim.setFillEnabled(false);
        anim.setFillBefore(false);
        anim.setFillAfter(false);

        dragView.startAnimation(anim);
        ColumnUtils.logRemoveColumn(getContext(), column);
        // Removal happens at once, but the item is added to the more grid only when the animation
        // ends, so it appears where the snapshot lands.
        topAdapter.removeItem(indexToRemove, true);

        // Setting the listener after startAnimation still catches the end, because the animation
        // advances only on later frames.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Frees the snapshot's bitmap before detaching the overlay. That bitmap is the
                // same one dragBitmap points to, so onDestroy's isRecycled check skips it.
                recycleViewBitmap(dragView);
                if (contentView != null) {
                    contentView.removeView(dragView);
                }
                if (clickItem != null) {
                    clickItem.setClickable(true);
                }
                if (moreAdapter != null) {
                    moreAdapter.addItem(column, false);
                }
            }
        });
    }

    // Screen position right after the last item of the more list
    private int[] computeTargetPosition() {
        // Predicts where the moved item will land at the end of the more grid, from the children
        // currently laid out and the upcoming one-item shrink of the top grid.
        int[] endPos = new int[2];
        int moreSpanCount = ((GridLayoutManager) moreRecycler.getLayoutManager()).getSpanCount();
        int topSpanCount = ((GridLayoutManager) topRecycler.getLayoutManager()).getSpanCount();
        int moreChildCount = moreRecycler.getChildCount();
        int topChildCount = topRecycler.getChildCount();

        View targetChild = moreRecycler.getChildAt(moreChildCount - 1);
        View firstTopChild = topRecycler.getChildAt(0);
        // With no laid-out child in the more grid, the target is the screen's left edge, one
        // top-item height below the more container's top (or on that top if the top grid has no
        // child).
        if (targetChild == null) {
            moreContainer.getLocationOnScreen(endPos);
            endPos[0] = 0;
            endPos[1] += firstTopChild == null ? 0 : firstTopChild.getMeasuredHeight();
        } else {
            targetChild.getLocationOnScreen(endPos);
            // A full last row (count % span == 0) sends the item to the start of a new row at x 0;
            // otherwise it lands just right of the last child. Example: 5 more items, span 4 → 5 %
            // 4 = 1 → x = last child's x + its width.
            endPos[0] = moreChildCount % moreSpanCount == 0 ? 0 : endPos[0] + targetChild.getMeasuredWidth();
            // A full more row moves the target down one row, unless the top grid also loses a row,
            // in which case the two shifts cancel. Example: 8 more items and 5 top items → 8 % 4
            // == 0 but 5 % 4 == 1, so y stays at the last child's y.
            endPos[1] += moreChildCount % moreSpanCount == 0 && topChildCount % topSpanCount != 1 ? targetChild.getMeasuredHeight() : 0;
            // top count % span == 1 means the top grid's last row holds one item, which this
            // removal empties, so the more grid moves up one row. Example: 9 top items and 6 more
            // items → y = last more child's y minus one row height.
            endPos[1] -= topChildCount % topSpanCount == 1 && moreChildCount % moreSpanCount != 0 ? targetChild.getMeasuredHeight() : 0;
        }
        return endPos;
    }

    /**
     * Moves a more column to the end of the top grid. If the top grid has no laid-out child, or
     * the item lookup fails, it returns with nothing moved.
     */
    private void moveMoreToTop(BaseColumnAdapter.ColumnViewHolder holder, int indexToAdd) {
        final View clickItem = holder.itemView;
        final ImageView tmpView = this.createSnapshotView(clickItem);
        clickItem.setClickable(false);
        clickItem.setVisibility(View.VISIBLE);

        // Despite its name, this span count is read from the top grid, which is the target here.
        int moreSpanCount = ((GridLayoutManager) topRecycler.getLayoutManager()).getSpanCount();
        int topChildCount = topRecycler.getChildCount();
        View targetChild = topRecycler.getChildAt(topChildCount - 1);

        if (targetChild != null) {
            final BeanNewsColumn column = moreAdapter.getItem(indexToAdd);
            if (column == null) {
                return;
            }

            int[] startLoc = new int[2];
            clickItem.getLocationOnScreen(startLoc);
            int[] endLoc = new int[2];
            targetChild.getLocationOnScreen(endLoc);
            // Same end-of-grid rule as computeTargetPosition, applied to the top grid with no
            // shift correction. Example: 8 top items, span 4 → x 0 and y = last child's y plus one
            // row; 6 top items → just right of the last child on the same row.
            endLoc[0] = topChildCount % moreSpanCount == 0 ? 0 : endLoc[0] + targetChild.getMeasuredWidth();
            endLoc[1] += topChildCount % moreSpanCount == 0 ? targetChild.getMeasuredHeight() : 0;
            final ViewGroup contentView = getContentView();
            final View dragView = attachToGroup(contentView, tmpView, clickItem);
            TranslateAnimation anim = new TranslateAnimation(0, endLoc[0] - startLoc[0],
                    0, endLoc[1] - startLoc[1]);
            anim.setDuration(300);
            anim.setFillEnabled(false);
            anim.setFillBefore(false);
            anim.setFillAfter(false);
            ColumnUtils.logAddColumn(getContext(), column);
            GalaxyEventSender.sendEntrance("添加最近删除栏目");
            // The source item is removed before the animation starts, and the top grid receives it
            // only in onAnimationEnd.
            moreAdapter.removeItem(indexToAdd, true);
            dragView.startAnimation(anim);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    recycleViewBitmap(dragView);
                    if (contentView != null) {
                        contentView.removeView(dragView);
                    }
                    if (clickItem != null) {
                        clickItem.setClickable(true);
                    }
                    if (topAdapter != null) {
                        topAdapter.addItem(column, false);
                    }
                    if (moreAdapter != null) {
                        // Hides the more grid and its header once the last item has been moved
                        // out.
                        boolean specialVisible = moreAdapter.getItemCount() > 0;
                        if (moreRecycler != null) {
                            moreRecycler.setVisibility(specialVisible ? View.VISIBLE : View.GONE);
                        }
                        if (moreContainer != null) {
                            moreContainer.setVisibility(specialVisible ? View.VISIBLE : View.GONE);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Moves a recent column to the top grid, using the same end-of-grid target rule as
     * moveMoreToTop. The item is made unclickable before the early returns, so an early return
     * leaves it unclickable.
     */
    private void moveRecentToTop(BaseColumnAdapter.ColumnViewHolder holder, int indexToAdd) {
        final View clickItem = holder.itemView;

        clickItem.setClickable(false);
        ImageView tmpView = createSnapshotView(clickItem);

        int topSpanCount = ((GridLayoutManager) topRecycler.getLayoutManager()).getSpanCount();
        int topChildCount = topRecycler.getChildCount();
        View targetChild = topRecycler.getChildAt(topChildCount - 1);
        if (targetChild == null) {
            return;
        }

        final BeanNewsColumn column = recentAdapter.getItem(indexToAdd);
        if (column == null) {
            return;
        }

        int[] startLoc = new int[2];
        clickItem.getLocationOnScreen(startLoc);
        int[] endLoc = new int[2];
        targetChild.getLocationOnScreen(endLoc);
        endLoc[0] = topChildCount % topSpanCount == 0 ? 0 : endLoc[0] + targetChild.getMeasuredWidth();
        endLoc[1] += topChildCount % topSpanCount == 0 ? targetChild.getMeasuredHeight() : 0;
        final ViewGroup contentView = getContentView();
        final View dragView = attachToGroup(contentView, tmpView, clickItem);
        TranslateAnimation anim = new TranslateAnimation(0, endLoc[0] - startLoc[0],
                0, endLoc[1] - startLoc[1]);
        anim.setDuration(300);
        anim.setFillEnabled(false);
        anim.setFillBefore(false);
        anim.setFillAfter(false);
        ColumnUtils.logAddColumn(getContext(), column);

        // Removed from the recent list now; it is added to the top list and the recent views are
        // re-checked after the animation.
        recentAdapter.removeItem(indexToAdd, true);
        dragView.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recycleViewBitmap(dragView);
                if (contentView != null) {
                    contentView.removeView(dragView);
                }
                if (clickItem != null) {
                    clickItem.setClickable(true);
                }
                if (topAdapter != null) {
                    topAdapter.addItem(column, false);
                }
                if (recentAdapter != null) {
                    // All three recent views are shown or hidden together, mirroring loadColumns.
                    boolean specialVisible = recentAdapter.getItemCount() > 0;
                    if (recentRecycler != null) {
                        recentRecycler.setVisibility(specialVisible ? View.VISIBLE : View.GONE);
                    }
                    if (recentContainer != null) {
                        recentContainer.setVisibility(specialVisible ? View.VISIBLE : View.GONE);
                    }
                    if (recentEmptyHint != null) {
                        recentEmptyHint.setVisibility(specialVisible ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Returns the window's android.R.id.content view, the overlay parent for the flying snapshots.
     * It needs the fragment to be attached, since getActivity() is dereferenced directly.
     */
    private ViewGroup getContentView() {
        Activity activity = getActivity();
        View decorView = activity.getWindow().getDecorView();
        ViewGroup contentView = decorView.findViewById(android.R.id.content);
        return contentView;
    }

    /**
     * Converts loc's screen position into margins relative to contentView, so src overlays loc
     * exactly. Example: loc at screen (120, 500) and content at (0, 75) → leftMargin 120,
     * topMargin 425.
     */
    private View attachToGroup(ViewGroup contentView, View src, View loc) {
        int[] startLoc = new int[2];
        loc.getLocationOnScreen(startLoc);
        int[] contentLoc = new int[2];
        contentView.getLocationOnScreen(contentLoc);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = startLoc[0] - contentLoc[0];
        params.topMargin = startLoc[1] - contentLoc[1];
        src.setLayoutParams(params);
        contentView.addView(src);
        return src;
    }

    private ImageView createSnapshotView(View clickItem) {
        // Destroying the old cache first makes the capture reflect the item's current look.
        clickItem.destroyDrawingCache();
        clickItem.setDrawingCacheEnabled(true);
        // The cache bitmap is copied because disabling the drawing cache below releases the
        // original.
        Bitmap bitmap = Bitmap.createBitmap(clickItem.getDrawingCache());
        dragBitmap = bitmap;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        clickItem.setDrawingCacheEnabled(false);
        return imageView;
    }

    /**
     * Recycles the bitmap of an ImageView overlay. Other view types, non-bitmap drawables and
     * already recycled bitmaps are left alone.
     */
    private void recycleViewBitmap(final View view) {
        if (view == null) {
            return;
        }

        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap tempBitmap = ((BitmapDrawable) drawable).getBitmap();
                if (tempBitmap != null && !tempBitmap.isRecycled()) {
                    tempBitmap.recycle();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m0:
                GalaxyEventSender.sendEntrance("关闭栏目管理");
                // Closing does not save here; saveChanges runs from onDestroy when the activity
                // finishes.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.m8:
                // The edit button toggles the mode; leaving it goes through exitEditMode, which
                // saves.
                if (!editMode) {
                    GalaxyEventSender.sendEntrance("编辑");
                    enterEditMode();
                } else {
                    GalaxyEventSender.sendEntrance("完成栏目管理");
                    exitEditMode();
                }
        }
    }

    /**
     * The top list is written and synced only while the ConfigDefault changed flag is set (read
     * with default false). That flag is set in onItemClick for types 2 and 3.
     */
    private void saveChanges() {
        boolean changed = ConfigDefault.getTopColumnChanged(false);
        if (changed) {
            NewsColumnModel.setTopColumns(topAdapter.getItems());
            SyncModel.sync(SyncModel.SyncColumnAction.COLUMN_EDIT);
        }

        // The selected id is cached when it is null or differs from the original. Copying it into
        // originalColumnId afterwards stops a second save (for example exitEditMode then
        // onDestroy) from writing it again.
        if (selectedColumnId == null || !selectedColumnId.equals(originalColumnId)) {
            NRSupport.getInstance().getCache().put("key_column_change", selectedColumnId);
            originalColumnId = selectedColumnId;
        }
    }

    @Override
    public void onDestroy() {
        // Saving runs before super.onDestroy, while the adapters still hold the final lists.
        saveChanges();
        if (dragBitmap != null && !dragBitmap.isRecycled()) {
            dragBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleEvent(int action, IEventData eventData) {
        // For action 13, the activity's transition animations are overridden and false is
        // returned; all other actions go to the base class.
        if (action == 13) {
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.a0, R.anim.as);
            }
            return false;
        } else {
            return super.handleEvent(action, eventData);
        }
    }
}
