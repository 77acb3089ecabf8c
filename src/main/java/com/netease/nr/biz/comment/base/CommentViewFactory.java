/*
 * Contract for the comment list: it maps each comment bean to an integer item type, creates the
 * view holder for a given type, and supplies the comments grouped in a map under integer keys,
 * with each group a list of beans.
 */
package com.netease.nr.biz.comment.base;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;

import java.util.List;
import java.util.Map;

/**
 * 评论列表分类组件创建类
 */
public interface CommentViewFactory {

    /**
     * 分类组件创建
     *
     * @param imageManager 图片加载管理
     * @param itemType     item分类
     */
    BaseViewHolder createViewHolder(ImageManager imageManager, ViewGroup parent, int itemType);

    /**
     * 根据子类bean获取itemType
     *
     * @param item 评论subItem
     */
    int getItemViewType(NRBaseCommentBean item);


    Map<Integer, List<NRBaseCommentBean>> getGroupedComments();
}
