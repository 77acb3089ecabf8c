/*
 * A frame that shows a rotating loading icon and an optional message over the player. Visibility
 * drives the animation: setVisibility(VISIBLE) starts the animation loaded from
 * player_loading_anim, and any other value cancels it, so callers only need to toggle visibility.
 * The message text and whether it is shown are set separately through setLoadingMsg,
 * showLoadingMsg and hideLoadingMsg.
 */
package com.netease.vopen.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.Vopen;

public class PlayerLoadingView extends FrameLayout{


    private ImageView loadingPb;
    /**
     * Loaded on the first startLoading and reused afterwards.
     */
    private Animation aminDrawable;
    private TextView loadingTv;

    public PlayerLoadingView(Context context) {
        this(context, null);
    }

    public PlayerLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so loadingPb and loadingTv are always bound after
     * construction.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(
                R.layout.layout_player_loading_page, this);// 加载动画图标
        loadingPb = (ImageView) findViewById(R.id.loading_pb);
        loadingTv = (TextView) findViewById(R.id.loading_tv);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Runs on every visibility change, and both GONE and INVISIBLE stop the animation.
        if (visibility == VISIBLE){
            startLoading();
        } else {
            stopLoading();
        }
    }

    public void startLoading(){
        if (aminDrawable == null){
            // Loaded through the application context from Vopen rather than this view's context,
            // and created only once.
            aminDrawable  = AnimationUtils.loadAnimation(Vopen.getContext(), R.anim.player_loading_anim);
        }
        aminDrawable.start();
        if (aminDrawable != null){
            loadingPb.startAnimation(aminDrawable);
        }
    }

    public void stopLoading(){
        if (aminDrawable != null){
            // Cancels the shared animation instance; a later startLoading restarts that same
            // instance on loadingPb.
            aminDrawable.cancel();
        }
    }

    public void setLoadingMsg(String msg){
        loadingTv.setText(msg);
    }

    public void showLoadingMsg(){
        loadingTv.setVisibility(VISIBLE);
    }

    public void hideLoadingMsg(){
        loadingTv.setVisibility(GONE);
    }
}
