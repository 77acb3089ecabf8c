/*
 * Static file helpers for Android external storage: building camera, DCIM and temp folders,
 * copying and deleting file trees, unpacking zips, and loading, saving and thumbnailing bitmaps.
 * Copies run down a chain: copyPath recurses into copyFileTo, which opens the source and passes it
 * through writeStreamToPath to writeStreamToFile. A failed write there removes the target with
 * deleteFileOrDir. Zip extraction goes from extractZip to unzipFile, which checks every entry path
 * with resolveEntryFile before writing. The temp folder helpers build on getExternalFilesDirPath
 * and create their folders on demand; the class holds no mutable state.
 */
package com.netease.insightar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.netease.insightar.refactor.lib.compress.zip.ZipEntry2;
import com.netease.insightar.refactor.lib.compress.zip.ZipReader;
import com.netease.insightar.refactor.lib.io.StreamUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 文件操作工具类
 */

public class FileUtil {

    private static final String TAG = "c";
    /**
     * Chunk size of the copy loop in writeStreamToFile: 8 KiB is read and written per pass.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Side length in pixels of the square thumbnail produced by createThumbnail.
     */
    private static final int THUMBNAIL_SIZE = 120;

    // Brand
    private static final String FLYME_BRAND = "Flyme";
    /**
     * Matched case-sensitively with contains against Build.MODEL in getCameraDirPath, while the
     * Flyme constant is matched against Build.DISPLAY.
     */
    private static final String VIVO_BRAND = "vivo";
    private static final String OPPO_BRAND = "OPPO";

    /**
     * 在相机目录下生成一个带时间戳的视频文件路径
     *
     * @return 视频文件的绝对路径
     * @throws IOException sdcard 未挂载或目录创建失败
     */
    public static String createVideoFilePath() throws IOException {
        // Any external storage state other than mounted fails fast, before the filesystem is
        // touched.
        if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            throw new IOException("sdcard is not mounted");
        }

        File videoFileParent = new File(getCameraDirPath());

        if (!videoFileParent.exists()) {
            // mkdirs returns false when creation fails, which is reported as an IOException rather
            // than returning a path into a missing folder.
            if (!videoFileParent.mkdirs()) {
                throw new IOException("video storage dir create fail");
            }
        }

