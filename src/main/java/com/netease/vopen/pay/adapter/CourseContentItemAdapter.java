/*
 * Builds a course content list that shows either expandable section rows or, when there is exactly
 * one section, that section's items as flat rows. showSection drives item count, holder creation
 * and binding together, so the three stay in the same mode while the list is unchanged. In section
 * mode each CourseSectionHolder rebuilds its child rows on every bind through the subclass's
 * getChildHolder, and a header click flips the shared isExpanded flag on the bean. Subclasses
 * supply the child row type and reuse showStudyPercent and isAudioPlayEnd to render study
 * progress.
 */
package com.netease.vopen.pay.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.utils.ThemeSettingsHelper;

import java.util.List;

/*
* 课程内容列表的适配器，包括音频和视频列表
* */
public abstract class CourseContentItemAdapter extends CourseContentBaseAdapter {

    protected PayCourseBean.CourseInfoBean mCourseInfo;
    /**
     * Sections as given by the caller; if this list or the course info is null, the list shows no
     * rows.
     */
    protected List<SectionBean> mSectionList;
    protected OnChildItemClickListener onChildItemClickListener; // 条目点击事件

    public CourseContentItemAdapter(Context context, PayCourseBean.CourseInfoBean courseInfo, List<SectionBean> sectionList) {
        super(context);
        mCourseInfo = courseInfo;
        mSectionList = sectionList;
    }

