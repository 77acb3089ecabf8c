/*
 * Opens the InsightArData.db SQLite file at the schema version passed in and builds one Dao object
 * per table, creating each table through it. The constructor calls ensureOpen, which opens a
 * writable database, triggering onUpgrade or onDowngrade when the stored version differs, and then
 * creates the tables and sets ready. Any version change drops all five tables, deletes the files
 * under the directory for the current group or app key, and recreates the tables. The ready flag
 * gates the getters: after closeDatabase clears it, the next getter call reopens the database and
 * rebuilds the Dao objects.
 */
package com.netease.insightar.refactor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.util.FileUtil;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "InsightArData.db";
    private NormalEventDataDao funTable;
    private StickerDataDao picTable;
    private CloudRecoTable algTypeTable;
    private final Context context;
    private CommonAlgoTable arGroupTable;
    private BeautyFaceTable resourceTable;
    /**
     * True once the tables exist on an open database; cleared by closeDatabase, dropTables or a
     * failed open.
     */
    private boolean ready;

    public DatabaseHelper(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
        this.context = context;
        ensureOpen();
    }

    private void createTables(SQLiteDatabase database) {
        funTable = new NormalEventDataDao(database);
        funTable.createTable(database);
        picTable = new StickerDataDao(database);
        picTable.createTable(database);
        algTypeTable = new CloudRecoTable(database);
        algTypeTable.createTable(database);
        arGroupTable = new CommonAlgoTable(database);
        arGroupTable.createTable(database);
        resourceTable = new BeautyFaceTable(database);
        resourceTable.createTable(database);
    }

    private void dropTables(SQLiteDatabase database) {
        CloudRecoTable.dropTable(database);
        NormalEventDataDao.dropTable(database);
        StickerDataDao.dropTable(database);
        CommonAlgoTable.dropTable(database);
        BeautyFaceTable.dropTable(database);
        FileUtil.deleteFileByPath(getDbDirectory());
        ready = false;
    }

    private void ensureOpen() {
        if (ready) return;
        try {
            SQLiteDatabase database = getWritableDatabase();
            // Runs after getWritableDatabase returns, so after an upgrade callback has built the
            // tables it runs again and replaces the Dao objects with new ones on the same
            // database.
            createTables(database);
            ready = true;
        } catch (Exception e) {
            // A failed open leaves ready false, so the next getter retries.
            ready = false;
        }
    }

    private String getDbDirectory() {
        String group = ArSdkConfig.getInstance().getResourceSaveGroupOrAppKey();
        return FileUtil.getExternalFilesDirPath(context) + File.separator + group + File.separator;
    }

    /**
     * Left empty because ensureOpen creates the tables after every successful open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == newVersion) return;
        dropTables(db);
        createTables(db);
        ready = true;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == newVersion) return;
        dropTables(db);
        createTables(db);
        ready = true;
    }

    public NormalEventDataDao getFunTable() {
        if (!ready) ensureOpen();
        return funTable;
    }

    public void closeDatabase() {
        if (ready) {
            this.close();
            ready = false;
        }
    }

    public StickerDataDao getPicTable() {
        if (!ready) ensureOpen();
        return picTable;
    }

    public CloudRecoTable getAlgTypeTable() {
        if (!ready) ensureOpen();
        return algTypeTable;
    }

    CommonAlgoTable getArGroupTable() {
        if (!ready) ensureOpen();
        return arGroupTable;
    }

    public BeautyFaceTable getResourceTable() {
        if (!ready) ensureOpen();
        return resourceTable;
    }

    public void clearAllTables() {
        // Does nothing before a successful open, since the Dao fields may still be null.
        if (!ready) return;
        funTable.clearAll();
        picTable.clearAll();
        resourceTable.clearAll();
        algTypeTable.clearAll();
        arGroupTable.clearAll();
    }
}
