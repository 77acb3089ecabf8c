/*
 * Shows the video comment list as a bottom-sheet dialog. Its layout holds a title, a close button
 * and a container into which a CommentsVideoNewFragment is added as a child, built from this
 * dialog's own arguments. onBottomSheetReady sets up the window: dim amount, full size, bottom
 * gravity, no keyboard resize and optional fullscreen. It also sizes the sheet from maxHeight, so
 * setMaxHeight must be called before that point to take effect. Sliding the sheet past a 0.2
 * offset while not dragging dismisses it, and each dismissal notifies the optional DismissCallback
 * before the base dismissal.
 */
package com.netease.nr.biz.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.DialogHeightAdjuster;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.util.crypto.SystemUtils;

/**
 * 评论弹窗
 */
public class PopupCommentsFragment extends BaseBottomSheetFragment {
    /**
     * 评论视图
     */
    private CommentsVideoNewFragment commentsFragment;
    /**
     * 窗口高度
     */
    private int maxHeight;
    /**
     * 蒙层透明
     */
    private float dimAmount;
    /**
     * 窗口高度适配
     */
    private DialogHeightAdjuster dialogHelper;
    /**
     * 关闭事件
     */
    private DismissCallback dismissListener;

    /**
     * 窗口容器
     */
    private ViewGroup container;
    /**
     * 标题
     */
    private MyTextView titleView;
    private NTESImageView2 closeButton;

    @Override
    protected void onBottomSheetReady(Dialog dialog, FrameLayout sheet, BottomSheetBehavior<FrameLayout> behavior) {

        // The adjuster is created only here. onResume and onPause check it for null because this
        // may not have run yet.
        dialogHelper = new DialogHeightAdjuster(dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(dimAmount);
            dialog.setCanceledOnTouchOutside(true);
            // A full-size window with bottom gravity and SOFT_INPUT_ADJUST_NOTHING keeps the
            // keyboard from resizing the sheet.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            if (isFullScreen()) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        sheet.setBackgroundColor(getResources().getColor(R.color.y2));
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sheet.getLayoutParams();
        // The layout height and the peek height both come from getPeekHeight, so the sheet's
        // collapsed height equals its full height.
        params.height = getPeekHeight();
        setPeekHeight2(getPeekHeight());
        setBottomSheetCallback2(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Ignores movement while the user is still dragging and small offsets. For
                // example, a settling slide at -0.3 dismisses, while -0.15 does not.
                if (getBehaviorState() == BottomSheetBehavior.STATE_DRAGGING
                        || Math.abs(slideOffset) <= 0.2f) {
                    return;
                }
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before the base dismissal.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    /**
     * 设置关闭回调
     */
    public void setDismissListener(DismissCallback listener) {
        this.dismissListener = listener;
    }

    /**
     * 设置窗口高度
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.h6, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        addCommentsFragment();
    }

    private void bindViews(View view) {
        container = (ViewGroup) view.findViewById(R.id.a2y);
        titleView = (MyTextView) view.findViewById(R.id.mo);
        closeButton = (NTESImageView2) view.findViewById(R.id.m0);
        bindCloseButton();
    }

    /**
     * 绑定关闭按钮事件
     */
    private void bindCloseButton() {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dialogHelper != null) {
            dialogHelper.adjustHeight(true);
        }
    }

    @Override
    public void onPause() {
        if (dialogHelper != null) {
            dialogHelper.adjustHeight(false);
        }
        super.onPause();
    }

    @Override
    protected void onApplyTheme(ThemeApplier common, View view) {
        super.onApplyTheme(common, view);
        CommonManager.getInstance().getThemeSettings().applyDrawable(container, R.drawable.el);
        CommonManager.getInstance().getThemeSettings().applyTextColor(titleView, R.color.t1);
        CommonManager.getInstance().getThemeSettings().applyDrawable(closeButton, R.drawable.a2y);
    }


    private void addCommentsFragment() {
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The child gets this dialog's own arguments bundle, so keys such as skip_type or
        // COMMENT_COUNT reach it. Using replace means a repeated call swaps out the previous
        // child.
        commentsFragment = (CommentsVideoNewFragment) Fragment.instantiate(getContext(), CommentsVideoNewFragment.class.getName(), getArguments());
        transaction.replace(R.id.mm, commentsFragment);
        transaction.commit();
    }

    /**
     * 是否是全屏展开
     */
    private boolean isFullScreen() {
        // Missing arguments or a missing key both mean not fullscreen.
        return getArguments() != null
                && getArguments().getBoolean("is_full_screen");
    }

    /**
     * 获取窗口像素高度
     */
    private int getPeekHeight() {
        // A value of 0 means unset and falls back to 70% of the screen height. For example, a 2000
        // px screen gives 1400. Any other value is used as is.
        return (maxHeight == 0) ? (int) (SystemUtils.getScreenHeight() * 0.7f) : maxHeight;
    }

    /**
     * 关闭回调
     */
    public interface DismissCallback {
        void onDismissed();
    }
}
