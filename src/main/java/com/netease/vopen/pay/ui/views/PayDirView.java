/*
 * Shows a course's content list as a horizontal RecyclerView strip backed by PayDirScrollAdapter,
 * with a header button that shows the item count. setData stores the course and current item, then
 * either rebinds fully through setUI or refreshes in place through updateUI. updateUI uses the
 * previous current item's index to scroll in the direction the selection moved. Item taps pass
 * bought courses or preview-allowed items to OnChooseVideoListsner and show a pay toast for the
 * rest. Child views are bound in onFinishInflate, so the other methods rely on it having run.
 */
package com.netease.vopen.pay.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.pay.adapter.PayDirScrollAdapter;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.utils.ToastUtil;

/**
 * <p>
 * Video dir UI here.
 */
public class PayDirView extends RelativeLayout {

    private Context mContext = null;
    private RecyclerView courseView = null;
    private TextView allCourseTv = null;
    private TextView moreButton = null;

    private OnChooseVideoListsner onChooseVideoListsner = null;
    /**
     * detailBean and currentBean are state shared by setUI and updateUI, which read these fields
     * rather than taking parameters.
     */
    private PayCourseBean detailBean = null;
    private PayMusicInfo currentBean = null;

    /**
     * One adapter per view, created in each constructor and reused across every rebind.
     */
    private PayDirScrollAdapter adapter = null;

    public PayDirView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.pay_dir_layout, this);
        adapter = new PayDirScrollAdapter(context);
    }

    public PayDirView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.pay_dir_layout, this);
        adapter = new PayDirScrollAdapter(context);
    }

    public PayDirView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.pay_dir_layout, this);
        adapter = new PayDirScrollAdapter(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        allCourseTv = (TextView) findViewById(R.id.title);
        moreButton = (TextView) findViewById(R.id.all_course);
        courseView = (RecyclerView) findViewById(R.id.all_course_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        courseView.setLayoutManager(layoutManager);
    }

    public void setData(final PayCourseBean detailBean, PayMusicInfo currentBean, boolean full) {

        this.detailBean = detailBean;

        // Read before currentBean is replaced; indexOf gives -1 when there was no previous item or
        // it is not in the list. E.g. moving from item 2 to item 3 gives lastIndex 2.
        int lastIndex = this.currentBean != null ? detailBean.getContentList().indexOf(this.currentBean) : -1;

        this.currentBean = currentBean;

        if (full) {
            setUI();

        } else {
            updateUI(lastIndex);
        }

        // A fresh listener is installed on each call and captures this call's detailBean, so taps
        // always use the most recently supplied course.
        adapter.setOnItemClickListener(new PayDirScrollAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PayMusicInfo musicInfo) {
                if (detailBean == null) {
                    return;
                }
                if (detailBean.getCourseInfo().getBuyOrNot() == 1) {
                    onChooseVideoListsner.onChooseVideoListsner(musicInfo);
                } else if (musicInfo.getPreviewAllowed() == 1) {
                    onChooseVideoListsner.onChooseVideoListsner(musicInfo);
                } else {
                    ToastUtil.showToastShort(R.string.pay_to_pre);
                }
            }
        });
    }

    public void setUI() {
        adapter.setData(detailBean, currentBean);
        courseView.setAdapter(adapter);

        // The all_course format string receives the number of content items.
        moreButton.setText(String.format(mContext.getString(R.string.all_course), detailBean.getContentList().size()));

        // Scrolls to one item before the current one for context; e.g. index 4 scrolls to position
        // 3, while index 0 scrolls to 0.
        int index = detailBean.getContentList().indexOf(currentBean);
        if (index > 0) {
            courseView.scrollToPosition(index - 1);
        } else {
            courseView.scrollToPosition(index);
        }
    }

    public void updateUI(int lastIndex) {

        adapter.setData(detailBean, currentBean);

        // The first refresh attaches the adapter; later ones only notify it, keeping the existing
        // scroll state.
        if (courseView.getAdapter() == null) {
            courseView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        int index = detailBean.getContentList().indexOf(currentBean);

        // For items strictly inside the list, scroll one step past the current item in the
        // direction of travel. Moving from 2 to 3 scrolls to 4, and moving from 5 to 4 scrolls to
        // 3. An unchanged index does not scroll, and the first or last item scrolls to itself.
        if (index > 0 && index < detailBean.getContentList().size() - 1) {
            if (lastIndex > index) courseView.scrollToPosition(index - 1);
            else if (lastIndex < index) courseView.scrollToPosition(index + 1);
        } else {
            courseView.scrollToPosition(index);
        }
    }

    /**
     * moreButton is assigned in onFinishInflate, so this must be called after inflation.
     */
    public void setOnChooseMoreListenr(OnClickListener listener) {
        moreButton.setOnClickListener(listener);
    }

    public void setOnChooseVideoListsner(OnChooseVideoListsner listsner) {
        onChooseVideoListsner = listsner;
    }

    /**
     * Applies theme colours to the strip background and to both the title and count text.
     */
    public void onApplyTheme(ThemeSettingsHelper helper) {
        helper.setViewBackground(this, R.color.backageground);
        helper.setTextViewColor(allCourseTv, R.color.black66);
        helper.setTextViewColor(moreButton, R.color.black66);
    }

    public static interface OnChooseVideoListsner {
        void onChooseVideoListsner(PayMusicInfo item);

    }


}
