/*
 * Extracts every entry of a zip archive into a target directory, creating that directory first.
 * Entry paths are joined by plain concatenation, so targetDir should end with a separator. The
 * archive is closed in all cases, and each file entry is copied through its own buffered streams.
 */
package com.netease.sdk.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * zip解压工具类.
 */

public class ZipUtils {
    public static void unzip(String zipFile, String targetDir) throws Exception {
        File dir = new File(targetDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        int BUFFER = 1024;
        String strEntry;
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration e = zf.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                // With no separator inserted, targetDir "/res/abc/" and entry "img/" give
                // "/res/abc/img/".
                strEntry = targetDir + entry.getName();
                File entryFile = new File(strEntry);
                if (entry.isDirectory()) {
                    // mkdir creates only the last level, so a directory entry's parent must
                    // already exist.
                    entryFile.mkdir();
                } else {
                    File outFile = new File(targetDir, entry.getName());
                    // 跳过会写到解压目录之外的条目（如含 "../" 的名称）
                    if (!outFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
                    BufferedInputStream is = null;
                    try {
                        //获取文件的输入流
                        is = new BufferedInputStream(zf.getInputStream(entry));
                        int count;
                        byte[] buffer = new byte[BUFFER];
                        // Copies in 1 KB chunks until read returns -1 at the end of the entry.
                        while ((count = is.read(buffer, 0, BUFFER)) != -1) {
                            os.write(buffer, 0, count);
                        }
                    } finally {
                        //关闭流
                        try {
                            // The nested finally closes the output stream even when closing the
                            // input stream throws.
                            if (is != null) {
                                is.close();
                            }
                        } finally {
                            os.close();
                        }
                    }
                }
            }
        } finally {
            zf.close();
        }
    }
}
