/*
 * Abstract base for the course content list adapters. It holds the context and inflater that
 * subclasses use to build rows, along with a section bean and two holder bases. Section holders
 * bind a whole SectionBean with its expanded flag and position, while child holders bind one
 * PayMusicInfo entry.
 */
package com.netease.vopen.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;

import java.util.List;

/*
* 课程内容列表的适配器，包括音频和视频列表
* */
public abstract class CourseContentBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * Subclasses decide here whether rows are grouped under section headers or shown as one flat
     * list of child rows.
     */
    public abstract boolean showSection();

    public CourseContentBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    static public class SectionBean {
        public PayCourseBean.ChapterListBean data;
        public List<PayMusicInfo> childList;
        /**
         * Flipped by the header click and read on each bind, so the open or closed state stays
         * with the bean.
         */
        public boolean isExpanded;
    }

    public abstract class SectionHolder extends RecyclerView.ViewHolder {

        protected View mRootView;

        public SectionHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
        }

        public abstract void updateUI(boolean expanded, int position, CourseContentBaseAdapter.SectionBean data);
    }

    public abstract static class ChildHolder extends RecyclerView.ViewHolder {

        protected View mRootView;

        public ChildHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
        }

        public abstract void updateUI(PayMusicInfo data);
    }
}
