/*
 * Builds the panel under a comment input, which holds an optional picture-picker strip and an
 * emoji layout. It is inflated once and added to the given container below the view R.id.b19.
 * Selections and touches from the emoji layout and the picture adapter are forwarded to the single
 * CommentInputListener passed in. Picture state lives in PicsSelectManager: the adapter starts
 * from its current results, is refreshed through onPicsChanged, and the selection is cleared when
 * the activity stops. The constructor registers this object as a lifecycle listener, and that
 * registration is what triggers the clean-up.
 */
package com.netease.nr.biz.tie.comment.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.lifecycle.CallbackProvider;
import com.netease.newsreader.common.base.lifecycle.LifecycleAdapter;
import com.netease.newsreader.common.base.lifecycle.LifecycleCallback;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.input.PicsSelectAdapter;
import com.netease.nr.biz.input.PicsSelectItem;
import com.netease.nr.biz.input.PicsSelectManager;
import com.netease.nr.biz.input.emoji.EmojiLayout;
import com.netease.nr.biz.input.emoji.manager.EmojiManager;
import com.netease.nr.biz.input.emoji.bean.Emoji;
import com.netease.nr.biz.input.emoji.bean.EmojiPackageInfo;

import java.util.List;

public class CommentInputView implements CallbackProvider, PicsSelectAdapter.OnPicsActionListener, PicsSelectManager.OnPicsChangedListener, EmojiLayout.EmojiSelectListener {

    private final FragmentActivity activity;
    private final ViewGroup container;
    private final InputUIParams inputParams;
    private final ThemeApplier themeHelper;
    // mode 5 forces the night style on the emoji panel
    private final int pageMode;
    private final CommentInputListener listener;

    private View rootLayout;
    private RecyclerView picRecyclerView;
    private PicsSelectAdapter picAdapter;
    private View emojiToggleView;
    private EmojiLayout emojiLayout;

    public CommentInputView(FragmentActivity activity, ViewGroup container, InputUIParams inputParams, int pageMode, CommentInputListener listener) {
        this.activity = activity;
        this.container = container;
        this.inputParams = inputParams;
        this.themeHelper = CommonManager.getInstance().getDeviceManager();
        this.pageMode = pageMode;
        this.listener = listener;
        // initViews reads activity, inputParams and pageMode, so these fields are assigned before
        // it runs.
        initViews();

        // The onStop in getCallback fires only because of this registration.
        activity.addLifecycleListener(this);
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Inflated without a parent; layout params are supplied when it is added to the container
        // at the end of this method.
        rootLayout = layoutInflater.inflate(R.layout.l7, null, false);
        picRecyclerView = (RecyclerView) rootLayout.findViewById(R.id.o4);
        // The picture strip is wired only when the params enable it; otherwise picAdapter stays
        // null and onPicsChanged skips the adapter.
        if (picRecyclerView != null && inputParams.isPicSelectorEnable()) {
            // The adapter is capped at the configured maximum and seeded with the pictures
            // PicsSelectManager already holds, so reopening the panel shows earlier picks.
            picAdapter = new PicsSelectAdapter(inputParams.getPicsMaxCount());
            picAdapter.setPics(PicsSelectManager.getResultPics());
            picAdapter.setListener(this);
            picRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            picRecyclerView.setAdapter(picAdapter);
            // From here on, PicsSelectManager calls onPicsChanged on this view.
            PicsSelectManager.addAdapterListener(this);
        }
        emojiLayout = (EmojiLayout) rootLayout.findViewById(R.id.nr);
        emojiLayout.setAlwaysNight(pageMode == 5);
        List<EmojiPackageInfo> emojiPackageInfoList = EmojiManager.getInstance().getPages();
        emojiLayout.setEmojis(emojiPackageInfoList);
        emojiLayout.setEmojiCallback(this);

        emojiToggleView = rootLayout.findViewById(R.id.nw);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed under the view with id b19; this rule only takes effect because the params are
        // RelativeLayout ones and the container lays them out.
        params.addRule(RelativeLayout.BELOW, R.id.b19);
        container.addView(rootLayout, params);
    }

    public void showView() {
        if (rootLayout != null) {
            // Each time the panel is shown, its height is set from
            // ConfigDefault.getSoftInputHeight(705), replacing the wrap-content height it was
            // added with.
            rootLayout.getLayoutParams().height = ConfigDefault.getSoftInputHeight(705);
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideView() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    public void applyTheme() {
        if (emojiLayout != null && inputParams.isEmojiSelectorEnable()) {
            // Emoji theming is skipped when emojis are disabled; the toggle view below is themed
            // either way, and mode 5 also dims it to 40% opacity.
            emojiLayout.applyTheme(themeHelper, pageMode == 5);
        }
        if (emojiToggleView != null) {
            if (pageMode == 5) {
                emojiToggleView.setAlpha(0.4f);
                themeHelper.setViewBackground(emojiToggleView, R.color.night_tb);
            } else {
                themeHelper.setViewBackground(emojiToggleView, R.color.td);
            }
        }
    }

    @Override
    public void onCloseClick(View v) {
        if (listener != null) {
            // Adapter close and add clicks reach the listener under the names onCloseClick2 and
            // onAddClick2.
            listener.onCloseClick2(v);
        }
    }

    @Override
    public void onAddClick(View v) {
        if (listener != null) {
            listener.onAddClick2(v);
        }
    }

    @Override
    public void onPicsChanged(List<PicsSelectItem> pics, boolean userProgress) {
        if (picAdapter != null) {
            picAdapter.setPics(pics);
        }
        if (listener != null) {
            listener.onPicsChanged(pics, userProgress);
        }
    }

    @Override
    public void onEmojiSelected(Emoji emoji) {
        if (listener != null) {
            listener.onEmojiSelected(emoji);
        }
    }

    public void setPicVisibility(int visibility) {
        if (picRecyclerView != null) {
            picRecyclerView.setVisibility(visibility);
        }
    }

    public void setEmojiVisibility(int visibility) {
        if (emojiLayout != null) {
            emojiLayout.setVisibility(visibility);
        }
    }

    public boolean hasSelectedSticker() {
        // True only when the emoji layout has a selected sticker that also reports itself
        // selected; a null layout or a null sticker gives false.
        return emojiLayout != null && emojiLayout.getSelectedSticker() != null && emojiLayout.getSelectedSticker().isSelected();
    }

    @Override
    public LifecycleCallback getCallback() {
        // A new adapter object is returned on each call; only onStop is overridden.
        return new LifecycleAdapter() {
            @Override
            public void onStop() {
                // Stopping clears all selected pictures and unregisters this view, even when the
                // picture strip was never enabled.
                PicsSelectManager.clearAll();
                PicsSelectManager.removeAdapterListener(CommentInputView.this);
            }
        };
    }

    @Override
    public void onEmojiTouch(MotionEvent event) {
        // Raw touch events from the emoji layout go to the listener's onTouchEvent.
        if (listener != null) {
            listener.onTouchEvent(event);
        }
    }

    /**
     * Implemented by the owner; every callback from the adapter, PicsSelectManager and the emoji
     * layout arrives here, and a null listener makes them all no-ops.
     */
    public interface CommentInputListener {
        void onEmojiSelected(Emoji emoji);

        void onPicsChanged(List<PicsSelectItem> pics, boolean userProgress);

        void onTouchEvent(MotionEvent event);

        void onCloseClick2(View v);

        void onAddClick2(View v);
    }
}
