/*
 * Shows the chosen pictures in a RecyclerView: one image cell per selected item, followed by a
 * single trailing add cell while fewer than maxCount are chosen. getItemCount and getItemViewType
 * together fix that layout. Positions below pics.size() are image cells of type 1, and the extra
 * slot is type 2. Tapping an image opens the shared preview on the selected list. Tapping its
 * delete button removes the entry from the manager's selected list, renumbers the rest and
 * notifies adapters. The add cell and the delete button both report to an optional
 * OnPicsActionListener.
 */
package com.netease.nr.biz.input;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.utils.validation.DataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 已选图片列表,数量未达上限时末尾显示添加项
 */
public class PicsSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced wholesale by setPics; binding reads it by position, so it has to stay in step with
     * getItemCount.
     */
    private List<PicsSelectItem> pics = new ArrayList<>();
    private OnPicsActionListener listener;
    /**
     * Upper bound on chosen pictures; once pics.size() reaches it the add cell is dropped from the
     * count.
     */
    private final int maxCount;

    public PicsSelectAdapter(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (2 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f8, parent, false);
            return new AddViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f7, parent, false);
            return new ImageViewHolder(view);
        }
        // Only reached for a view type other than 1 or 2, which getItemViewType never returns.
        return null;
    }

    /**
     * Desc: 绑定子ViewHolder功能
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The size check excludes the add slot, which sits one past the end of pics; a null entry
        // leaves a recycled cell showing whatever image it held before.
        if (holder instanceof ImageViewHolder && position < pics.size() && pics.get(position) != null) {
            ((ImageViewHolder) holder).image.loadImageFromFile(null, new File(pics.get(position).getPath()), false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 pictures, positions 0 to 2 return 1 and position 3, the add slot,
        // returns 2.
        if (position < pics.size()) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        // Example: maxCount 9 with 3 pictures gives 4 items; with 9 pictures it gives 9 and no add
        // slot.
        if (pics.size() < maxCount) {
            return pics.size() + 1;
        }
        return pics.size();
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later edits to that list show
     * after the next notify.
     */
    public void setPics(List<PicsSelectItem> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    public void setListener(OnPicsActionListener listener) {
        this.listener = listener;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        final NTESImageView2 image;
        final ImageView deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(com.netease.vopen.R.id.image);
            deleteButton = itemView.findViewById(R.id.lx);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder has no current adapter position, for instance
                    // after a data change not yet laid out, so the tap is dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Preview mode 1 pages over the selected pictures, so the adapter position
                        // doubles as the index into that list.
                        PicsSelectManager.startPicsPreview(v.getContext(), position, 1);
                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Edits the list returned by the manager, not the adapter's pics field;
                        // this view only catches up through notifyAdapters.
                        List<PicsSelectItem> allDatas = PicsSelectManager.getSelectedPics();
                        if (DataUtils.getListSize(allDatas) > position && position >= 0) {
                            // Example: removing index 1 from numbers 1,2,3 leaves two items that
                            // the loop renumbers 1,2, keeping numbers 1-based and without gaps.
                            allDatas.remove(position);
                            //修正选中序号
                            for (int i = 0; i < allDatas.size(); i++) {
                                PicsSelectItem j = allDatas.get(i);
                                j.setNumber(i + 1);
                            }
                            PicsSelectManager.notifyAdapters(false);
                        }
                    }
                    // The listener hears about the close tap even when the position was stale and
                    // nothing was removed.
                    if (listener != null) {
                        listener.onCloseClick(view);
                    }
                }
            });
            CommonManager.getInstance().getDeviceManager().applyImageDrawable(deleteButton, R.drawable.afd);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick(v);
                    }
                }
            });
            ImageView addImageView = itemView.findViewById(com.netease.vopen.R.id.image);
            CommonManager.getInstance().getDeviceManager().applyImageDrawable(addImageView, R.drawable.afa);
        }
    }

    /**
     * Callbacks for the add cell and for an image's delete button; each receives the tapped view.
     */
    public interface OnPicsActionListener {

        void onAddClick(View v);

        void onCloseClick(View v);
    }
}
