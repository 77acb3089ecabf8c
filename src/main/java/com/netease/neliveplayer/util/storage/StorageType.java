package com.netease.neliveplayer.util.storage;

/**
 * Kinds of files the player keeps, each in its own folder under the storage base path.
 */
public enum StorageType {
    TYPE_LOG("log/"),
    TYPE_FILE("file/"),
    TYPE_TEMP("temp/");

    private final String storagePath;

    StorageType(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getStoragePath() {
        return storagePath;
    }
}
