/*
 * Opens one zip file at construction and keeps it open until close; getEntries and getInputStream
 * both read from it.
 */
package com.netease.insightar.refactor.lib.compress.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the entries of a zip file.
 */
public class ZipReader {

    private final ZipFile zipFile;

    public ZipReader(String path) throws IOException {
        zipFile = new ZipFile(path);
    }

    public Enumeration<ZipEntry2> getEntries() {
        final Enumeration<? extends ZipEntry> entries = zipFile.entries();
        // Wraps the ZipFile enumeration lazily and builds a new ZipEntry2 copy of each entry as it
        // is read.
        return new Enumeration<ZipEntry2>() {
            @Override
            public boolean hasMoreElements() {
                return entries.hasMoreElements();
            }

            @Override
            public ZipEntry2 nextElement() {
                return new ZipEntry2(entries.nextElement());
            }
        };
    }

    public InputStream getInputStream(ZipEntry2 entry) throws IOException {
        return zipFile.getInputStream(entry);
    }

    /**
     * After this call, the file's entries and input streams can no longer be read.
     */
    public void close() throws IOException {
        zipFile.close();
    }
}
