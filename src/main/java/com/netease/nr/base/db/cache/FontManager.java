/*
 * Manages the locally stored font list in the greenDAO FontListTable. deleteAllFonts clears every
 * row, and insertFonts converts BeanFont items with toFontTable and saves them in one batch call.
 */
package com.netease.nr.base.db.cache;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.FontListTable;
import com.netease.nr.base.db.tableManager.BeanFont;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
    /**
     * 删除所有字体数据
     */
    public static void deleteAllFonts() {
        // No condition is passed, so the whole table is emptied.
        CommonManager.getInstance().getGreenDaoManager().delete(FontListTable.class, FontListTable.FontListTableUri.URI);
    }

    /**
     * 存储字体数据
     *
     * @param fonts 字体数据列表
     */
    public static void insertFonts(List<BeanFont> fonts) {
        // Empty input returns before any write, and null entries are skipped during conversion, so
        // a list of only nulls leads to a save with an empty batch.
        if (!UriFactory.isNotEmpty(fonts)) {
            return;
        }
        List<FontListTable> tables = new ArrayList<>(fonts.size());
        for (int i = 0, size = fonts.size(); i < size; i++) {
            FontListTable fontListTable = toFontTable(fonts.get(i));
            if (fontListTable != null) {
                tables.add(fontListTable);
            }
        }
        CommonManager.getInstance().getGreenDaoManager().save(tables, FontListTable.FontListTableUri.URI);
    }

    private static FontListTable toFontTable(BeanFont fontItem) {
        if (fontItem == null)
            return null;
        FontListTable fontListTable = new FontListTable();
        // An ID of 0 is treated as no id and stored as null. Any other value is kept as the row
        // key, and the remaining eight fields are copied one to one.
        fontListTable.setId(fontItem.getID() != 0 ? Long.valueOf(fontItem.getID()) : null);
        fontListTable.setImg(fontItem.getImg());
        fontListTable.setTitle(fontItem.getTitle());
        fontListTable.setSize(fontItem.getSize());
        fontListTable.setUrl(fontItem.getURL());
        fontListTable.setAuthor(fontItem.getAuthor());
        fontListTable.setPrizeId(fontItem.getPrizeid());
        fontListTable.setRegularName(fontItem.getRegularName());
        fontListTable.setBoldName(fontItem.getBoldName());
        return fontListTable;
    }

}
