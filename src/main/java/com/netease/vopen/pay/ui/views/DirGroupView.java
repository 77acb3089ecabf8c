/*
 * Renders one chapter as a vertical LinearLayout: a tappable header with title and arrow, and
 * below it one inflated row per PayMusicInfo. setData rebuilds all of it, including the expanded
 * flag, header theme colours and child rows. Tapping the header flips the flag locally, shows or
 * hides the child container and reports the new state through OnExpendedListener, so the owner can
 * pass it back on the next rebind. Tapping a child row forwards that row's item through
 * OnMusicClickListener. Both listeners are optional and are read at click time, so they may be set
 * before or after setData.
 */
package com.netease.vopen.pay.ui.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.utils.ThemeSettingsHelper;

import java.util.List;

public class DirGroupView extends LinearLayout {
    /**
     * Kept for the colour and theme lookups in setData and the child rows.
     */
    private Context mContext = null;

    private OnMusicClickListener onMusicClickListener = null;
    private OnExpendedListener onExpendedListener = null;

    /**
     * Starts expanded; setData overwrites it and each header tap inverts it.
     */
    private boolean isExpanded = true;

    private View groupView = null;
    private LinearLayout childsView = null;
    private TextView groupTitle = null;
    private ImageView groupArrow = null;

    public DirGroupView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public DirGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public DirGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    private void initUI() {
        // Attached to this view (attachToRoot true), so the lookups below find the layout's views
        // as children of this group.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_dir_group_layout, this, true);

        setOrientation(LinearLayout.VERTICAL);

        groupView = findViewById(R.id.group_view);
        groupTitle = (TextView) groupView.findViewById(R.id.group_text);
        groupArrow = (ImageView) groupView.findViewById(R.id.arrow);
        childsView = (LinearLayout) findViewById(R.id.child_view);
        childsView.setOrientation(LinearLayout.VERTICAL);

        // The toggle keeps the flag, arrow icon and child visibility in step but does not rebuild
        // the rows, so collapsing and re-expanding keeps the current children.
        groupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpanded = !isExpanded;
                groupArrow.setImageResource(isExpanded ? R.drawable.icon_expanded : R.drawable.icon_collapse);
                if (isExpanded) {
                    childsView.setVisibility(VISIBLE);
                } else {
                    childsView.setVisibility(GONE);
                }
                if (onExpendedListener != null) {
                    onExpendedListener.onExpandedListener(isExpanded);
                }
            }
        });
    }

    /**
     * Rebinds the whole group on every call. When buyOrNot is false the header is hidden and only
     * the children render. The isExpanded argument sets the flag, arrow and child visibility.
     */
    public void setData(PayCourseBean.ChapterListBean item, List<PayMusicInfo> allChilds, PayMusicInfo playingItem, boolean isExpanded, boolean isAudio, boolean buyOrNot) {

        // The caller's value wins over any local toggle; e.g. a group the user collapsed reopens
        // if setData is called with true.
        this.isExpanded = isExpanded;

        groupTitle.setText(item.getTitle());
        groupArrow.setImageResource(isExpanded ? R.drawable.icon_expanded : R.drawable.icon_collapse);
        childsView.setVisibility(isExpanded ? VISIBLE : GONE);

        // Header colours are picked directly from the night-theme check, one fixed colour set per
        // theme.
        if (buyOrNot) {
            groupView.setVisibility(VISIBLE);

            if (ThemeSettingsHelper.getInstance().isNightTheme()) {
                groupTitle.setTextColor(mContext.getResources().getColor(R.color.night_black33));
                groupArrow.setColorFilter(mContext.getResources().getColor(R.color.night_black55));
                groupView.findViewById(R.id.group_line).setBackgroundColor(mContext.getResources().getColor(R.color.night_bluegrey1));
                ((ImageView) groupView.findViewById(R.id.group_point)).setColorFilter(mContext.getResources().getColor(R.color.night_red));

            } else {
                groupTitle.setTextColor(mContext.getResources().getColor(R.color.black33));
                groupArrow.setColorFilter(mContext.getResources().getColor(R.color.black55));
                groupView.findViewById(R.id.group_line).setBackgroundColor(mContext.getResources().getColor(R.color.bluegrey1));
                ((ImageView) groupView.findViewById(R.id.group_point)).setColorFilter(mContext.getResources().getColor(R.color.red));

            }
        } else {
            groupView.setVisibility(GONE);
        }

        // Every call discards and re-inflates all child rows, so old row listeners are dropped and
        // the cost grows with the list size.
        childsView.removeAllViews();
        for (int i = 0; i < allChilds.size(); i++) {
            final PayMusicInfo musicInfo = allChilds.get(i);
            View v = LayoutInflater.from(getContext()).inflate(R.layout.pay_audio_dir_child_layout, null, false);
            TextView title = (TextView) v.findViewById(R.id.title_view);
            title.setText(musicInfo.getTitle());
            // Matching uses PayMusicInfo.equals; with a null playingItem no colour is set and rows
            // keep the layout's text colour.
            if (playingItem != null) {
                if (playingItem.equals(musicInfo)) {
                    title.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(mContext, R.color.red));
                } else {
                    title.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(mContext, R.color.black66));
                }
            }

            // Audio lists hide the status icon. Otherwise previewAllowed 0 shows a grey lock, and
            // any other value shows a red try icon: the video variant for contentType 1 and the
            // audio variant for everything else.
            if (isAudio) {
                v.findViewById(R.id.buy_status).setVisibility(GONE);
            } else {
                v.findViewById(R.id.buy_status).setVisibility(VISIBLE);
                ImageView vAudioLock = (ImageView) v.findViewById(R.id.buy_status);

                if (musicInfo.getPreviewAllowed() == 0) {
                    vAudioLock.setImageResource(R.drawable.pay_lock);
                    vAudioLock.setColorFilter(ThemeSettingsHelper.getInstance().getThemeColorValue(mContext, R.color.blackbb));
                } else {
                    vAudioLock.setImageResource(musicInfo.getContentType() == 1 ? R.drawable.icon_course_video_try : R.drawable.icon_course_audio_try);
                    vAudioLock.setColorFilter(ThemeSettingsHelper.getInstance().getThemeColorValue(mContext, R.color.red));
                }
            }
            // Only the last row drops its divider; e.g. with three children, rows 0 and 1 show one
            // and row 2 does not.
            if (i == allChilds.size() - 1) v.findViewById(R.id.divider_line).setVisibility(GONE);
            else {
                View line = v.findViewById(R.id.divider_line);
                line.setVisibility(VISIBLE);
                line.setBackgroundColor(getResources().getColor(ThemeSettingsHelper.getInstance().isNightTheme() ? R.color.night_blackbb : R.color.bluegrey0));
            }

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // musicInfo is captured per iteration, so each row reports its own item.
                    if (onMusicClickListener != null) onMusicClickListener.onMusicClick(musicInfo);
                }
            });
            childsView.addView(v);
        }
    }

    public void setOnExpendedListener(OnExpendedListener onExpendedListener) {
        this.onExpendedListener = onExpendedListener;
    }

    public void setOnMusicClickListener(OnMusicClickListener onMusicClickListener) {
        this.onMusicClickListener = onMusicClickListener;
    }

    public interface OnMusicClickListener {
        void onMusicClick(PayMusicInfo item);
    }

    public interface OnExpendedListener {
        void onExpandedListener(boolean isExpand);
    }

}
