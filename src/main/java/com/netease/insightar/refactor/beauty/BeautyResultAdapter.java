/*
 * Shows beauty result items as a name plus an image. The image url depends on whether the row is
 * at the stored selected index (-1 for none). setItems and setSelectedPosition only store values
 * and redraw nothing themselves. A click passes the holder's current adapter position to
 * OnBeautyItemClickListener, which is called without a null check and so has to be set before a
 * row is clicked.
 */
package com.netease.insightar.refactor.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.insightar.R;
import com.netease.insightar.entity.ArInsightBeautyResultItem;
import com.netease.insightar.util.ThumbnailCache;

import java.util.List;

public class BeautyResultAdapter extends RecyclerView.Adapter{

    private List<ArInsightBeautyResultItem> items;

    private ThumbnailCache imageLoader;

    /**
     * -1 means nothing is selected; getSelectedItem then returns null.
     */
    private int selectedPosition = -1;

    private OnBeautyItemClickListener listener;

    private final LayoutInflater inflater;

    public BeautyResultAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.imageLoader = ThumbnailCache.getInstance();
    }

    public ArInsightBeautyResultItem getSelectedItem(){
        // Any value other than -1 has to be a valid index into items, or get throws.
        return items != null && selectedPosition != -1 ? items.get(selectedPosition) : null;
    }

    @NonNull
    public BeautyViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BeautyViewHolder(inflater.inflate(R.layout.insight_ar_item_beauty, null));
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }


    public void setOnItemClickListener(OnBeautyItemClickListener listener){
        this.listener = listener;
    }

    public void bindHolder(@NonNull BeautyViewHolder holder, int position) {
        // Both the item and the highlight use the holder's adapter position rather than the
        // position argument.
        holder.bind(getItem(holder.getAdapterPosition()), holder.getAdapterPosition(), selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it matches the row's current place in the
                // list.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    public void setItems(List<ArInsightBeautyResultItem> items) {
        this.items = items;
    }

    public ArInsightBeautyResultItem getItem(int pos){
        return items == null ? null : items.get(pos);
    }

    public interface OnBeautyItemClickListener {
        void onItemClick(int position);
    }

    public class BeautyViewHolder extends RecyclerView.ViewHolder{
        private ImageView logoView;
        private TextView nameView;

        public BeautyViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.name);
            this.logoView = itemView.findViewById(R.id.logo);
        }

        public void bind(final ArInsightBeautyResultItem item, int position, int selectedPosition){
            nameView.setText(item.getName());
            logoView.setTag(item);
            // For example, with selectedPosition 2, row 2 loads its selected image url and every
            // other row loads its normal image url.
            String url = position == selectedPosition ? item.getSelectedImageUrl() : item.getNormalImageUrl();
            imageLoader.loadBitmap(url, new ThumbnailCache.LoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if(bitmap == null){
                        return;
                    }
                    // A reference comparison with the item tagged above keeps a late bitmap for
                    // this holder's earlier item from showing.
                    if (logoView.getTag() == item) {
                        logoView.setImageBitmap(bitmap);
                    }
                }
            },true);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BeautyViewHolder) holder, position);
    }

}
