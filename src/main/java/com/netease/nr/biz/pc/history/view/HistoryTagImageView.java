/*
 * An ImageView that shows a tag icon chosen by an integer type: type 1 hides the view, and types 2
 * to 4 show it with one of three drawables set through the device manager. setTagType stores the
 * type and calls applyTheme2 right away. applyTheme2, the Themeable callback, works out the icon
 * again from the stored type, so both paths use the same switch.
 */
package com.netease.nr.biz.pc.history.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.Themeable;

public class HistoryTagImageView extends ImageView implements Themeable{
    /**
     * Starts at 0, which reaches the default branch, so a view whose type is never set keeps its
     * layout visibility and image.
     */
    private int tagType = 0;
    public HistoryTagImageView(Context context) {
        super(context);
    }

    public HistoryTagImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryTagImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagType(int tagType){
        this.tagType = tagType;
        applyTheme2();
    }
    @Override
    public void applyTheme2() {
        switch (tagType){
            case 1 :
                // INVISIBLE rather than GONE, so the hidden tag still takes up its space in the
                // layout.
                this.setVisibility(INVISIBLE);
                break;
            case 2 :
                this.setVisibility(VISIBLE);
                CommonManager.getInstance().getDeviceManager().setImageDrawable(this, R.drawable.ape);
                break;
            case 3 :
                this.setVisibility(VISIBLE);
                CommonManager.getInstance().getDeviceManager().setImageDrawable(this, R.drawable.apf);
                break;
            case 4 :
                this.setVisibility(VISIBLE);
                CommonManager.getInstance().getDeviceManager().setImageDrawable(this, R.drawable.apg);
                break;
            // Any unknown type changes nothing, so the view keeps whatever visibility and drawable
            // an earlier type gave it.
            default :
                break;
        }
    }

}
