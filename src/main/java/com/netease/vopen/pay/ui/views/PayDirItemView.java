/*
 * Shows one entry of a course directory: title, duration, a "current" label and a status icon for
 * lock or preview. setData fills the text from a PayMusicInfo, applies the selected style, then
 * chooses the status icon. The icon is hidden when the course is bought (buyOrNot == 1); otherwise
 * it depends on whether the item allows preview. setStyle switches between showing the current
 * label or the duration, changes the background and starts or cancels the playing animation, and
 * can be called alone to change selection without rebinding.
 */
package com.netease.vopen.pay.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMediaInfo;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.utils.DateUtil;
import com.netease.vopen.utils.ImageUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;

/**
 * <p>
 * 目录中的单元视图.
 */
public class PayDirItemView extends RelativeLayout {

    private TextView titleView = null;
    private TextView currentView = null;
    private TextView timeView = null;
    private ImageView statusView = null;
    private Animation playingAnim = null;
    /**
     * Used to load the playing animation and for theme colour lookups.
     */
    private Context mContext = null;

    private View itemView = null;

    public PayDirItemView(Context context) {
        super(context);
        mContext = context;

        // Inflated into this view before initUI, so initUI's findViewById calls resolve against
        // the layout's views; both constructors keep this order.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_dir_item_layout, this);

        initUI();
    }

    public PayDirItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(getContext()).inflate(R.layout.pay_dir_item_layout, this);

        initUI();
    }

    protected void initUI() {

        itemView = findViewById(R.id.item_view);
        titleView = (TextView) findViewById(R.id.video_title);
        timeView = (TextView) findViewById(R.id.video_time);
        currentView = (TextView) findViewById(R.id.current);
        statusView = (ImageView) findViewById(R.id.status_icon);

        // Any exception while loading the animation is swallowed, leaving playingAnim at null.
        try {
            playingAnim = AnimationUtils.loadAnimation(mContext, R.anim.playing);
        } catch (Exception e) {
        }

        ThemeSettingsHelper.getInstance().setTextViewColor(titleView, R.color.black33);
        ThemeSettingsHelper.getInstance().setTextViewColor(timeView, R.color.black99);
        ThemeSettingsHelper.getInstance().setTextViewColor(currentView, R.color.red);
    }

    public void setData(PayCourseBean bean, PayMusicInfo item, boolean selected) {
        titleView.setText(item.getTitle());
        if (item.getMediaInfoList() != null) {
            // Duration comes from the first media entry; with a null list the time text is not
            // touched.
            PayMediaInfo info = item.getMediaInfoList().get(0);
            timeView.setText(DateUtil.getTimeBySeconds(info.getDuration()));
        }
        ImageUtil.getUrl(item.getArtUrl(), 250, 158);
        setStyle(selected);

        if (bean.getCourseInfo().getBuyOrNot() == 1) {
            statusView.setVisibility(GONE);
        } else {
            // The lock branch clears the colour filter first, so a red tint applied to this icon
            // by an earlier preview bind does not carry over to the lock image.
            if (item.getPreviewAllowed() == 1) {
                statusView.setImageResource(R.drawable.icon_course_video_try);
                statusView.setColorFilter(ThemeSettingsHelper.getInstance().getThemeColorValue(mContext, R.color.red));
            } else {
                statusView.clearColorFilter();
                ThemeSettingsHelper.getInstance().setImageViewSrc(statusView, R.drawable.pay_video_lock);
            }
        }
    }

    /**
     * Selected shows the current label in place of the duration and uses the selected background;
     * unselected reverses both.
     */
    public void setStyle(boolean selected) {
        if (selected) {
            currentView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.GONE);
            ThemeSettingsHelper.getInstance().setViewBackground(itemView, R.drawable.dir_item_selected_bg);
            playingAnim.startNow();
        } else {
            currentView.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            ThemeSettingsHelper.getInstance().setViewBackground(itemView, R.drawable.dir_item_unselected_bg);
            playingAnim.cancel();
        }
    }
}
