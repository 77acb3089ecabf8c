/*
 * Inflates a layout with three emoji reaction buttons and gives each one its own
 * SegmentEmojiItemData. bindData builds data for types 3, 2 and 1, each with its own drawables,
 * the given count and the voted state that ReadStatusUtils reports for the url.
 * setSegmentActionCallback hands one callback to all three views, so the callback can tell them
 * apart only by the type code it receives.
 */
package com.netease.newsreader.newarch.news.list.segment.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.news.list.segment.bean.SegmentEmojiItemData;
import com.netease.nr.base.read.ReadStatusUtils;

/**
 * 段子的Emoji表情集合块
 */

public class SegmentEmojiContainer extends FrameLayout {

    private SegmentEmojiItemView typeOneView; //笑脸
    private SegmentEmojiItemView typeTwoView; //爱心
    private SegmentEmojiItemView typeThreeView;   //段子镜头


    public SegmentEmojiContainer(@NonNull Context context) {
        this(context, null);
    }

    public SegmentEmojiContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentEmojiContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this container as parent attaches the layout and returns the container,
        // so the lookups below search the inflated children.
        View root = inflate(context, R.layout.ls, this);
        typeThreeView = (SegmentEmojiItemView) root.findViewById(R.id.aq);
        typeOneView = (SegmentEmojiItemView) root.findViewById(R.id.b4);
        typeTwoView = (SegmentEmojiItemView) root.findViewById(R.id.b9);
    }

    /**
     * Call after construction; each item view calls the callback only if one has been set.
     */
    public void setSegmentActionCallback(SegmentActionCallback callback) {
        typeThreeView.setSegmentActionCallback(callback);
        typeOneView.setSegmentActionCallback(callback);
        typeTwoView.setSegmentActionCallback(callback);
    }

    /**
     * The counts are taken in the order type three, two, one. The url is the key for the stored
     * vote state, and each call replaces the data in all three views.
     */
    public void bindData(String url, int typeThreeNum, int typeTwoNum, int typeOneNum,boolean needText) {
        // The last two arguments fix the type code 3 that this button reports to the callback and
        // whether it shows its label.
        SegmentEmojiItemData typeThree = new SegmentEmojiItemData(R.drawable.a6v, R.drawable.a7h, R.drawable.fz, typeThreeNum, ReadStatusUtils.isBoringVoted(url),3, needText);
        typeThreeView.setData(typeThree);

        SegmentEmojiItemData typeTwo = new SegmentEmojiItemData(R.drawable.a8h, R.drawable.a94, R.drawable.g1, typeTwoNum, ReadStatusUtils.isLikeVoted(url), 2, needText);
        typeTwoView.setData(typeTwo);

        SegmentEmojiItemData typeOne = new SegmentEmojiItemData(R.drawable.a7o, R.drawable.a8a, R.drawable.g0, typeOneNum, ReadStatusUtils.isLaughVoted(url), 1, needText);
        typeOneView.setData(typeOne);
    }
}
