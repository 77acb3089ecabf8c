/*
 * Shows the shared picture selection as a grid whose first cell is an add tile, followed by one
 * cell per picture in the static list from PicsSelectManager.getPics, so every adapter position is
 * one ahead of its list index. Binding loads each picture from its file path, writes a 1-based
 * order back into the item and shows the item's number as a badge. Taps on the add tile and on a
 * picture's delete view go to the listener set by setListener. Tapping a picture opens the preview
 * screen directly.
 */
package com.netease.nr.biz.input;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;

import java.io.File;
import java.util.List;

public class PicsSelectAdapter2 extends RecyclerView.Adapter {
    private ImageManager imageLoader;
    private OnItemActionListener listener;
    /**
     * This is the same list object the manager clears and fills, so its changes show up here after
     * the next notify.
     */
    private final List<PicsSelectItem> items = PicsSelectManager.getPics();

    public interface OnItemActionListener {
        void onAddClick();
        void onRemoveClick(int position);
    }

    public PicsSelectAdapter2(ImageManager imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 1 is the add tile at position 0 and 2 is every
        // picture cell; the default branch is not reached with those values.
        switch (viewType) {
            case 1:
            {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f5, parent, false);
                return new AddViewHolder(view);
            }
            case 2:
            {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f4, parent, false);
                return new PicViewHolder(view);
            }
            default:
            {
                return null;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PicViewHolder) {
            PicViewHolder picViewHolder = (PicViewHolder) holder;
            int size = items.size();
            // 由于最前面插入了一个+图标section
            position = position - 1;
            // Position was shifted past the add tile just above, so adapter position 3 maps to
            // list index 2, which then gets order 3; a bind past the list end returns without
            // touching the cell.
            if (size <= position) {
                return;
            }
            PicsSelectItem item = items.get(position);
            // Blanks the reused holder first, so an earlier picture doesn't linger while the file
            // loads or when the path is empty.
            picViewHolder.image.setImageResource(android.R.color.white);
            // Items with an empty path keep the white cell and the holder's previous badge, and
            // their order is not rewritten.
            if (!TextUtils.isEmpty(item.getPath())) {
                picViewHolder.image.loadImageFromFile(imageLoader, new File(item.getPath()), false);
                items.get(position).setOrder(position + 1);
                // A positive number shows as text on the filled badge; zero or less shows the
                // empty badge with no text.
                if (item.getNumber() > 0) {
                    picViewHolder.countView.setText(String.valueOf(item.getNumber()));
                    picViewHolder.countView.setBackgroundResource(R.drawable.d5);
                } else {
                    picViewHolder.countView.setText("");
                    picViewHolder.countView.setBackgroundResource(R.drawable.d4);
                }
            }
        }
    }

    /**
     * Always at least one, so an empty selection still shows the add tile.
     */
    @Override
    public int getItemCount() {
        // 最前面加入一个+图标section
        return items.size() + 1;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    class PicViewHolder extends RecyclerView.ViewHolder {
        NTESImageView2 image;
        View deleteView;
        TextView countView;
        public PicViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(com.netease.vopen.R.id.image);
            countView = itemView.findViewById(R.id.b6p);
            deleteView = itemView.findViewById(R.id.b6b);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Subtracts one so the preview index matches the list index, skipping the
                        // add tile.
                        PicsSelectManager.startPicsPreview(v.getContext(), getAdapterPosition() - 1, 0);
                    }
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the raw adapter position, which still counts the add tile at 0,
                    // unlike the preview tap above; a null listener makes the tap do nothing.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && listener != null) {
                        listener.onRemoveClick(pos);
                    }
                }
            });
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }
}
