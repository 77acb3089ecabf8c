/*
 * Renders comment topic tags for the current column as clickable chips inside a FrameLayout.
 * setTags keeps the names of tags whose column list maps to the current column id. showTags then
 * inflates at most maxColumns chips, shortens long names and offsets each chip after the first by
 * the width of the chip before it. applyTheme recolours chips already added, and isUnmatchedTag
 * checks typed text against the stored names. setTags must run before showTags, hasTags or
 * isUnmatchedTag can see any names.
 */
package com.netease.nr.biz.tie.comment.common;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.serverconfig.item.custom.CommentTagItem;
import com.netease.newsreader.newarch.news.column.ColumnIdMapper;
import com.netease.nr.base.activity.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class CommentTopicsView extends FrameLayout {

    /**
     * Largest number of chips shown; also the modulus that decides a chip's column.
     */
    private static int maxColumns = 2;
    /**
     * Extra width in dp added to the measured text to cover the part of a chip that is not text.
     */
    private static int tagPaddingDp = 38;
    public static final int tagTopMargin =
            BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.vl);
    private static final int tagSpacing =
            BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.vm);

    private List<String> tagNames;

    public CommentTopicsView(@NonNull Context context) {
        super(context);
    }

    public CommentTopicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTopicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setTags(List<CommentTagItem.CommentTagInfoEntity> tags) {
        // Null or empty input keeps any names gathered by an earlier call.
        if (tags == null || tags.isEmpty()) {
            return;
        }
        // Each accepted call starts a new list, so names from an earlier call are dropped.
        tagNames = new ArrayList<>();
        String currentColumnId = ColumnState.getColumnId();
        for (CommentTagItem.CommentTagInfoEntity tag : tags) {
            boolean isValidTagName = false;
            List<String> columns = tag.getColumns();
            if (columns != null && !columns.isEmpty()) {
                for (String columnId : columns) {
                    // Config column ids are mapped to the current id scheme before the comparison;
                    // a tag with no columns never matches.
                    String mappedId = ColumnIdMapper.mapToNewId(columnId);
                    if (!TextUtils.isEmpty(mappedId) && mappedId.equals(currentColumnId)) {
                        isValidTagName = true;
                        break;
                    }
                }
            }
            if (!isValidTagName) {
                continue;
            }
            String tagName = tag.getTagName();
            if (!TextUtils.isEmpty(tagName)) {
                tagNames.add(tagName);
            }
        }
    }

    public void showTags(final OnTagClickListener listener) {
        if (tagNames == null || tagNames.size() <= 0) {
            return;
        }
        // Reassigns tagNames to the shortened view, so isUnmatchedTag and hasTags also see only
        // the shown names afterwards.
        if (tagNames.size() > maxColumns) {
            tagNames = tagNames.subList(0, maxColumns);
        }
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final Resources resources = getResources();
        int currentIndex = 0;
        String previousShownTag = null;
        for (String tag : tagNames) {
            int textSize = (int) resources.getDimension(R.dimen.cn);
            LayoutParams tagParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            final LinearLayout tagView = (LinearLayout)
                    inflater.inflate(R.layout.ho, null, false);
            tagView.setId(R.id.bim);
            // The full name is stored as the view tag before shortening, so clicks report the
            // untruncated name.
            tagView.setTag(tag);
            // Names longer than five characters keep their first four characters plus "..."; a
            // six-character name is shown as four characters and an ellipsis.
            if (tag.length() > 5) {
                tag = tag.substring(0, 4) + "...";
            }
            TextView tagText = tagView.findViewById(R.id.aj0);
            tagText.setText(tag);
            tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (listener != null) {
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTagClick(v, String.valueOf(v.getTag()));
                        }
                    }
                });
            }
            final int position = currentIndex;
            tagParams.topMargin = tagTopMargin;
            // The first chip in a row sits at left 0. With maxColumns 2, only index 1 is shifted,
            // by 1 × (tagSpacing + width of the previous chip's displayed text measured with this
            // chip's paint).
            if (currentIndex % maxColumns != 0) {
                tagParams.leftMargin = currentIndex % maxColumns * (tagSpacing +
                        measureTagWidth(tagView, previousShownTag));
            }
            addView(tagView, position, tagParams);
            // Stores the shortened name, because the next chip's offset must follow what is
            // actually drawn.
            previousShownTag = tag;
            currentIndex++;
        }
    }

    /**
     * Only LinearLayout children, which are the inflated chips, are restyled: the text colour, the
     * image and the background each switch between night and day resources.
     */
    public void applyTheme(boolean isNight) {
        int childrenCount = getChildCount();
        if (childrenCount == 0) {
            return;
        }
        for (int i = 0; i < childrenCount; i++) {
            if (getChildAt(i) instanceof LinearLayout) {
                LinearLayout layoutTag = (LinearLayout) getChildAt(i);
                CommonManager.getInstance().getDeviceManager().setTextColor(
                        layoutTag.findViewById(R.id.aj0), isNight ? R.color.night_sn : R.color.sn);
                CommonManager.getInstance().getDeviceManager().setImageDrawable(
                        layoutTag.findViewById(R.id.aj2), isNight ? R.drawable.night_aqb : R.drawable.aqb);
                CommonManager.getInstance().getDeviceManager().setViewBackground(
                        layoutTag, isNight ? R.drawable.night_fg : R.drawable.fg);
            }
        }
    }

    /**
     * True only when the text ends with "#" but not with "#name#" for any stored name. With the
     * name "abc", "x#abc#" gives false and "x#ab#" gives true. No stored names also gives false.
     */
    protected boolean isUnmatchedTag(String text) {
        if (tagNames == null || tagNames.isEmpty()) {
            return false;
        }

        boolean selectedTag = text.endsWith("#");
        if (!selectedTag) {
            return false;
        }
        for (String tag : tagNames) {
            if (text.endsWith("#" + tag + "#")) {
                selectedTag = false;
            }
        }
        return selectedTag;
    }

    /**
     * Returns the text width drawn with this chip's paint plus tagPaddingDp in pixels; 60px of
     * text at density 2 gives 60 + 38 × 2 = 136. A null view returns 0.
     */
    private int measureTagWidth(ViewGroup tagView, String tag) {
        if (tagView == null) {
            return 0;
        }
        TextPaint paint = ((TextView) tagView.findViewById(R.id.aj0)).getPaint();
        paint.setAntiAlias(true);
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (paint.measureText(tag) + density * tagPaddingDp);
    }

    /**
     * Called with the tapped chip and its full, untruncated tag name.
     */
    public interface OnTagClickListener {
        void onTagClick(View tagView, String tagName);
    }

    public boolean hasTags() {
        return tagNames != null && !tagNames.isEmpty();
    }

}
