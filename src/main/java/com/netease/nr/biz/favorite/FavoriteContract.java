/*
 * Defines the contract between a favorite-toggle presenter and its view. The presenter toggles or
 * refreshes the state for a FavoriteParam and receives show and hide callbacks. The view shows a
 * login prompt, a toast or the favorited state. FavoriteParam carries the item's identity and
 * title, and FavoriteParams only adds alternative setter names.
 */
package com.netease.nr.biz.favorite;

import com.netease.newsreader.common.base.callback.VisibilityCallback;

public interface FavoriteContract {

    interface FavoritePresenter extends VisibilityCallback {

        /**
         * 点击acton,进行acton的动作
         */
        void toggleFavorite();

        /**
         * 点击acton,进行acton的动作
         *
         * @param param 参数
         */
        void toggleFavoriteWith(FavoriteParam param);

        /**
         * 设置参数并刷新
         *
         * @param param 参数
         */
        void setParamAndRefresh(FavoriteParam param);

    }


    interface FavoriteView {


        /**
         * 显示登录框
         */
        void showLoginRequired();

        /**
         * 设置收藏状态
         *
         * @param favorite 是否为收藏状态
         */
        void setFavoritedState(boolean favorite, boolean notify);

        /**
         * @param msg 信息
         */
        void showToast(String msg);
    }

    /**
     * A mutable holder. skipId and skipType identify the item for the local favorite lookup and
     * the requests, while docId and title only go into the saved record.
     */
    class FavoriteParam {
        String skipType;
        String docId;
        String title;
        String skipId;

        boolean favorited;

        public boolean isFavorited() {
            return favorited;
        }

        public void setFavorited(boolean favorited) {
            this.favorited = favorited;
        }

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getSkipId() {
            return skipId;
        }

        public void setSkipId(String skipId) {
            this.skipId = skipId;
        }

        public String getSkipType() {
            return skipType;
        }

        public void setSkipType(String skipType) {
            this.skipType = skipType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 按内容类型与内容id收藏（如视频：type "video"、contentId 为 vid）
     */
    class FavoriteParams extends FavoriteParam {

        /**
         * setType and setContentId write skipType and skipId, so both setter families fill the
         * same fields.
         */
        public void setType(String type) {
            setSkipType(type);
        }

        public void setContentId(String contentId) {
            setSkipId(contentId);
        }
    }
}
