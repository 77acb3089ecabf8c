/*
 * Reads whole streams into memory and extracts the downloaded native-library zip into the libs
 * folder given by StoragePaths. unzip streams each entry straight to disk, creates missing parent
 * folders, and drops any entry whose canonical path lands outside that folder. Both methods close
 * the streams they open or are handed, even when an IOException escapes.
 */
package com.netease.neliveplayer.util.file;

import java.io.ByteArrayOutputStream;
import com.netease.neliveplayer.util.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the downloaded native library packages.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * Unzips the downloaded package name + ".zip" in the libs folder into that folder. Entries
     * leaving the folder are skipped.
     */
    public static void unzip(String name) throws IOException {
        File dir = new File(StoragePaths.getLibsPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator keeps a sibling folder whose name merely starts with the libs
        // folder's name, such as libs2 next to libs, from passing the prefix test below.
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(dir, name + ".zip")));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // The canonical form resolves ../ segments, so an entry named ../x.so maps outside
                // root and is skipped.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry may come before its directory entry, so the parent folders are
                // created here as well.
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int len;
                    while ((len = zip.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    fos.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