    @Override
    public boolean showSection() {
        // A null or empty list falls through to true; only a list of exactly one section switches
        // to the flat layout.
        if (mSectionList != null && mSectionList.size() == 1) {
            return false;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // In flat mode the count is the child count of the first section rather than the number of
        // sections.
        if (mCourseInfo != null && mSectionList != null) {
            if (showSection()) {
                return mSectionList.size();
            } else {
                return mSectionList.get(0).childList.size();
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row in one adapter is of the kind chosen by
        // showSection when the holder is created.
        if (showSection()) {
            View view = View.inflate(parent.getContext(), R.layout.pay_course_dtl_item_group, null);
            RecyclerView.ViewHolder holder = new CourseSectionHolder(view);
            return holder;
        } else {
            return getChildHolder();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CourseSectionHolder) {
            // The label index comes from indexOf, which returns the first match, so a SectionBean
            // listed twice gets the first position's number both times.
            SectionBean data = mSectionList.get(position);
            ((CourseSectionHolder) holder).updateUI(data.isExpanded, mSectionList.indexOf(data), data);
        } else if (holder instanceof ChildHolder) {
            // Flat mode reads only section 0, the single section that made showSection false.
            PayMusicInfo data = mSectionList.get(0).childList.get(position);
            ((ChildHolder) holder).updateUI(data);
        }
    }

    /**
     * 设置 已学习百分比
     *
     * @param studyPercentTv 已学习百分比的控件
     * @param payMusicInfo   pay V1列表中条目的综合类
     */
    public void showStudyPercent(TextView studyPercentTv, PayMusicInfo payMusicInfo) {
        // A study duration of zero leaves the text empty rather than showing 0%.
        if (payMusicInfo.getStudyDuration() == 0) {
            studyPercentTv.setText("");
        } else {
            // Durations within one unit of each other count as finished and show the played label
            // instead of a percentage.
            if (isAudioPlayEnd(payMusicInfo.getStudyDuration(), (int) payMusicInfo.getDuration())) {  //判断音频是否听完
                studyPercentTv.setText(studyPercentTv.getContext().getString(R.string.pay_study_played));
            } else {
                // Example: a study duration of 30 and a duration of 120 give 3000 / 120 = 25,
                // shown as the pay_study_duration string for 25 followed by "%"; Math.ceil rounds
                // any fractional quotient up.
                int ratio = (int) Math.ceil(payMusicInfo.getStudyDuration() * 100 / payMusicInfo.getDuration());
                studyPercentTv.setText(studyPercentTv.getContext().getString(R.string.pay_study_duration, ratio) + "%");

            }
        }
    }

    /**
     * Header row for one section; its childLayout holds child rows that are newly created on each
     * bind rather than recycled.
     */
    public class CourseSectionHolder extends SectionHolder {

        public View groupItem;
        public ImageView dotImg;
        public ImageView arrowImg;
        public TextView sectionTv;
        public TextView titleTv;
        public LinearLayout childLayout;
        public View devider;

        public CourseSectionHolder(View itemView) {
            super(itemView);
            this.groupItem = itemView.findViewById(R.id.pay_course_dtl_group_layout);
            this.dotImg = (ImageView) itemView.findViewById(R.id.pay_course_dtl_group_dot_img);
            this.arrowImg = (ImageView) itemView.findViewById(R.id.pay_course_dtl_group_img);
            this.sectionTv = (TextView) itemView.findViewById(R.id.pay_course_dtl_group_section_tv);
            this.titleTv = (TextView) itemView.findViewById(R.id.pay_course_dtl_group_title_tv);
            this.childLayout = (LinearLayout) itemView.findViewById(R.id.pay_course_dtl_child_layout);
            // Clears any children the inflated layout brings, so the only rows present are those
            // added in updateUI.
            this.childLayout.removeAllViews();
            this.devider = itemView.findViewById(R.id.pay_course_dtl_group_divider);
            applyTheme();
        }

        private void applyTheme() {
            ThemeSettingsHelper cf = ThemeSettingsHelper.getInstance();
            cf.setImageViewColorFilter(dotImg, R.color.red);
            cf.setViewBackground(groupItem, R.drawable.base_item_selector);
            cf.setTextViewColor(sectionTv, R.color.black33);
            cf.setTextViewColor(titleTv, R.color.black33);
            cf.setViewBackgroundColor(devider, R.color.bluegrey1);
        }

        @Override
        public void updateUI(boolean expanded, int position, final SectionBean data) {
            if (data == null) {
                return;
            }
            // Theme colors are reapplied on each bind so the row follows ThemeSettingsHelper's
            // current settings.
            applyTheme();
            PayCourseBean.ChapterListBean sectionData = data.data;
            this.groupItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the bean, not on the holder, so the state stays with the
                    // section when this holder is reused for another position.
                    data.isExpanded = !data.isExpanded;
                    setViewExpanded(data.isExpanded);
                }
            });
            // Sections are numbered from 1: position 0 is shown with the pay_section string
            // formatted with 1.
            sectionTv.setText(mRootView.getResources().getString(R.string.pay_section, position + 1));
            titleTv.setText(sectionData.getTitle());
            // Old child rows are discarded and new ones created, one getChildHolder call per
            // child; tagging each view with its holder lets code holding only the view reach the
            // holder.
            childLayout.removeAllViews();
            for (int i = 0; i < data.childList.size(); i++) {
                ChildHolder holder = getChildHolder();
                holder.itemView.setTag(holder);
                childLayout.addView(holder.itemView);
                holder.updateUI(data.childList.get(i));
            }

            // Visibility follows the expanded argument, which onBindViewHolder takes from
            // data.isExpanded.
            setViewExpanded(expanded);
        }

        /**
         * 展开/折叠条目
         *
         * @param curEpanded 布尔值表示展开/折叠
         */
        public void setViewExpanded(boolean curEpanded) {
            // Collapsing uses GONE, so hidden child rows take no space under the header.
            if (curEpanded) {
                arrowImg.setImageResource(R.drawable.icon_expanded);
                childLayout.setVisibility(View.VISIBLE);
            } else {
                arrowImg.setImageResource(R.drawable.icon_collapse);
                childLayout.setVisibility(View.GONE);
            }
            ThemeSettingsHelper.getInstance().setImageViewColorFilter(arrowImg, R.color.black99);
        }

    }

    // 条目点击的接口
    public interface OnChildItemClickListener {

        void onChildItemClick(PayMusicInfo data);
    }

    /**
     * 设置各条目的点击事件
     *
     * @param listener 各条目点击的监听
     */
    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        onChildItemClickListener = listener;
    }

    /**
     * 判断音频是否已经听完
     *
     */
    public static boolean isAudioPlayEnd(int studayDuration, int duration) {
        // Example: 119 against 120 differs by 1 and counts as ended, while 118 does not; the check
        // is symmetric, so a study duration one past the end also counts.
        if (Math.abs(studayDuration - duration) <= 1) {
            return true;
        }
        return false;
    }

    /**
     * Called once per child row in section mode and once per row in flat mode, and each returned
     * itemView is added to a parent, so every call needs a new view.
     */
    public abstract ChildHolder getChildHolder();

}
