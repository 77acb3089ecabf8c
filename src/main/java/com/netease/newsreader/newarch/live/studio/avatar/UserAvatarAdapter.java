/*
 * Shows a row of small round avatar images, one per image URL. The adapter copies the given list
 * once and builds each cell in code as a 20dp square image view drawn as a circle. It binds the
 * URL at each position. SpaceDecoration adds a 4dp gap before every item except the first, so gaps
 * fall only between avatars.
 */
package com.netease.newsreader.newarch.live.studio.avatar;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of round user avatars (the users who paid for a live room).
 */
public class UserAvatarAdapter extends RecyclerView.Adapter<UserAvatarAdapter.AvatarHolder> {

    private static final int AVATAR_SIZE_DP = 20;

    /**
     * Own copy of the URLs; the constructor is its only writer, so the row is fixed once built.
     */
    private final List<String> avatars = new ArrayList<>();

    public UserAvatarAdapter(List<String> avatars) {
        // A null list gives an empty row with zero items rather than failing.
        if (avatars != null) {
            this.avatars.addAll(avatars);
        }
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NTESImageView2 imageView = new NTESImageView2(parent.getContext());
        int size = (int) DisplayUtils.dpToPx(parent.getResources(), AVATAR_SIZE_DP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setRoundAsCircle(true);
        return new AvatarHolder(imageView);
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        holder.imageView.loadImage(avatars.get(position));
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    /**
     * Keeps the image view typed so binding needs no cast; it is the same object as the holder's
     * item view.
     */
    static class AvatarHolder extends RecyclerView.ViewHolder {

        final NTESImageView2 imageView;

        AvatarHolder(NTESImageView2 imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    /**
     * Space between the avatars of the row.
     */
    public static class SpaceDecoration extends RecyclerView.ItemDecoration {

        private static final int SPACE_DP = 4;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item (position 0) gets no offset, and neither does a view with no adapter
            // position, which reports -1 (NO_POSITION).
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.left = (int) DisplayUtils.dpToPx(parent.getResources(), SPACE_DP);
            }
        }
    }
}
