/*
 * Reads CPU and memory details from Linux /proc files. It returns the raw text of /proc/cpuinfo,
 * builds an architecture tag from substring matches on that text, and reads total RAM in MB from
 * the first line of /proc/meminfo.
 */
package com.netease.newsreader.support.utils.sysinfo;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * cpu信息
 */
public final class CpuInfo {
    /**
     * 获取手机cpu信息
     */
    public static String readCpuInfo() {
        // On an x86 ABI the file is not read. The literal Intel then goes through getCpuArch as
        // x86 with no FPU match, giving x86_none.
        if(Build.CPU_ABI.equalsIgnoreCase("x86")) {
            return "Intel";
        }
        String result = "";
        RandomAccessFile randomAccessFile = null;
        try {
            // A single read fills at most 1024 bytes, so later cpuinfo text is ignored. Unfilled
            // bytes stay zero, which is why the string is cut at the first NUL character below.
            byte[] re = new byte[1024];
            randomAccessFile = new RandomAccessFile("/proc/cpuinfo", "r");
            randomAccessFile.read(re);
            result = new String(re);
            int index = result.indexOf(0);
            if (index != -1) {
                result = result.substring(0, index);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // On an IOException the result stays empty, which getCpuArch turns into unknown.
        return result;
    }

    /**
     * 获取手机cpu类型
     *
     * @return 如armv7_neon、armv6_vfp、x86_none，无法识别时返回unknown
     */
    public static String getCpuArch() {
        String cpuInfo = readCpuInfo();
        if (TextUtils.isEmpty(cpuInfo)) {
            return "unknown";
        }
        String cpuArch = null;
        // The first matching family wins and any unrecognised family returns unknown at once. For
        // example, text containing ARMv7 and neon gives armv7_neon.
        if (cpuInfo.contains("ARMv5")) {
            cpuArch = "armv5";
        } else if (cpuInfo.contains("ARMv6")) {
            cpuArch = "armv6";
        } else if (cpuInfo.contains("ARMv7")) {
            cpuArch = "armv7";
        } else if (cpuInfo.contains("Intel")) {
            cpuArch = "x86";
        } else {
            return "unknown";
        }
        // The FPU suffix is checked in order: neon, then vfpv3, then vfp with a leading space. The
        // earlier vfpv3 check catches text such as " vfpv3" before the looser match does.
        if (cpuInfo.contains("neon")) {
            cpuArch += "_neon";
        } else if (cpuInfo.contains("vfpv3")) {
            cpuArch += "_vfpv3";
        } else if (cpuInfo.contains(" vfp")) {
            cpuArch += "_vfp";
        } else {
            cpuArch += "_none";
        }
        return cpuArch;
    }

    /**
     * 获取手机总内存
     */
    public static long getTotalMemory() {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;
        long initial_memory = 0;
        int INITIAL_SIZE = 8192;
        try {
            FileReader localFileReader = new FileReader(memInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, INITIAL_SIZE);
            firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
            if (firstLine != null) {
                fields = firstLine.split("\\s+");
                // The first line looks like "MemTotal: 3809200 kB". Splitting on whitespace puts
                // the number in fields[1], and integer division by 1024 gives 3719 MB.
                initial_memory = Integer.valueOf(fields[1]) / 1024;// 获得系统总内存，单位是KB，除以1024转换为MB
            }
            localBufferedReader.close();
        } catch (IOException e) {
            // An unreadable file gives -1, while an empty file leaves the result at 0.
            return -1;
        }
        return initial_memory;
    }
}
