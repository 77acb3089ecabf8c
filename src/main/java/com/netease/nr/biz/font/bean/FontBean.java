/*
 * One entry of the font list reply: preview image, title, package url and size, the regular and
 * bold font file names, author and prize id. FontListFragment turns each entry into a table row
 * through FontHelper.toBeanFont.
 */
package com.netease.nr.biz.font.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 字体列表接口的一项：预览图、名称、字体包地址与大小、常规与粗体字体文件名、作者、解锁字体的奖品id
 */
public class FontBean implements IGsonBean, IPatchBean {

    private String previewUrl;
    private String fontTitle;
    private String fileUrl;
    /**
     * fileSize is a String, so callers show or parse it as text; nothing here computes it.
     */
    private String fileSize;
    private String regularName;
    private String boldName;
    private String author;
    private String prizeId;

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getFontTitle() {
        return fontTitle;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getRegularName() {
        return regularName;
    }

    public String getBoldName() {
        return boldName;
    }

    public String getAuthor() {
        return author;
    }

    public String getPrizeId() {
        return prizeId;
    }
}
