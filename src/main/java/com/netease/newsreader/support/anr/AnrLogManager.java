/*
 * Stores ANR reports as text files for one process and merges them for export. writeLog appends
 * each report to a per-process temp file. Once that file reaches the size limit it is rotated into
 * a single last file, so rotation keeps one temp and one last file per process name. listLogFiles
 * merges each temp/last pair into a plain .txt file and returns the paths. Both methods take the
 * same write lock, so a merge never runs while a report is half written and concurrent writers
 * never interleave their lines.
 */
package com.netease.newsreader.support.anr;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.netease.cm.core.log.LogPrinter;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.FileUtils;
import com.netease.newsreader.framework.log.BufferedLogWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 日志管理器，提供WRITE,READ两种操作，锁锁之。
 */
public class AnrLogManager {
    private String processName;
    private final String lastSuffix = ".last.txt";
    private final String logSuffix = ".txt";
    private final String tempSuffix = ".temp.txt";
    private final String lastFileName;
    private final String tempFileName;
    private final String logFileName;
    /**
     * 每个文件的最大字节数
     */
    private int maxFileSize;
    /**
     * 日志文件存储在此目录下
     */
    private String logDir;

    private final ReadWriteLock lock;
    private final BufferedLogWriter logBuffer;

    public AnrLogManager(String processName, int maxFileSize, String logDir) {
        this.processName = processName;
        this.maxFileSize = maxFileSize;
        this.logDir = logDir;
        // Debug copy of each written line, printed through LogPrinter under the watchdog tag; the
        // buffer size is overridden to 3 KiB.
        this.logBuffer = new BufferedLogWriter(new LogPrinter(), 5, AnrWatchDogImpl.TAG.getTag()) {
            @Override
            public int getBufferSize() {
                return 3 * 1024;
            }
        };
        // Reads the singleton's config, so AnrWatchDogImpl.init must store its config before
        // building this manager, which it does.
        if (AnrWatchDogImpl.getInstance().getConfig().isDebug()) {
            this.logBuffer.setEnabled(true);
        }

        if (TextUtils.isEmpty(processName)) {
            throw new IllegalArgumentException("processName can't be null.");
        }

        if (maxFileSize <= 0) {
            throw new IllegalArgumentException("maxFileSize must be > 0");
        }

        if (TextUtils.isEmpty(logDir)) {
            throw new IllegalArgumentException("logDir can't be null.");
        }
        // Turns the process name into a file-name base by replacing each ':' with '_'. For
        // example, 'app:push' gives 'app_push.temp.txt', 'app_push.last.txt' and 'app_push.txt'.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(processName)) {
            String[] arr = processName.split(":");
            for (int i = 0, len = arr.length; i < len; i++) {
                builder.append(arr[i]);
                if (i < arr.length - 1) {
                    builder.append("_");
                }
            }
        }
        this.tempFileName = builder.toString().concat(tempSuffix);
        this.lastFileName = builder.toString().concat(lastSuffix);
        this.logFileName = builder.toString().concat(logSuffix);
        this.lock = new ReentrantReadWriteLock();
    }

    /**
     * 存储日志。 此方法所用的锁与 {@link #listLogFiles()}是相同的。
     *
     * @param input 要存储的内容
     * @see #listLogFiles()
     */
    @WorkerThread
    public void writeLog(InputStream input) {
        // A null stream writes nothing; AnrTimerWatchStrategy.buildReport returns one on encoding
        // failure.
        if (input == null) {
            return;
        }
        boolean locked = false;
        BufferedWriter bw = null;
        BufferedReader br = null;
        try {
            lock.writeLock().lock();
            locked = true;
            File dir = new File(logDir);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Logger.warn(AnrWatchDogImpl.TAG, dir.getAbsolutePath() + " mkdirs return false.");
                    return;
                }
            }
            File currFile = new File(dir, tempFileName);
            File lastFile = new File(dir, lastFileName);
            Logger.debug(AnrWatchDogImpl.TAG, "AnrLogManger --> write(Reader in) --");
            // Rotation happens before writing, so a file can grow past maxFileSize by one report.
            // With a limit of 2,097,152 bytes, a temp file of 2,100,000 bytes becomes the last
            // file after any older last file is deleted, and the new report starts a fresh temp
            // file.
            if (currFile.exists() && currFile.length() >= maxFileSize) {
                if (lastFile.exists() && !lastFile.delete()) {
                    Logger.debug(AnrWatchDogImpl.TAG, lastFile.getAbsolutePath() + " delete fail.");
                }
                // If the rename fails, the report is still appended to the oversized temp file.
                if (!currFile.renameTo(lastFile)) {
                    Logger.debug(AnrWatchDogImpl.TAG, currFile.getAbsolutePath() + " rename fail.");
                }
            }
            // Appends when the temp file exists and creates it otherwise. After a successful
            // rotation it no longer exists, so writing starts from an empty file.
            boolean pendingWrite = currFile.exists();
            br = new BufferedReader(new InputStreamReader(input));
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(currFile, pendingWrite)));
            if (this.logBuffer != null) {
                this.logBuffer.reset();
            }
            String line;
            // Lines are rewritten with the platform line separator, so the '\r\n' endings in
            // MainThreadMonitor's stack samples come out as single line breaks.
            while ((line = br.readLine()) != null) {
                if (this.logBuffer != null) {
                    this.logBuffer.append(line + "\n");
                }
                bw.write(line);
                bw.newLine();
            }
            if (this.logBuffer != null) {
                this.logBuffer.end();
            }
            bw.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (locked) {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * 列出日志文件以供取阅
     *
     * @return 没有日志可导时返回null，否则返回合并后日志文件的路径
     */
    @WorkerThread
    public List<String> listLogFiles() {
        boolean locked = false;
        List<String> fileList = null;
        try {
            // Takes the write lock rather than the read lock because merging writes the .txt files
            // and must not see a temp file mid-write.
            lock.writeLock().lock();
            locked = true;

            File logDir = new File(this.logDir);
            // Returns null, not an empty list, when the directory is missing or holds no temp or
            // last file, for example before the first report.
            if (!logDir.exists()) {
                return null;
            }
            // Matches by suffix only, so the temp and last files of every process sharing this
            // directory are merged, not just this process's files.
            File[] files = logDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (TextUtils.isEmpty(filename)) {
                        return false;
                    }
                    return filename.endsWith(tempSuffix) || filename.endsWith(lastSuffix);
                }
            });
            if (files == null || files.length == 0) {
                return null;
            }
            fileList = new ArrayList<String>();
            File localFile;
            for (File logFile : files) {
                // Strips whichever suffix the name carries to get the base name. A file named only
                // '.temp.txt' yields an empty base and is skipped.
                String fileNameExcludeSuffix = logFile.getName().endsWith(tempSuffix) ? logFile.getName().substring(0, logFile.getName().lastIndexOf(tempSuffix)) : "";
                if (TextUtils.isEmpty(fileNameExcludeSuffix) && logFile.getName().endsWith(lastSuffix)) {
                    fileNameExcludeSuffix = logFile.getName().substring(0, logFile.getName().lastIndexOf(lastSuffix));
                }
                Logger.debug(AnrWatchDogImpl.TAG, "fileNameExcludeSuffix:" + fileNameExcludeSuffix);
                if (!TextUtils.isEmpty(fileNameExcludeSuffix)) {
                    localFile = new File(logDir, fileNameExcludeSuffix.concat(logSuffix));
                    File currFile = new File(logDir, fileNameExcludeSuffix.concat(tempSuffix));
                    File lastFile = new File(logDir, fileNameExcludeSuffix.concat(lastSuffix));
                    try {
                        // The merge inputs are always the base name's temp and last files,
                        // whichever of the two was listed. A failing merge is printed and leaves
                        // that path out of the list.
                        FileUtils.merge(currFile, lastFile, localFile);
                        fileList.add(localFile.getAbsolutePath());
                    } catch (Throwable ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
            return fileList;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (locked) {
                lock.writeLock().unlock();
            }
        }
        return fileList;
    }

    /**
     * Passes its fields unchanged to the constructor, which rejects an empty process name or log
     * dir and a size of 0 or less.
     */
    public static class LogManagerBuilder {
        private String processName;
        private int maxFileSize;
        private String logDir;

        public LogManagerBuilder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        public LogManagerBuilder setMaxFileSize(int maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public LogManagerBuilder setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public AnrLogManager build() {
            return new AnrLogManager(this.processName, this.maxFileSize, this.logDir);
        }
    }


}
