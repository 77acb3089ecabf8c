/*
 * Pairs a menu title with an integer id for one entry of the comment pop-up menu built by
 * CommentPopWindow.
 */
package com.netease.newsreader.newarch.news.list.comment;

public class CommentPopItem {

    private CharSequence title;
    private int id;
    private boolean enabled = true;

    public CommentPopItem(CharSequence title, int id) {
        this.title = title;
        this.id = id;

    }

    public int getId() {
        return id;
    }

    public CharSequence getTitle() {
        return title;
    }
}
