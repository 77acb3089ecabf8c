/*
 * Turns a list of FollowUserInfoBean items into rows, picking one of two item holders per position
 * and giving the header a String-typed holder. getBasicItemType marks a position as type 1 when
 * its bean reports isFollowMore, and createItemHolder maps type 1 to SubjectFollowHolder and every
 * other type to FollowUserHolder. The header always uses FollowMoreHolder.
 */
package com.netease.nr.biz.pc.newfollow.adapter;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.SubjectFollowHolder;
import com.netease.nr.biz.pc.newfollow.adapter.holder.FollowMoreHolder;
import com.netease.nr.biz.pc.newfollow.adapter.holder.FollowUserHolder;
import com.netease.nr.biz.pc.newfollow.bean.FollowUserInfoBean;

/**
 * 关注用户
 */
public class FollowUserAdapter extends ListAdapter2<FollowUserInfoBean, String> {
    public FollowUserAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // Type 1 is produced only by getBasicItemType below, so the two methods must agree on this
        // number.
        if (viewType == 1) {
            return new SubjectFollowHolder(imageManager, parent);
        }
        return new FollowUserHolder(imageManager, parent);
    }

    @Override
    public int getBasicItemType(int position) {
        FollowUserInfoBean bean = getItemAt(position);
        // A null item at a position falls back to type 0 and so gets a FollowUserHolder.
        if (bean != null && bean.isFollowMore()) {
            return 1;
        }
        return 0;
    }

    @Override
    public BaseViewHolder<String> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // viewType is ignored here, so every header type gets the same holder.
        return new FollowMoreHolder(imageManager, parent);
    }
}
