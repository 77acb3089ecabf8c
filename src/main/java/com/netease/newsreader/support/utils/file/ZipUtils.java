/*
 * Extracts zip archives into a destination directory, creating that directory and each entry's
 * parent directories as needed. The (fileName, dirPath, destDir) overloads build the archive path
 * and call unzip(zipPath, destDir), which streams each entry through one shared buffer and the
 * private copy helper. An entry whose canonical path falls outside the destination stops
 * extraction with an IOException; files already written stay on disk.
 */
package com.netease.newsreader.support.utils.file;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压zip文件。
 */
public class ZipUtils {

    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * 把dirPath下名为fileName的zip解压到destDir。
     */
    public static void unzip(String fileName, String dirPath, String destDir) throws IOException {
        // The zip path is dirPath joined with fileName.
        unzip(new File(dirPath, fileName).getAbsolutePath(), destDir);
    }

    /**
     * Takes dirPath before fileName, the reverse of unzip(fileName, dirPath, destDir), and swaps
     * them when forwarding.
     */
    public static void unzipFile(String dirPath, String fileName, String destDir) throws IOException {
        unzip(fileName, dirPath, destDir);
    }

    /**
     * 把zipPath解压到destDir，不允许条目写到destDir之外。
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        // A destination that does not exist and cannot be created fails at once with an
        // IOException.
        if (!dest.exists() && !dest.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        // The trailing separator stops a sibling directory from passing the prefix test: with
        // destination /data/out, a path /data/out2/x does not start with /data/out/.
        String destCanonical = dest.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // An entry named ../x resolves to the destination's parent, fails the prefix test,
                // and aborts extraction.
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                // Archives can hold file entries without matching directory entries, so missing
                // parent directories are created here.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // copy closes only the FileOutputStream; the zip stream stays open for
                // getNextEntry.
                copy(zis, new FileOutputStream(out), buffer);
            }
        } finally {
            zis.close();
        }
    }

    /**
     * ZipInputStream.read returns -1 at the end of the current entry, so this loop copies one
     * entry and stops.
     */
    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }
}
