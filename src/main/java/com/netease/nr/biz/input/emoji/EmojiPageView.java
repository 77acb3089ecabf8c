/*
 * A RecyclerView grid that shows one page of emoji. setEmojis hands the list to the inner adapter,
 * which binds each Emoji to a cell and picks image size, alpha and scale by whether the emoji has
 * a URL, a file path or an asset path. setEmojiType sets the column count, padding, spacing
 * decoration and itemSize that binding relies on, so it has to run before cells are shown, and
 * onConfigurationChanged runs it again. Theme changes, Observer updates and a height change on
 * becoming visible all rebind every cell. Clicks, long clicks and touches on each cell's overlay
 * go to OnEmojiClickListener, and a long click also opens a bubble tip that the touch release
 * closes.
 */
package com.netease.nr.biz.input.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.input.emoji.bean.Emoji;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class EmojiPageView extends RecyclerView implements Themeable,Observer{

    /**
     * Image edge in pixels, computed once when the class loads: 30dp for file or asset emoji, and
     * 60dp (largeSize) for emoji loaded from a URL.
     */
    public static final int smallSize = (int)DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 30);   // small image size in pixel
    public static final int largeSize = (int)DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 60);   // large image size in pixel

    private String logTag = "EmojiPageLayout";
    /**
     * The list is shared with EmojiAdapter, which replaces this reference in setEmojis; it may
     * become null, and getItemCount treats null as empty.
     */
    private List<Emoji> emojis = new ArrayList<>();
    private OnEmojiClickListener itemClickListener;
    private int emojiType;
    private EmojiAdapter adapter;
    /**
     * Cell width and height in pixels, set by setEmojiType; it stays zero until that call, so
     * cells would bind at 0×0.
     */
    private int itemSize;
    /**
     * Height at the last rebind started by onVisibilityChanged, kept so that showing the page
     * again at the same height does not rebind.
     */
    private int lastHeight;
    private EmojiSpacingDecoration spacingDecoration;

    public EmojiPageView(Context context, boolean dimmed) {
        this(context, null,dimmed);
    }

    public EmojiPageView(Context context, @Nullable AttributeSet attrs,boolean dimmed) {
        this(context, attrs, 0, dimmed);
    }

    public EmojiPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr , boolean dimmed) {
        super(context, attrs, defStyleAttr);
        initLayout(dimmed);
    }

    private void initLayout(boolean dimmed) {
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Default four-column grid; setEmojiType replaces this layout manager.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        setLayoutManager(layoutManager);
        adapter = new EmojiAdapter(dimmed);
        setAdapter(adapter);
    }

    /**
     * The adapter is created in the constructor, so the list always reaches it; it is stored by
     * reference, not copied, and all cells are rebound.
     */
    public void setEmojis(List<Emoji> emojis)  {
        if (adapter != null) {
            adapter.setEmojis(emojis);
        }
    }

    public void setOnItemClickListener(OnEmojiClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setEmojiType(int type) {
        this.emojiType = type;

        // drop the decoration of a previous call so the spacing is not applied twice
        if (spacingDecoration != null) {
            removeItemDecoration(spacingDecoration);
        }

        // type 0: seven columns in three rows, otherwise four columns in two rows
        if (this.emojiType == 0) {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 7);
            setLayoutManager(layoutManager);
            spacingDecoration = new EmojiSpacingDecoration(3);
            this.addItemDecoration(spacingDecoration);
            setPadding(EmojiLayout.TAB_HEIGHT, EmojiLayout.INDICATOR_HEIGHT, EmojiLayout.TAB_HEIGHT, EmojiLayout.TAB_PADDING);
            // Casting the context to Activity requires the view to be built with an Activity
            // context. Worked example: with a screen 1080 px wide and TAB_HEIGHT at 60, (1080 −
            // 120) / 7 = 137 px per cell; integer division drops the remainder.
            itemSize = (DisplayUtils.getScreenWidth((Activity) getContext()) - EmojiLayout.TAB_HEIGHT * 2) / 7;

        } else {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            setLayoutManager(layoutManager);
            spacingDecoration = new EmojiSpacingDecoration(2);
            this.addItemDecoration(spacingDecoration);
            setPadding(EmojiLayout.ITEM_SPACING, EmojiLayout.TAB_ITEM_WIDTH, EmojiLayout.ITEM_SPACING, EmojiLayout.INDICATOR_MARGIN);
            // Worked example: with a width of 1080 px and ITEM_SPACING at 20, (1080 − 40) / 4 =
            // 260 px per cell.
            itemSize = (DisplayUtils.getScreenWidth((Activity) getContext()) - EmojiLayout.ITEM_SPACING * 2) / 4;
        }
    }

    /**
     * Ignores both arguments and rebinds every cell so they re-read each Emoji's current state,
     * such as isSelected.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void applyTheme2() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only becoming visible matters; hiding needs no rebind.
        if (visibility != View.VISIBLE) return;

        // Posted so it runs after layout, when getHeight() is the real height.
        // EmojiSpacingDecoration derives row spacing from that height, so a changed height forces
        // a rebind and relayout to recompute the gaps.
        post(new Runnable() {
            @Override
            public void run() {
                if (lastHeight != getHeight()) {
                    if (adapter != null) {
                        lastHeight = getHeight();
                        EmojiPageView.this.adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width can change, for example on rotation, so the column width, padding and
        // decoration are rebuilt; setEmojiType removes the old decoration first.
        setEmojiType(emojiType);
    }

    /**
     * Adapter over the outer emojis list. dimmed is fixed at construction and halves the alpha of
     * file and asset images.
     */
    class EmojiAdapter extends RecyclerView.Adapter {

        private boolean dimmed = false;

        public EmojiAdapter(boolean dimmed) {
            this.dimmed = dimmed;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEmoji((EmojiViewHolder)holder, position);
        }

        public EmojiViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fd, parent, false);
            return new EmojiViewHolder(itemView);
        }

        public void bindEmoji(EmojiViewHolder holder, int position) {
            // Positions come from getItemCount, so they are in range; null entries are allowed and
            // produce an empty cell.
            final Emoji emoji = emojis.get(position);
            if (emoji != null) {

                String url = emoji.getUrl();
                String imagePath = EmojiUtils.getImagePath(emoji);
                String filePath = emoji.getFilePath();
                LinearLayout.LayoutParams layoutParams;

                // Both branches use the same square size. Only non-zero types show the selected
                // marker, and type 0 always hides it.
                if (emojiType != 0) {
                    layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    holder.selectedIcon.setVisibility(emoji.isSelected() ? VISIBLE :GONE );
                } else {
                    layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    holder.selectedIcon.setVisibility(GONE);
                }

                holder.itemView.setLayoutParams(layoutParams);

                // The image's existing layout params are changed in place. Because holders are
                // recycled, each visible branch must set both width and height again.
                ViewGroup.LayoutParams imageParams = holder.image.getLayoutParams();
                // Order of precedence: a URL (large, loaded through the image view), then a file
                // path, then an asset path. The file and asset branches both call loadEmojiImage,
                // which itself tries the file before the asset.
                if (!TextUtils.isEmpty(url)) {
                    holder.image.setVisibility(VISIBLE);
                    imageParams.height = EmojiPageView.largeSize;
                    imageParams.width = EmojiPageView.largeSize;
                    holder.image.loadImage(null, url);
                    // Selected wins: 0.3, else 0.5 at night, else 1. The dimmed flag is not used
                    // for URL images.
                    holder.image.setAlpha(emoji.isSelected() ? 0.3f : CommonManager.getInstance().getDeviceManager().isNightTheme()? 0.5f : 1f);
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else if (!TextUtils.isEmpty(filePath)) {
                    holder.image.setVisibility(VISIBLE);
                    imageParams.height = EmojiPageView.smallSize;
                    imageParams.width = EmojiPageView.smallSize;
                    holder.image.setAlpha((dimmed || CommonManager.getInstance().getDeviceManager().isNightTheme()) ? 0.5f : 1f);
                    holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    loadEmojiImage(holder.image, emoji);
                }
                else if (!TextUtils.isEmpty(imagePath)) {
                    holder.image.setVisibility(VISIBLE);
                    imageParams.height = EmojiPageView.smallSize;
                    imageParams.width = EmojiPageView.smallSize;
                    holder.image.setAlpha((dimmed || CommonManager.getInstance().getDeviceManager().isNightTheme()) ? 0.5f : 1f);
                    holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    loadEmojiImage(holder.image, emoji);
                } else {
                    holder.image.setVisibility(GONE);
                }
            } else {
                // A null entry clears the bitmap, alpha and marker so a recycled holder shows
                // nothing from its previous item.
                holder.image.setImageBitmap(null);
                holder.image.setAlpha(1f);
                holder.image.setVisibility(GONE);
                holder.selectedIcon.setVisibility(GONE);
            }

            // Listeners are set again on every bind and capture this position's emoji, replacing
            // those from the holder's previous item.
            holder.overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the delete key or emoji with a local file react. Each one is recorded
                    // as recent before the listener is told, and nothing happens when no listener
                    // is set.
                    if (emoji != null &&
                            (EmojiUtils.isDeleteEmoji(emoji) || !TextUtils.isEmpty(emoji.getFilePath()) ))  {
                        if (itemClickListener != null) {
                            FrequentEmojiHelper.addRecent(emoji);
                            itemClickListener.onEmojiClick(emoji);
                        }
                    }
                }
            });

            holder.overlay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on a file-backed, non-delete emoji shows the bubble and also
                    // counts as a pick. Returning true consumes it, so no ordinary click follows
                    // on release.
                    if (emoji != null && !EmojiUtils.isDeleteEmoji(emoji) && !TextUtils.isEmpty(emoji.getFilePath())) {
                          // The popup is one field shared by all cells; each long press replaces
                          // it, and only the latest one can be dismissed by a touch.
                          popup = EmojiBubbleTip.create(getContext());
                          popup.show(holder.container,holder.image,R.layout.l1,emoji);
                          if (itemClickListener != null) {
                              FrequentEmojiHelper.addRecent(emoji);
                              itemClickListener.onEmojiClick(emoji);
                          }
                          return true;
                    }
                    return false;
                }
            });

            holder.overlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (emoji == null) return false;
                    // Raw events for the delete key go to onEmojiTouch and are consumed. The
                    // overlay's own click handling then never runs for that cell, so delete
                    // behaviour comes only from onEmojiTouch.
                    if (EmojiUtils.isDeleteEmoji(emoji) && itemClickListener != null) {
                        itemClickListener.onEmojiTouch(event);
                        return true;
                    }
                    if (TextUtils.isEmpty(emoji.getFilePath())) {
                        return false;
                    }
                    // Release or cancel closes the bubble. The method still returns false, so the
                    // view goes on with normal click and long-click detection.
                    if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && popup != null) {
                        popup.dismiss();
                    }
                    return false;
                }
            });
        }

        EmojiBubbleTip popup;

        /**
         * Decodes on the calling thread; a null bitmap leaves the image blank.
         */
        private void loadEmojiImage(@NonNull NTESImageView2 imageView, Emoji emoji) {
            Bitmap bitmap = EmojiUtils.loadEmojiBitmap(emoji);
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            return emojis == null ? 0 : emojis.size();
        }

        public void setEmojis(List<Emoji> emojis) {
            EmojiPageView.this.emojis = emojis;
            notifyDataSetChanged();
        }
    }

    /**
     * onEmojiTouch receives raw events only for the delete key; onEmojiClick is called for both
     * clicks and long presses.
     */
    public interface OnEmojiClickListener {
        public void onEmojiTouch(MotionEvent event);
        public void onEmojiClick(Emoji emoji);
    }

    /**
     * Looks up the cell's subviews once per holder and sets the drawable of the selected marker
     * through the device manager.
     */
    class EmojiViewHolder extends RecyclerView.ViewHolder {

        final NTESImageView2 image;
        final ImageView selectedIcon;
        private View overlay;
        private final RelativeLayout container;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.a5p);
            image = (NTESImageView2) itemView.findViewById(com.netease.vopen.R.id.image);
            overlay = itemView.findViewById(R.id.a59);
            image.setNightType(-1);
            selectedIcon=(ImageView) itemView.findViewById(R.id.b6q);
            CommonManager.getInstance().getDeviceManager().setImageDrawable(selectedIcon, R.drawable.afe);
        }

    }


    /**
     * Spreads rows evenly down the view's height, with rowCount + 1 equal gaps: one above each row
     * and one below the last row.
     */
    class EmojiSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int rowCount;
        private int verticalSpacing;

        public EmojiSpacingDecoration(int rowCount) {
            this.rowCount = rowCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Read on every call because setEmojiType swaps the layout manager; this assumes it is
            // a GridLayoutManager.
            this.spanCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();

            if (spanCount < 1 || rowCount < 1) return;

            // Uses the cell height set by bindEmoji. Worked example: view height 600,
            // INDICATOR_HEIGHT + TAB_PADDING = 40, cells 137 high, 3 rows: (600 − 40 − 411) / 4 =
            // 37. The result turns negative if the rows don't fit.
            verticalSpacing = (getHeight() - EmojiLayout.INDICATOR_HEIGHT - EmojiLayout.TAB_PADDING - view.getLayoutParams().height * rowCount) / (rowCount + 1);

            int itemPosition = parent.getChildLayoutPosition(view);
            // -1 (NO_POSITION) means the view has no layout position yet, so no offsets are
            // applied.
            if (itemPosition == -1) return;

            outRect.top = verticalSpacing;

            // Row index is position / spanCount. With 7 columns and 3 rows, positions 14–20 form
            // the last row and get the bottom gap as well.
            if (itemPosition / spanCount == rowCount - 1) {
                outRect.bottom = verticalSpacing;
            }
        }
    }
}
