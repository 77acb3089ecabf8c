package com.netease.insightar.refactor.lib.compress.zip;

import java.util.zip.ZipEntry;

/**
 * An entry of a zip read by ZipReader.
 */
public class ZipEntry2 extends ZipEntry {

    public ZipEntry2(ZipEntry entry) {
        super(entry);
    }
}