        // Locale.US keeps the timestamp digits ASCII. The name has one-second resolution, so two
        // calls in the same second return the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(videoFileParent.getPath() + File.separator + "VID_" + timeStamp + ".mp4").getAbsolutePath();
    }

    /**
     * 获取 /sdcard/Android/data/<package>/files 的路径: context.getExternalFilesDir(null).getAbsolutePath()
     */
    public static String getExternalFilesDirPath(Context context) {
        String path;

        try {
            // getExternalFilesDir returns null when shared storage is not available, so callers of
            // this method must handle a null path.
            File file = context.getExternalFilesDir(null);
            if (file == null) {
                Logger.error(TAG, "cannot read internal storage file");
                return null;
            }
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    /**
     * delete 递归删除文件夹下所有文件及文件夹
     */
    public static void deleteRecursively(File fileOrDir) {
        // Children are removed before the parent, since File.delete removes only empty
        // directories. A child directory that lists as non-empty or cannot be listed is recursed
        // into; empty child directories and plain files are deleted directly.
        if (fileOrDir.exists()) {
            if (fileOrDir.isDirectory()) {
                File[] files = fileOrDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (file.isDirectory() && (file.listFiles() == null || file.listFiles().length > 0)) {
                            deleteRecursively(file);
                        } else {
                            file.delete();
                        }
                    }
                } else {
                    return;
                }
            }
            fileOrDir.delete();
        }
    }

    public static void extractZip(String zipFile, String dstFolderName) throws IOException {

        unzipFile(zipFile, dstFolderName);
    }

    /**
     * Writes at JPEG quality 100 and returns true once the stream is flushed and closed; an
     * IOException closes the stream and yields false.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String jpegPath) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(jpegPath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {

                }
            }
        }
        return false;
    }

    /**
     * Copies ins into file in 8 KiB chunks. An existing file is written only when total or append
     * is true; otherwise false is returned and the file is left as it was. A missing parent folder
     * is created first. With closeInputStream set, ins is closed on every return path, including
     * the early ones.
     */
    public static boolean writeStreamToFile(File file, InputStream ins, boolean closeInputStream, boolean total, boolean append) {
        if (null == file || null == ins) {
            if (null != ins && closeInputStream) {
                try {
                    ins.close();
                } catch (Exception ignored) {

                }
            }
            return false;
        }

        if (file.exists()) {
            if (!total && !append) {
                if (null != ins && closeInputStream) {
                    try {
                        ins.close();
                    } catch (Exception ignored) {

                    }
                }
                return false;
            }
        } else {
            String path = file.getParent();
            if (null != path) {
                File pathFile = new File(path);
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }
            }
        }

        FileOutputStream os = null;
        try {
            // append chooses between adding to the end and truncating; a missing file is created
            // in either mode, and with total true and append false an existing file is
            // overwritten.
            os = new FileOutputStream(file, append);
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            while ((length = ins.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();

            return true;
        } catch (Exception ex) {
            // A failed read or write deletes the target entirely, so no partial copy is left; in
            // append mode this also removes what the file held before.
            deleteFileOrDir(file);
            return false;
        } finally {
            if (null != os) {
                try {
                    os.close();
                } catch (Exception ignored) {

                }
            }
            if (closeInputStream) {
                if (null != ins) {
                    try {
                        ins.close();
                    } catch (Exception ignored) {

                    }
                }
            }
        }
    }

    /**
     * 判断传入的文件路径是否有效 即文件是否有扩展名称
     */
    public static boolean hasExtension(String filename) {
        // "a.mp4" and ".cfg" count as having an extension; "abc" and "a." do not. The dot may sit
        // anywhere, so "dir.d/file" also passes.
        if (TextUtils.isEmpty(filename))
            return false;

        if (filename.contains(".") && !filename.endsWith(".")) {
            return true;
        } else
            return false;
    }

    public static boolean writeStreamToPath(String path, InputStream ins, boolean closeInputStream, boolean total) {
        if (null == path || null == ins) {
            return false;
        }

        File file = new File(path);
        // Always writes in non-append mode, so an existing file is replaced only when total is
        // true.
        return writeStreamToFile(file, ins, closeInputStream, total, false);
    }

    /**
     * A directory is copied child by child under desPath through recursion, and a file is handed
     * to copyFileTo. Empty paths, a missing source or an unlistable directory give false.
     */
    public static boolean copyPath(String srcPath, String desPath, boolean total) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(desPath)) {
            return false;
        }

        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            return false;
        }

        boolean isDirectory = srcFile.isDirectory();
        if (isDirectory) {
            // Both paths get a trailing separator so child names can be appended directly, e.g.
            // "src" plus "a.txt" becomes "src/a.txt".
            if (!srcPath.endsWith(File.separator)) {
                srcPath += File.separator;
            }
            if (!desPath.endsWith(File.separator)) {
                desPath += File.separator;
            }

            String[] files = srcFile.list();
            boolean hasNext = (null != files);

            boolean isOk = hasNext;
            if (hasNext) {
                for (String file : files) {
                    // Once one child copy fails, isOk stays false and the remaining children are
                    // skipped, so the result is true only if every child copied. An empty source
                    // directory returns true without creating anything at desPath.
                    hasNext = isOk;
                    if (hasNext) {
                        isOk = copyPath(srcPath + file, desPath + file, total);
                    } else {
                        isOk = false;
                    }
                }
            }

            return isOk;
        } else {
            return copyFileTo(srcPath, desPath, total);
        }
    }

    /**
     * 获取文件最后更新的时间
     *
     * @param path 文件路径
     */
    public static long getLastModifiedTime(File path) {
        // Returns the newest lastModified across path and everything beneath it, or 0 when path
        // does not exist. Each child directory contributes its own timestamp and also, when it
        // lists as non-empty or cannot be listed, the maximum of its subtree.
        long time = 0;
        if (path.exists()) {
            time = path.lastModified();

            if (path.isDirectory()) {
                File[] files = path.listFiles();

                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            if (file.lastModified() > time) {
                                time = file.lastModified();
                            }
                            if (file.listFiles() == null || file.listFiles().length > 0) {
                                long childTime = getLastModifiedTime(file);
                                if (childTime > time) {
                                    time = childTime;
                                }
                            } else {
                                if (file.lastModified() > time) {
                                    time = file.lastModified();
                                }
                            }
                        } else {
                            if (file.lastModified() > time) {
                                time = file.lastModified();
                            }
                        }
                        // Logs the running maximum after each child, not that child's own time.
                        Log.d("FileUtil", file.getName() + " : " + time);
                    }
                }
            }
        }

        return time;
    }

    /**
     * 创建insight ar产物存放路径
     */
    public static String getDcimInsightArDir() throws IOException {
        if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            throw new IOException("sdcard is not mounted");
        }

        // Unlike getCameraDirPath, this always uses the public DCIM/InsightAR folder, whatever the
        // device brand.
        File videoFileParent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "InsightAR");

        if (!videoFileParent.exists()) {
            if (!videoFileParent.mkdirs()) {
                throw new IOException("video storage dir create fail");
            }
        }

        return videoFileParent.getAbsolutePath();
    }

    /**
     * 获取临时文件存储路径
     */
    public static String getTempFileDirPath(Context context) {

        String folderName = "insightTempFile";
        // Null means external storage is unavailable; the folder is then neither built nor
        // created.
        String basePath = getExternalFilesDirPath(context);
        if (basePath == null) {
            return null;
        }
        // The returned path keeps its trailing separator, so callers can append a file name
        // directly; the mkdirs result is not checked.
        String dirPath = basePath + File.separator + folderName + File.separator;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;

    }

    /**
     * 通过文件路径获取文件名
     */
    public static String getFileName(String filePath) {
        String fileName = filePath;
        if (fileName == null) {
            return null;
        }
        // "a/b/c.mp4" gives "c.mp4", a path ending in the separator gives an empty string, and a
        // name without a separator is returned as is.
        if (fileName.contains(File.separator)) {
            return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
        } else {
            return fileName;
        }

    }

    /**
     * 解压缩文件
     *
     * @param zipPath   文件地址
     * @param targetDir 解压地址
     */
    public static void unzipFile(String zipPath, String targetDir) throws IOException {
        // The target folder is created up front. Entries are then written in archive order, each
        // resolved through resolveEntryFile so that none lands outside targetDir.
        File dir = new File(targetDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ZipReader zip = new ZipReader(zipPath);
        try {
        Enumeration<ZipEntry2> e = zip.getEntries();
        while (e.hasMoreElements()) {
            ZipEntry2 zipEntry = e.nextElement();
            if (zipEntry.isDirectory()) {
                String name = zipEntry.getName();
                // Directory entry names end with a slash, which is dropped before resolving.
                name = name.substring(0, name.length() - 1);
                File f = resolveEntryFile(dir, name);
                f.mkdirs();
            } else {
                File f = resolveEntryFile(dir, zipEntry.getName());
                // Parent folders are created for file entries too, since an archive need not list
                // directory entries before the files inside them.
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                f.createNewFile();
                InputStream is = zip.getInputStream(zipEntry);
                // The nested finally blocks close the output and the entry stream even when
                // copying throws, and the outer finally closes the archive.
                try {
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        StreamUtil.copy(is, fos);
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
        }
        } finally {
            zip.close();
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links, so the comparison catches entries
     * that would escape. With dir "/data/out", entry "../x" resolves to "/data/x", which lacks the
     * prefix "/data/out/" and throws IOException.
     */
    private static File resolveEntryFile(File dir, String name) throws IOException {
        File f = new File(dir.getPath() + "/" + name);
        String dirPath = dir.getCanonicalPath();
        String filePath = f.getCanonicalPath();
        // The prefix ends with a separator so a sibling such as "/data/outside/x" is not taken as
        // lying under "/data/out"; an entry equal to the folder itself is allowed.
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        if (!filePath.equals(dirPath) && !filePath.startsWith(prefix)) {
            throw new IOException("zip entry is outside of target dir: " + name);
        }
        return f;
    }

    /**
     * Copies one regular file via writeStreamToPath, which closes the input stream. Null paths, a
     * missing source or a directory give false, and when total is false and desFile already exists
     * the copy is refused.
     */
    public static boolean copyFileTo(String srcFile, String desFile, boolean total) {

        if (srcFile == null || desFile == null) {
            return false;
        }

        File file = new File(srcFile);
        if (!file.exists() || !file.isFile()) {
            return false;
        }

        try {
            File desF = new File(desFile);

            String path1 = file.getCanonicalPath();
            String path2 = desF.getCanonicalPath();

            // A source and destination that resolve to the same canonical path, compared ignoring
            // case, count as done, so a file is never opened for writing onto itself.
            if (path1.equalsIgnoreCase(path2)) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }

        InputStream ins = null;
        boolean isOk;
        try {
            ins = new FileInputStream(file);
            isOk = writeStreamToPath(desFile, ins, true, total);
        } catch (Exception ex) {
            return false;
        } finally {
            if (null != ins) {
                try {
                    ins.close();
                } catch (Exception ignored) {

                }
            }
        }

        return isOk;
    }

    /**
     * 计算某个文件夹下得总大小
     */
    public static long getFolderSize(File file) {
        // Sums the lengths of all regular files under file, recursing into subfolders; a plain
        // file or a missing path has no listing and gives 0.
        long size = 0;
        File[] fileList = file.listFiles();
        if (fileList != null && fileList.length > 0) {
            for (File aFileList : fileList) {
                if (aFileList != null) {
                    size = size + (aFileList.isDirectory() ? getFolderSize(aFileList) : aFileList.length());
                }
            }
        }
        return size;
    }

    /**
     * 获取临时文件夹
     */
    public static File getTempFolder(Context context) {

        // Builds the same folder as getTempFileDirPath but returns it as a File.
        String folderName = "insightTempFile";

        String basePath = getExternalFilesDirPath(context);
        if (basePath == null) {
            return null;
        }
        String path = basePath + File.separator + folderName + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取某些系统的特定视频拍摄路径
     */
    private static String getCameraDirPath() {
        // Flyme is detected from Build.DISPLAY, and vivo and OPPO from Build.MODEL, checked in
        // that order. Every branch except the fallback ends with a separator; createVideoFilePath
        // adds its own separator, so either form works there.
        String CameraDirPath;

        //Flyme 系统的可以拍摄到的路径。
        if (Build.DISPLAY.contains(FLYME_BRAND)) {
            CameraDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "DCIM" + File.separator;
        }
        //Vivo 系统的路径 为 /相机/
        else if (Build.MODEL.contains(VIVO_BRAND)) {
            // vivo devices get a root-level folder named "相机" as the camera path.
            CameraDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "相机" + File.separator;
        } else if (Build.MODEL.contains(OPPO_BRAND)) {
            CameraDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        } else {
            CameraDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                    + File.separator + "InsightAR";
        }
        return CameraDirPath;
    }

    public static String removeExtension(String filename) {
        if (!hasExtension(filename))
            return filename;
        // Cuts at the last dot only, so "a.b.mp4" becomes "a.b"; names failing hasExtension come
        // back unchanged.
        return filename.substring(0, filename.lastIndexOf("."));
    }

    /**
     * 获取临时视频存储路径
     *
     * @return String eg："/sdcard/Android/data/packageName/files/insightTempVideo/
     */
    public static String getTempVideoDirPath(Context context) {
        String folderName = "insightTempVideo";
        String dirPath = getExternalFilesDirPath(context) + File.separator + folderName + File.separator;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // File drops the trailing separator, so it is appended again to give a folder path ready
        // for a file name.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 删除某个路径。可以是文件，可以是文件夹
     *
     * @param path 需要删除的文件路径
     * @return 是否删除成功
     */
    public static boolean deleteFileOrDir(File path) {

        // Returns true whenever path existed, whether or not each delete succeeded, and false for
        // null or a missing path. Children go first so the folder is empty when its own delete
        // runs.
        if (null == path) {
            return false;
        }

        if (path.exists()) {
            if (path.isDirectory()) {
                File[] files = path.listFiles();
                if (null != files) {
                    int count = files.length;
                    for (int loop = 0; loop < count; ++loop) {
                        File file = files[loop];
                        if (null != file) {
                            if (file.isDirectory()) {
                                deleteFileOrDir(file);
                            } else {
                                file.delete();
                            }
                        }
                    }
                }
            }
            path.delete();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断一个路径是否存在
     *
     * @param path 包含判断的路径
     * @return 是否存在
     */
    public static boolean isFileExists(String path) {

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (new File(path).exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 依据传入的path创建文件夹
     */
    public static void createDirectory(String path) {
        File file = new File(path);
        // mkdirs also creates missing parents; its result is ignored, so a failure is silent.
        file.mkdirs();
    }

    /**
     * 从Url中获得文件名
     *
     * @return 文件名
     */
    public static String getFileNameFromUrl(String path) {
        String file = null;
        try {
            if (path.contains("?")) {
                String url = path.substring(0, path.indexOf("?"));
                file = url.split("/")[url.split("/").length - 1];
            } else {
                String[] elements = path.split("/");
                file = elements.length > 0 ? elements[elements.length - 1] : path;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * 获取文件夹下面所有文件名
     *
     * @param rootPath 文件夹路径
     * @return 所有文件名称 list
     */
    public static List<String> listAllFilePaths(String rootPath) {
        // Collects the absolute paths of the files directly in rootPath plus every entry one level
        // inside each subfolder. Deeper levels are not visited, and a subfolder's entries are
        // added even when they are folders themselves. A missing root gives an empty list.
        List<String> pathList = new CopyOnWriteArrayList<>();

        File root = new File(rootPath);

        if (root.exists() && root.isDirectory()) {
            // 获得根目录下的所有文件和文件夹
            File[] files = root.listFiles();

            if (files != null && files.length > 0) {
                for (File file : files) {
                    // 如果是文件，将文件的绝对路径记录到list中
                    if (file.isFile()) {
                        pathList.add(file.getAbsolutePath());
                    } else if (file.isDirectory()) {
                        // 如果是文件夹，记录其下一级文件的路径
                        File file1 = new File(file.getPath());
                        File[] file1s = file1.listFiles();
                        if (file1s != null && file1s.length > 0) {
                            for (File file11 : file1s) {
                                pathList.add(file11.getAbsolutePath());
                            }
                        } else {
                            // Any empty or unlistable subfolder makes the whole result null,
                            // discarding the paths already gathered.
                            return null;
                        }
                    }
                }
                // 遍历完成之后返回list
                return pathList;
            }
        }
        return pathList;
    }

    /**
     * 下载bitmap
     *
     * @param url url
     * @return bitmap
     */
    public static Bitmap downloadBitmap(String url) {
        // Fetches url with the connection's default GET and decodes the body. An IOException gives
        // null, and a body that is not an image decodes to null too. The stream and then the
        // connection are closed even when decoding throws.
        try {
            URL connectUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
            try {
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    return bitmap;
                } finally {
                    is.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * 从文件加载图像
     *
     * @param path 文件path
     * @return bitmap
     */
    public static Bitmap loadBitmapFromFile(String path) {
        // Decodes at full resolution with default options and returns null when the file is
        // missing or cannot be decoded.
        Bitmap bm = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
        return bm;
    }

    /**
     * 删除某路径下的所有文件及文件夹
     *
     * @param path 文件夹路径
     */
    public static boolean deleteFileByPath(String path) {
        // True when the path is absent or empty, so callers can treat a path that is already gone
        // as success.
        if (!isFileExists(path)) {
            return true;
        } else {
            return deleteFileOrDir(new File(path));
        }
    }

    /**
     * 获取视频缩略图
     */
    public static Bitmap createVideoThumbnail(String url) {

        if (TextUtils.isEmpty(url) || !isFileExists(url)) {
            return null;
        }

        Bitmap bitmap;

        // MINI_KIND asks the platform for a small frame from the video; null comes back if none
        // can be extracted.
        bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);

        if (bitmap == null) {
            return null;
        }
        return bitmap;

    }

    /**
     * 获取图片缩略图
     */

    public static Bitmap createThumbnail(String url) {

        if (TextUtils.isEmpty(url) || !isFileExists(url)) {
            return null;
        }

        Bitmap bitmap;
        // The whole image is decoded first, then ThumbnailUtils scales and center-crops it to 120
        // by 120.
        Bitmap bitmapSource = BitmapFactory.decodeFile(url);
        bitmap = ThumbnailUtils.extractThumbnail(bitmapSource, THUMBNAIL_SIZE, THUMBNAIL_SIZE);

        if (bitmap == null) {
            return null;
        }

        return bitmap;
    }

    /**
     * 将文件内容读取为字符串（不保留换行）
     */
    public static String readFileToString(String filePath) {
        // Lines are joined with no separator, so "a\nb" reads as "ab". Bytes are decoded with the
        // platform default charset, and any exception gives null.
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        FileInputStream fis = null;
        String line;
        try {
            fis = new FileInputStream(filePath);

            reader = new BufferedReader(new InputStreamReader(fis));

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the BufferedReader also closes the stream it wraps, so the later close of
            // fis has nothing left to release.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    @NonNull
    public static String ensureTrailingSeparator(String folderName) {
        // "dir" becomes "dir/" with Android's separator, input already ending in it is returned
        // unchanged, and null throws.
        if (!folderName.endsWith(File.separator)) {
            return folderName + File.separator;
        }
        return folderName;
    }
}
