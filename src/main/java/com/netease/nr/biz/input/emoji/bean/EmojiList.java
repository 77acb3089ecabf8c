/*
 * Wraps a single list of Emoji under the emoticonList field; the getter returns the stored list
 * itself and gives null until it is set.
 */
package com.netease.nr.biz.input.emoji.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class EmojiList implements IGsonBean, IPatchBean {

    private List<Emoji> emoticonList;

    public List<Emoji> getEmoticonList() {
        return emoticonList;
    }

    public void setEmoticonList(List<Emoji> emoticonList) {
        this.emoticonList = emoticonList;
    }
}
