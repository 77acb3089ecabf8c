/*
 * Hosts an inflated row of tappable views (a keypoint icon, an input area with its edit text, an
 * origin label, a comment-count block, and favorite, share and more icons) and reports each tap to
 * one ActionListener as an integer code. applyParams must run before setOrigText, refreshKeypoint
 * or setCompactMode, because those read the stored InputUIParams. applyParams also stores the
 * displayTheme that the private apply*Theme methods branch on. Child views are looked up through a
 * cache keyed by view id. setCompactMode hides part of the row, saves the earlier visibilities and
 * puts them back when compact mode is left.
 */
package com.netease.nr.biz.tie.comment.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.tie.comment.common.InputUIParams;

import java.util.ArrayList;

public class BottomTriggersView extends FrameLayout implements View.OnClickListener {

    private ViewGroup contentLayout;
    private ImageView keypointIcon;
    private ViewGroup inputLayout;
    private TextView editText;
    private TextView origText;
    private ViewGroup commentCountLayout;
    private ImageView commentCountIcon;
    private TextView commentCountText;
    private ImageView favIcon;
    private ImageView shareIcon;
    private ImageView moreIcon;
    /**
     * Copy of the keypoint flag taken in applyParams; setCompactMode reads it to decide whether
     * layoutFavShare rearranges favorite and share.
     */
    private boolean liveKeypointEnabled;
    private InputUIParams uiParams;
    private ActionListener actionListener;

    /**
     * Holds only successful lookups, so an id that is absent from the layout is searched again on
     * every call and still returns null.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Views added through addExtraView, kept so that compact mode can hide them and restore them
     * later.
     */
    private ArrayList<View> extraViews = new ArrayList<>();

    /**
     * Visibility snapshot taken on entering compact mode: the four hidden views are keyed by their
     * view ids and each extra view by its hashCode. An empty map means there is nothing to
     * restore, which is what the restore branch checks.
     */
    SparseArray<Integer> savedVisibilities = new SparseArray<>();
    /**
     * Icon themes treat value 3 separately from all other values; applyRootTheme hides the whole
     * view for 1, and applyEditTextTheme styles only 0, 2 and 3.
     */
    private int displayTheme = 0;

    public BottomTriggersView(@NonNull Context context) {
        this(context, null);
    }

