package com.netease.cm.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Deletes a file or a directory with all it holds.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /**
     * @return the file at the path, its folder made when missing, so that callers can create it; null for no path
     */
    public static File getFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        createDir(file.getParentFile());
        return file;
    }

    public static boolean createDir(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /**
     * Writes first followed by second into target; a missing part is skipped.
     */
    public static void merge(File first, File second, File target) throws IOException {
        if (target.getParentFile() != null) {
            createDir(target.getParentFile());
        }
        try (OutputStream out = new FileOutputStream(target)) {
            copy(first, out);
            copy(second, out);
        }
    }

    public static void mergeFiles(File first, File second, File target) throws IOException {
        merge(first, second, target);
    }

    private static void copy(File from, OutputStream out) throws IOException {
        if (from == null || !from.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(from)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }
}
