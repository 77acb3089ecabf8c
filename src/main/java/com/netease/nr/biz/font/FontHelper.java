/*
 * Saves font metadata to the database, extracts font archives into the font directory, and lists
 * the fonts there that load. saveFontBeans runs on a background task: it can first clear the
 * stored fonts, then converts the list with toBeanFont and inserts it as one batch. unzipFonts
 * writes the archive's file entries to IFontManager.fontDir under the given regular or bold name,
 * then deletes the archive. listInstalledFonts reads that same directory, so fonts extracted by
 * unzipFonts appear in its result.
 */
package com.netease.nr.biz.font;

import android.content.Context;
import android.graphics.Typeface;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.nr.base.db.cache.FontManager;
import com.netease.nr.base.db.tableManager.BeanFont;
import com.netease.nr.biz.font.bean.FontBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 字体相关helper类
 */

public class FontHelper {
    /**
     * 将字体bean对象保存至数据库
     */
    public static void saveFontBeans(Context context, final List<FontBean> fontBeanList, final boolean clear) {
        // The work runs on a task from CoreContext's task manager, so this method returns before
        // any row is written.
        CoreContext.getTaskManager().newTask(new Runnable() {
            @Override
            public void run() {
                // A null or empty list returns before the clear step, so the stored fonts stay as
                // they were.
                if (fontBeanList == null || fontBeanList.isEmpty())
                    return;
                try {
                    if (clear) {
                        FontManager.deleteAllFonts();
                    }
                    List<BeanFont> beanFontList = new ArrayList<BeanFont>();
                    for (FontBean fontBean : fontBeanList) {
                        beanFontList.add(toBeanFont(fontBean));
                    }
                    FontManager.insertFonts(beanFontList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 将FontBean对象转换为BeanFont对象
     */
    public static BeanFont toBeanFont(FontBean fontBean) {
        // Copies field by field: previewUrl goes to img, fileUrl to URL and prizeId to prizeid.
        BeanFont beanFont = new BeanFont();
        beanFont.setImg(fontBean.getPreviewUrl());
        beanFont.setTitle(fontBean.getFontTitle());
        beanFont.setURL(fontBean.getFileUrl());
        beanFont.setSize(fontBean.getFileSize());
        beanFont.setRegularName(fontBean.getRegularName());
        beanFont.setBoldName(fontBean.getBoldName());
        beanFont.setAuthor(fontBean.getAuthor());
        beanFont.setPrizeid(fontBean.getPrizeId());
        return beanFont;
    }

    /**
     * Extracts every file entry of the archive at zipPath into IFontManager.fontDir and appends
     * each written name to successList when it is non-null. An archive with more than one
     * non-regular file writes each of them to boldFileName in turn, so the last one is what
     * remains.
     */
    public static void unzipFonts(String zipPath, String regularFileName, String boldFileName, ArrayList<String> successList) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[1024];
            //解压字体包
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;
                }
                // For example, an entry named "font/regular.ttf" gives a lastIndexOf of 5 and is
                // written as regularFileName. An entry named "font/bold.ttf" gives -1 and is
                // written as boldFileName.
                String outputFile = zipEntry.getName().lastIndexOf("regular.ttf") != -1 ? regularFileName : boldFileName;
                // outputFile is appended to fontDir as is, with no separator added here.
                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(new File(IFontManager.fontDir + outputFile)));
                BufferedInputStream is = null;
                try {
                    is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    int readLen = 0;
                    // Copies in 1024-byte chunks and writes only readLen bytes, so a short last
                    // chunk adds no stray bytes.
                    while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                        os.write(buffer, 0, readLen);
                    }
                } finally {
                    // The nested finally closes the output stream even if closing the input stream
                    // throws.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } finally {
                        os.close();
                    }
                }
                // A name is added only after its entry has been fully copied.
                if (successList != null) {
                    successList.add(outputFile);
                }
            }
            zipFile.close();
            // Any exception skips this line, so the archive is deleted only after every entry has
            // been extracted.
            new File(zipPath).delete();
        } catch (Exception e) {
            Logger.logError("FontHelper", e);
        } finally {
            // This also runs after the close above; calling close again on a ZipFile that is
            // already closed has no effect.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    Logger.logError("FontHelper", e);
                }
            }
        }
    }

    /**
     * 获取所有安装的字体列表
     */
    public static ArrayList<String> listInstalledFonts() {
        // A missing directory, or a null result from listFiles, gives an empty list.
        File fontDir = new File(IFontManager.fontDir);
        File[] fonts = null;
        if (fontDir.exists()) {
            fonts = fontDir.listFiles();
        }
        ArrayList<String> fontList = new ArrayList<>();
        if (fonts != null) {
            for (File file : fonts) {
                try {
                    // 能够加载的文件才算作已安装字体
                    Typeface.createFromFile(file);
                    // Only the file name is kept, and the loaded Typeface is discarded.
                    fontList.add(file.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fontList;
    }
}