    public BottomTriggersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTriggersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with attachToRoot false and then added explicitly, so
        // contentLayout holds the inflated root rather than this FrameLayout.
        contentLayout = (ViewGroup) LayoutInflater.from(context).inflate(2131493026, this, false);
        addView(contentLayout);
        // The lookups in initViews search this view's children, so they only work after addView
        // has attached the layout.
        initViews();
    }

    private void initViews() {
        // Every child listed here except the count text and the count icon sends its taps to
        // onClick; the casts require the layout's view types to match these fields.
        keypointIcon = (ImageView) findViewCached(R.id.a_t);
        keypointIcon.setOnClickListener(this);
        inputLayout = (ViewGroup) findViewCached(R.id.b1a);
        inputLayout.setOnClickListener(this);
        editText = (TextView) findViewCached(R.id.b1_);
        editText.setOnClickListener(this);
        origText = (TextView) findViewCached(R.id.b1p);
        origText.setOnClickListener(this);
        commentCountLayout = (ViewGroup) findViewCached(R.id.b14);
        commentCountLayout.setOnClickListener(this);
        favIcon = (ImageView) findViewCached(R.id.m5);
        favIcon.setOnClickListener(this);
        shareIcon = (ImageView) findViewCached(R.id.b7v);
        shareIcon.setOnClickListener(this);
        moreIcon = (ImageView) findViewCached(R.id.air);
        moreIcon.setOnClickListener(this);
        commentCountText = (TextView) findViewCached(R.id.b15);
        commentCountIcon = (ImageView) findViewCached(R.id.b13);
    }

    /**
     * Checks viewCache first, then this view's hierarchy, and stores a non-null hit so later calls
     * skip the tree search.
     */
    public View findViewCached(@IdRes int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    public void addExtraView(View extra) {
        // A null view is ignored.
        if (extra == null) return;
        extraViews.add(extra);
        // The view is sized to its content in width and to the full row height, gets 5 dp of left
        // padding, and is appended after the layout's existing children.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        extra.setPadding((int) DisplayUtils.dpToPx(5), 0, 0, 0);
        extra.setLayoutParams(lp);
        contentLayout.addView(extra);
    }

    public void applyParams(InputUIParams params) {
        uiParams = params;
        // Each optional view follows its flag: VISIBLE when true, GONE otherwise. inputLayout and
        // editText are not touched. displayTheme is only stored here and takes effect the next
        // time applyTheme runs.
        liveKeypointEnabled = uiParams.isLiveKeypointEnable();
        setViewVisible(keypointIcon, uiParams.isLiveKeypointEnable());
        setViewVisible(origText, uiParams.isOrigEnable());
        setViewVisible(commentCountLayout, uiParams.isCommentNumberEnable());
        setViewVisible(favIcon, uiParams.isFavEnable());
        setViewVisible(shareIcon, uiParams.isShareEnable());
        setViewVisible(moreIcon, uiParams.isMoreEnable());
        displayTheme = uiParams.getDisplayTheme();
    }

    public void setCommentCount(String count) {
        // While commentCountLayout is not VISIBLE the count is dropped, not stored for later.
        if (isViewVisible(commentCountLayout)) {
            // Null, empty or "0" clears the text and makes it INVISIBLE so it keeps its space;
            // applyCountTheme then sees empty text and picks the zero-count icon. Example: "12"
            // shows the text and the non-zero icon, while "0" shows neither text nor that icon.
            if (TextUtils.isEmpty(count) || count.equals("0")) {
                commentCountText.setVisibility(View.INVISIBLE);
                commentCountText.setText("");
            } else {
                commentCountText.setVisibility(View.VISIBLE);
                commentCountText.setText(count);
            }
            applyCountTheme();
        }
    }

    public void setOrigText(String text) {
        // Null or empty text hides the label at once and skips theming. Otherwise visibility goes
        // back to the origin flag in uiParams, so the text is only set while that flag is on.
        if (TextUtils.isEmpty(text)) {
            ViewUtils.gone(origText);
            return;
        } else {
            setViewVisible(origText, uiParams.isOrigEnable());
        }
        if (isViewVisible(origText)) {
            origText.setText(text);
        }
        applyOrigTheme();
    }

    /**
     * Only swaps the favorite drawable. applyTheme later redraws it as not favorited, so call this
     * again after applyTheme to keep a favorited state on screen.
     */
    public void setFavState(boolean isFav) {
        applyFavTheme(isFav);
    }

    public void setEditTextHint(String hint) {
        editText.setHint(hint);
    }

    public void setEditText(CharSequence text){
        editText.setText(text);
    }

    /**
     * Hidden views use GONE, so they give up their space in the row.
     */
    private void setViewVisible(View view, boolean visible) {
        if (view == null) return;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE, GONE and null all count as not visible.
     */
    private boolean isViewVisible(View view) {
        if (view == null) return false;
        return view.getVisibility() == View.VISIBLE;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void refreshKeypoint() {
        // Re-reads the flag from uiParams rather than liveKeypointEnabled, and themes the icon
        // even when the flag hides it.
        setViewVisible(keypointIcon, uiParams.isLiveKeypointEnable());
        applyKeypointTheme();
    }

    public void setCompactMode(boolean compactMode) {
        if (compactMode) {
            // The snapshot is taken only while the keypoint id is not yet saved. Calling
            // setCompactMode(true) twice therefore does not overwrite the original states with the
            // GONE values set below.
            if (savedVisibilities.indexOfKey(R.id.a_t) < 0) {
                savedVisibilities.put(R.id.a_t, findViewCached(R.id.a_t).getVisibility());
                savedVisibilities.put(R.id.b1a, findViewCached(R.id.b1a).getVisibility());
                savedVisibilities.put(R.id.b1p, findViewCached(R.id.b1p).getVisibility());
                savedVisibilities.put(R.id.b14, findViewCached(R.id.b14).getVisibility());
            }
            // Each extra view is checked on its own, so an extra added after compact mode began is
            // still captured on the next compact call.
            for (View extraView : extraViews) {
                if (savedVisibilities.indexOfKey(extraView.hashCode()) < 0) {
                    savedVisibilities.put(extraView.hashCode(), extraView.getVisibility());
                }
                extraView.setVisibility(View.GONE);
            }
            // Hides the same four views whose states were saved above.
            findViewCached(R.id.a_t).setVisibility(View.GONE);
            findViewCached(R.id.b1a).setVisibility(View.GONE);
            findViewCached(R.id.b1p).setVisibility(View.GONE);
            findViewCached(R.id.b14).setVisibility(View.GONE);
            // Each trailing icon gets weight 1, so the visible ones share the row's spare width
            // equally; the weight is set even when the icon ends up GONE.
            findViewCached(R.id.m5).setVisibility(uiParams.isFavEnable() ? View.VISIBLE : View.GONE);
            ((LinearLayout.LayoutParams) findViewCached(R.id.m5).getLayoutParams()).weight = 1.0f;
            findViewCached(R.id.b7v).setVisibility(uiParams.isShareEnable() ? View.VISIBLE : View.GONE);
            ((LinearLayout.LayoutParams) findViewCached(R.id.b7v).getLayoutParams()).weight = 1.0f;
            findViewCached(R.id.air).setVisibility(uiParams.isMoreEnable() ? View.VISIBLE : View.GONE);
            ((LinearLayout.LayoutParams) findViewCached(R.id.air).getLayoutParams()).weight = 1.0f;

            // layoutFavShare then sets the more icon to GONE and makes favorite and share VISIBLE,
            // whatever their flags say.
            if (liveKeypointEnabled) {
                layoutFavShare();
            }

        } else {
            // If compact mode was never entered there is nothing to restore, so this call changes
            // nothing, not even the weights. The map is cleared after each restore, so this guard
            // also returns when compact mode has already been left.
            if (savedVisibilities == null || savedVisibilities.size() == 0) {
                return;
            }
            // get returns an Integer that is unboxed here. All four keys are stored together on
            // entry, so none is missing once the size check has passed.
            findViewCached(R.id.a_t).setVisibility(savedVisibilities.get(R.id.a_t));
            findViewCached(R.id.b1a).setVisibility(savedVisibilities.get(R.id.b1a));
            findViewCached(R.id.b1p).setVisibility(savedVisibilities.get(R.id.b1p));
            findViewCached(R.id.b14).setVisibility(savedVisibilities.get(R.id.b14));
            for (View extraView : extraViews) {
                // An extra view with no saved entry falls back to its own current visibility and
                // is left unchanged.
                extraView.setVisibility(savedVisibilities.get(extraView.hashCode(), extraView.getVisibility()));
            }
            // Clearing marks compact mode as left, so a second restore call returns at the guard
            // above.
            savedVisibilities.clear();
            // The trailing icons go back to their flags with weight 0, so they size to their
            // content again; margins and padding are reset by resetLayout.
            findViewCached(R.id.m5).setVisibility(uiParams.isFavEnable() ? View.VISIBLE : View.GONE);
            ((LinearLayout.LayoutParams) findViewCached(R.id.m5).getLayoutParams()).weight = 0.0f;
            findViewCached(R.id.b7v).setVisibility(uiParams.isShareEnable() ? View.VISIBLE : View.GONE);
            ((LinearLayout.LayoutParams) findViewCached(R.id.b7v).getLayoutParams()).weight = 0.0f;
            findViewCached(R.id.air).setVisibility(uiParams.isMoreEnable() ? View.VISIBLE : View.GONE);
            ((LinearLayout.LayoutParams) findViewCached(R.id.air).getLayoutParams()).weight = 0.0f;
        }
    }

    // 直播关键点开启时：隐藏更多按钮，收藏和分享向中间靠拢并设置边距
    private void layoutFavShare() {
        // Right margin on favorite and left margin on share come from dimension resources. Both
        // icons get vertical padding vm and no horizontal padding. FIT_END and FIT_START push the
        // two images toward the gap between them.
        findViewCached(R.id.air).setVisibility(View.GONE);
        ImageView fav_comment_share = (ImageView) findViewCached(R.id.m5);
        ImageView share = (ImageView) findViewCached(R.id.b7v);
        // The more icon is already hidden before this null check can return.
        if (fav_comment_share == null || share == null) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fav_comment_share.getLayoutParams();
        LinearLayout.LayoutParams shareParams = (LinearLayout.LayoutParams) share.getLayoutParams();
        fav_comment_share.setScaleType(ImageView.ScaleType.FIT_END);
        share.setScaleType(ImageView.ScaleType.FIT_START);
        params.rightMargin = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.sl);
        shareParams.leftMargin = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.si);
        int vm = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.sk);
        share.setPadding(0, vm, 0, vm);
        fav_comment_share.setPadding(0, vm, 0, vm);
        fav_comment_share.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
    }

    // 重置收藏和分享按钮的边距、内边距与权重
    public void resetLayout() {
        View fav_comment_share = findViewCached(R.id.m5);
        View share = findViewCached(R.id.b7v);
        ImageView keyPoint = (ImageView) findViewCached(R.id.a_t);

        // Returns without any change if any one of the three views is missing.
        if (fav_comment_share == null || share == null || keyPoint == null) {
            return;
        }
        // Both icons get horizontal padding min on the left and max on the right, their margins go
        // to 0 and their weights to 0. The keypoint icon gets weight 1, so it takes the spare
        // width. Visibility is not changed.
        keyPoint.setScaleType(ImageView.ScaleType.FIT_START);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fav_comment_share.getLayoutParams();
        LinearLayout.LayoutParams shareParams = (LinearLayout.LayoutParams) share.getLayoutParams();
        LinearLayout.LayoutParams keyPointParams = (LinearLayout.LayoutParams) keyPoint.getLayoutParams();
        int max = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.sm);
        int min = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.sj);
        int vm = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.sk);
        fav_comment_share.setPadding(min, vm, max, vm);
        share.setPadding(min, vm, max, vm);
        params.rightMargin = 0;
        shareParams.leftMargin = 0;
        params.weight = 0f;
        shareParams.weight = 0f;
        keyPointParams.weight = 1.0f;
    }

    @Override
    public void onClick(View v) {
        // The input area and the edit text both report EDIT; each other view maps to its own
        // ActionListener code. Taps are dropped while no listener is set.
        switch (v.getId()) {
            case R.id.a_t:
                if (actionListener != null) {
                    actionListener.onTrigger(ActionListener.KEYPOINT);
                }
                break;
            case R.id.b1_:
            case R.id.b1a:
                if (actionListener != null) {
                    actionListener.onTrigger(ActionListener.EDIT);
                }
                break;
            case R.id.b14:
                if (actionListener != null) {
                    actionListener.onTrigger(ActionListener.COMMENT);
                }
                break;
            case R.id.b1p:
                if (actionListener != null) {
                    actionListener.onTrigger(ActionListener.ORIG);
                }
                break;
            case R.id.m5:
                if (actionListener != null) {
                    actionListener.onTrigger(ActionListener.FAV);
                }
                break;
            case R.id.b7v:
                if (actionListener != null) {
                    actionListener.onTrigger(ActionListener.SHARE);
                }
                break;
            case R.id.air:
                if (actionListener != null) {
                    actionListener.onTrigger(ActionListener.MORE);
                }
            default:
                break;
        }
    }

    public void applyTheme(ThemeApplier themeApplier) {
        // The root theme always runs. Every other part is themed only while it is VISIBLE, so a
        // view shown later keeps its old drawables until the next applyTheme call or its own
        // setter.
        applyRootTheme();
        if (isViewVisible(keypointIcon)) {
            applyKeypointTheme();
        }
        if (isViewVisible(editText)) {
            applyEditTextTheme();
        }
        if (isViewVisible(favIcon)) {
           // Always draws the not-favorited drawable, whatever the last setFavState call was.
           applyFavTheme(false);
        }
        if(isViewVisible(origText)){
            applyOrigTheme();
        }
        if (isViewVisible(commentCountLayout)) {
            applyCountTheme();
        }
        if (isViewVisible(shareIcon)) {
            applyShareTheme();
        }
        if (isViewVisible(moreIcon)) {
            applyMoreTheme();
        }
    }

    private void applyOrigTheme() {
        CommonManager.getInstance().getDeviceManager().setViewBackground(origText, R.drawable.aby);
        com.netease.newsreader.common.CommonManager.getInstance().getDeviceManager().setTextColor(
                origText,
                R.color.gw);
    }

    private void applyKeypointTheme() {
        CommonManager.getInstance().getDeviceManager().setImageDrawable(keypointIcon, R.drawable.hj);
    }

    private void applyRootTheme() {
        // Value 1 hides the whole view instead of setting a background, and this method never
        // makes it visible again. A value outside 0 to 3 changes nothing.
        switch (displayTheme) {
            case 0: {
                CommonManager.getInstance().getDeviceManager().setViewBackground(this, R.color.sx);
                break;
            }
            case 1: {
                setVisibility(View.GONE);
                break;
            }
            case 2: {
                CommonManager.getInstance().getDeviceManager().setViewBackground(this, R.color.tk);
                break;
            }
            case 3: {
                CommonManager.getInstance().getDeviceManager().setViewBackground(this, R.color.tg);
                break;
            }
        }
    }

    private void applyCountTheme() {
        CommonManager.getInstance().getDeviceManager().setTextColor(commentCountText, R.color.sv);

        // Empty text and zero-count text choose a different count icon from non-zero text, and
        // theme 3 has its own pair of drawables. After setCommentCount receives "0" the text is
        // empty, because that method clears it.
        if (displayTheme != 3) {
            CommonManager.getInstance().getDeviceManager().setViewBackground(commentCountText, R.drawable.mu);
            if (TextUtils.isEmpty(commentCountText.getText().toString()) || commentCountText.getText().toString().equals("0")) {
                CommonManager.getInstance().getDeviceManager().setImageDrawable(commentCountIcon, R.drawable.anr);
            } else {
                CommonManager.getInstance().getDeviceManager().setImageDrawable(commentCountIcon, R.drawable.ans);
            }
        } else {
            CommonManager.getInstance().getDeviceManager().setViewBackground(commentCountText, R.drawable.li);
            if (TextUtils.isEmpty(commentCountText.getText().toString()) || commentCountText.getText().toString().equals("0")) {
                CommonManager.getInstance().getDeviceManager().setImageDrawable(commentCountIcon, R.drawable.al_);
            } else {
                CommonManager.getInstance().getDeviceManager().setImageDrawable(commentCountIcon, R.drawable.ala);
            }
        }
    }

    private void applyEditTextTheme() {
        // Themes 2, 3 and 0 set background, text colour and hint colour together; theme 1 and any
        // other value leave editText as it is.
        switch (displayTheme) {
            case 2: {
                CommonManager.getInstance().getDeviceManager().setViewBackground(editText, R.drawable.n5);
                CommonManager.getInstance().getDeviceManager().setTextColor(editText, R.color.up);
                CommonManager.getInstance().getDeviceManager().setTextHintColor(editText, R.color.up);
                break;
            }
            case 3: {
                CommonManager.getInstance().getDeviceManager().setViewBackground(editText, R.drawable.lh);
                CommonManager.getInstance().getDeviceManager().setTextColor(editText, R.color.t5);
                CommonManager.getInstance().getDeviceManager().setTextHintColor(editText, R.color.t5);
                break;
            }
            case 0: {
                CommonManager.getInstance().getDeviceManager().setViewBackground(editText, R.drawable.n4);
                CommonManager.getInstance().getDeviceManager().setTextColor(editText, R.color.t4);
                CommonManager.getInstance().getDeviceManager().setTextHintColor(editText, R.color.t4);
                break;
            }
        }
    }

    private void applyFavTheme(boolean isFav) {
        // Theme 3 has its own not-favorited drawable but uses the same favorited drawable as the
        // other themes.
        if (displayTheme != 3) {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(favIcon, isFav ? R.drawable.a5s : R.drawable.a5t);
        } else {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(favIcon, isFav ? R.drawable.a5s : R.drawable.alc);
        }
    }

    private void applyShareTheme() {
        if (displayTheme != 3) {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(shareIcon, R.drawable.ant);
        } else {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(shareIcon, R.drawable.alb);
        }
    }

    private void applyMoreTheme() {
        if (displayTheme != 3) {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(moreIcon, R.drawable.anq);
        } else {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(moreIcon, R.drawable.al9);
        }
    }

    /**
     * Codes passed to onTrigger. They are distinct but not contiguous, with 3 unused, so listeners
     * should compare against these constants.
     */
    public interface ActionListener {
        int KEYPOINT = 1;
        int EDIT = 2;
        int ORIG = 4;
        int FAV = 6;
        int COMMENT = 5;
        int SHARE = 7;
        int MORE = 8;

        void onTrigger(int which);
    }
}
