/*
 * Gives static access to the SDK's tables by calling DatabaseManager.getInstance() on every call,
 * so nothing is cached here and a table created later is returned at once.
 */
package com.netease.insightar.refactor.resource;

import com.netease.insightar.refactor.database.CommonAlgoTable;
import com.netease.insightar.refactor.database.DatabaseManager;
import com.netease.insightar.refactor.database.NormalEventDataDao;
import com.netease.insightar.refactor.database.StickerDataDao;

/**
 * Hands out the SDK's tables from DatabaseManager (each null until the database is initialised).
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static NormalEventDataDao getNormalEventDataDao() {
        return DatabaseManager.getInstance().getFunTable();
    }

    public static StickerDataDao getStickerDataDao() {
        return DatabaseManager.getInstance().getPicTable();
    }

    public static CommonAlgoTable getCommonAlgoTable() {
        return DatabaseManager.getInstance().getArGroupTable();
    }

    /**
     * Returns the same table as getCommonAlgoTable.
     */
    public static CommonAlgoTable getCommonAlgoDao() {
        return DatabaseManager.getInstance().getArGroupTable();
    }
}
