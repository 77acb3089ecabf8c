/*
 * Models one emoji and orders and compares emojis in two different ways: sorting uses addTime with
 * the newest first, while equals and hashCode use only the name. So two emojis with the same name
 * are equal even when they were added at different times, and two with different names but the
 * same addTime compare as 0.
 */
package com.netease.nr.biz.input.emoji.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * One emoji: its bracketed name ("[笑]"), the package (group) it belongs to, the image file name in
 * that group, the downloaded file, or the url of a sticker. Emojis sort by the time they were added,
 * newest first, and are equal when their names are.
 */
public class Emoji implements IGsonBean, IPatchBean, Cloneable, Comparable<Emoji> {

    private Long id;
    private String name;
    private String group;
    private String image;
    private String filePath;
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The initializer runs before every constructor body even though the field is declared below
     * them, so each new emoji is stamped with the current time; setAddTime can replace it, for
     * example with a stored time.
     */
    private long addTime = System.currentTimeMillis();
    /**
     * transient, so serializers that honour the keyword, such as Gson by default, skip the
     * on-screen selection; clone still copies it like the other fields.
     */
    private transient boolean selected;

    public Emoji() {
    }

    public Emoji(String name, String group, String image) {
        this.name = name;
        this.group = group;
        this.image = image;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public Emoji clone() {
        try {
            // Object.clone makes a shallow field-by-field copy; the class implements Cloneable, so
            // the catch cannot be reached and is turned into an AssertionError.
            return (Emoji) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int compareTo(@NonNull Emoji other) {
        // A larger addTime sorts first: with times 2000 and 1000, a.compareTo(b) is -1, so a comes
        // before b; equal times give 0.
        return addTime == other.addTime ? 0 : (addTime > other.addTime ? -1 : 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof Emoji && TextUtils.equals(name, ((Emoji) o).name);
    }

    @Override
    public int hashCode() {
        // Uses only name, matching equals, so equal emojis hash alike; a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }
}
