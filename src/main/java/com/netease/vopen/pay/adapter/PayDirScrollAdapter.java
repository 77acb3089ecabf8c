/*
 * Shows every track of a course as a flat list of PayDirItemViews, flagging the one equal to the
 * current track. setData only stores the course and the current track and does not notify the
 * RecyclerView. Each bind passes the course, the track and that flag to the item view, and sets a
 * click handler that forwards the track to the adapter's listener.
 */
package com.netease.vopen.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.pay.ui.views.PayDirItemView;

public class PayDirScrollAdapter extends RecyclerView.Adapter<PayDirScrollAdapter.ViewHolder> {

    private PayCourseBean detailBean = null;
    private PayMusicInfo currentBean = null;
    private OnItemClickListener onItemClickListener = null;

    private LayoutInflater mInflater;
    private Context mContext;

    public PayDirScrollAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setData(PayCourseBean detailBean, PayMusicInfo currentBean) {
        this.detailBean = detailBean;
        this.currentBean = currentBean;
    }

    @Override
    public int getItemCount() {
        // Zero until setData supplies a course. After that, the course's content list must be
        // non-null.
        return detailBean == null ? 0 : detailBean.getContentList().size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PayDirItemView payDirItemView  = (PayDirItemView)holder.itemView;
        final PayMusicInfo bean = detailBean.getContentList().get(position);
        // Uses PayMusicInfo.equals, so a null current track flags no item.
        payDirItemView.setData(detailBean, bean, bean.equals(currentBean));
        // Replaced on each bind so a reused view forwards the track it now shows. The listener is
        // checked at click time.
        payDirItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( onItemClickListener != null )
                    onItemClickListener.onItemClick(bean);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PayDirItemView payDirItemView = new PayDirItemView(mContext);
        return new ViewHolder(payDirItemView);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(PayMusicInfo music);
    }

}
