/*
 * Shows a floating bubble that previews one emoji, anchored to the given edit view. showBubble
 * builds a BubbleTipBuilder with a position callback and an inflate listener. The callback centers
 * the bubble over the clicked view and lifts it by a margin. The listener fills the bubble's image
 * from the emoji's URL, local file or asset path, in that order of preference. The built tip is
 * kept so dismiss can close it later.
 */
package com.netease.nr.biz.input.emoji;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.bubble.BubbleLayout;
import com.netease.newsreader.common.base.view.bubble.BubbleTipBuilder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.nr.biz.input.emoji.bean.Emoji;

import java.io.File;

public class EmojiBubbleTip {

    private Context context;
    private boolean dismissed = false;
    /**
     * Holds the tip from the most recent show; each show replaces it, so dismiss only reaches the
     * latest bubble and does nothing before the first show.
     */
    private BubbleTipBuilder tip;
    public EmojiBubbleTip(Context context) {
        this.context = context;
    }

    public static EmojiBubbleTip create(Context context) {
        return new EmojiBubbleTip(context);
    }

    /**
     * @param clickedView item被点击的view，可能是ImageView
     */
    public void show(final View chatRoomEdit, View clickedView, int index, final Emoji emoji) {
        showBubble(chatRoomEdit, clickedView, index, emoji);
    }


    private void showBubble(final View chatRoomEdit, final View clickedView, final int index, final Emoji emoji) {
        // w is the width centered over the clicked view and margin is the upward lift, both read
        // as pixel sizes from dimension resources.
        final int w = context.getResources().getDimensionPixelSize(R.dimen.w9);
        final int margin = context.getResources().getDimensionPixelSize(R.dimen.w_);
        // Background color 0 is fully transparent as an ARGB int, so only the inflated content
        // shows.
        tip = new BubbleTipBuilder(context).setAnchorView(chatRoomEdit).addItem(clickedView, index, new BubbleTipBuilder.PositionCallback() {
            @Override
            public void computePosition(float adjustPosition, float pointOffsetPosition, RectF rectF, BubbleTipBuilder.Margins margins) {
                // Centers a bubble of width w over the clicked view: with rectF.left 100, w 120
                // and a view 80 wide, left is 100 - 60 + 40 = 80. w / 2 is integer division, so an
                // odd w loses half a pixel.
                margins.left = rectF.left - w / 2 + clickedView.getWidth() / 2;
                margins.top = rectF.top -  margin;
            }
        }).setBackgroundColor(0).setInflateListener(new BubbleLayout.InflateListener() {
            @Override
            public void onInflated(View view) {
                NTESImageView2 bubbleIv = (NTESImageView2) view.findViewById(R.id.blb);
                // A null emoji leaves the inflated image view untouched.
                if(null != emoji){
                    String url = emoji.getUrl();
                    String assetPath = EmojiUtils.getImagePath(emoji);
                    String emojiPath = emoji.getFilePath();
                    bubbleIv.setNightType(-1);
                    // The remote URL wins over a local file, which wins over an asset path; only
                    // the first non-empty source is loaded.
                    if (!TextUtils.isEmpty(url)) {
                        bubbleIv.loadImage(null, url);
                        float alpha;
                        // Selected emojis are dimmed to 0.3 whatever the theme; otherwise night
                        // theme gives 0.5 and day theme full opacity.
                        if (emoji.isSelected()) {
                            alpha = 0.3f;
                        }
                        else{
                            if(CommonManager.getInstance().getThemeApplier().isNightTheme()){
                                alpha = 0.5f;
                            }else {
                                alpha = 1f;
                            }
                        }
                        bubbleIv.setAlpha(alpha);
                        bubbleIv.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else if (!TextUtils.isEmpty(emojiPath)) {
                        Logger.info("BubbleTipController", "onCallbackView: filePath = " + emojiPath);
                        CommonManager.getInstance().getImageLoader().
                                load(CommonManager.getInstance().getImageLoader().with(bubbleIv.getContext()), new File(emojiPath))
                                .enableCache(true).into(bubbleIv);
                        bubbleIv.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else if(!TextUtils.isEmpty(assetPath)){
                        bubbleIv.setImageBitmap(EmojiUtils.loadAssetBitmap(bubbleIv.getContext(), assetPath));
                        // The asset branch applies only the theme alpha, with no dimming for the
                        // selected state.
                        bubbleIv.setAlpha(CommonManager.getInstance().getThemeApplier().isNightTheme() ? 0.5f : 1f);
                        bubbleIv.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }
        });
        tip.show();
    }

    public void dismiss(){
        if(null != tip){
            tip.dismiss();
        }
    }
}
