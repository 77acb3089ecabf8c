/*
 * Describes what a chip card needs: a title, an optional pair of day and night image URLs, topics
 * that each carry a URL, a name and article titles, and two listeners. EMPTY is a blank value with
 * no image pair, an empty title and no topics. Its link listener ignores every click and its item
 * listener is null, so callers must check the item listener before use.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.chips.model;

import android.support.v4.util.Pair;
import android.view.View;

import com.netease.newsreader.newarch.base.holder.showstyle.chips.holder.ChipModel;

import java.util.Collections;
import java.util.List;

public interface ChipContent extends ChipModel {

    ChipContent EMPTY = new ChipContent() {
        @Override
        public Pair<String, String> getImageUrls() {
            return null;
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public List<? extends TopicItem> getTopics() {
            return Collections.emptyList();
        }

        @Override
        public LinkClickListener getLinkClickListener() {
            return new LinkClickListener() {
                @Override
                public void onLinkClick(View v, String url, boolean isItem) {

                }
            };
        }

        @Override
        public ItemClickListener getItemClickListener() {
            return null;
        }
    };

    Pair<String, String> getImageUrls();

    String getTitle();

    List<? extends TopicItem> getTopics();

    LinkClickListener getLinkClickListener();

    ItemClickListener getItemClickListener();

    interface LinkClickListener {
        /**
         * ReadingCardComp passes true from its page-click listener and false from its card-level
         * click.
         */
        void onLinkClick(View v, String url, boolean isTopic);
    }

    interface ItemClickListener {
        void onItemClick(View v, int position, TopicItem item);
    }

    interface TopicItem {
        String getUrl();

        String getTopicName();

        List<String> getArticleTitles();
    }
}
