/*
 * Holds one emoji row as a mutable bean. It is filled either by the seven-argument constructor or
 * field by field through setters after the no-argument one. Rows of this type make up the list
 * that EmotionList.getEmojis loads through the emotion DAO. EmojiUri exposes a Uri created from
 * the name emoji_list.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 *  Emotion表记录
 */
public class Emotion {

    /**
     * Boxed Long, so id may be null, unlike the primitive state, which defaults to 0.
     */
    private Long id;

    private Long listId;// NOTE:emotionList的id

    private String name; // 名称

    private String url; // url

    private String localPath;

    private int state;

    private Long updateTime;

    /**
     * Positional callers must pass id, listId, name, url, localPath, state, updateTime in that
     * order. None of the three String or three Long arguments is checked for null.
     */
    public Emotion(Long id, Long listId, String name, String url, String localPath,
            int state, Long updateTime) {
        this.id = id;
        this.listId = listId;
        this.name = name;
        this.url = url;
        this.localPath = localPath;
        this.state = state;
        this.updateTime = updateTime;
    }

    public Emotion() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getListId() {
        return listId;
    }

    public void setListId(Long listId) {
        this.listId = listId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public interface EmojiUri {

        Uri uri = UriFactory.create("emoji_list");
    }

}
