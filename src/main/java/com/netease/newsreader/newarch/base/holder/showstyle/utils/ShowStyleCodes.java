/*
 * Turns a showStyle string that has already been split into parts into two-digit string codes.
 * Each part is handled by its own method: index 0 for motif, 1 for doc type, 2 for a function area
 * and 3 for the hide flag. Each method returns "00" when the array is empty or no known value
 * matches. For example, {"normal","video1","func","hide"} gives motif "02", doc type "14", func
 * "01" and hide "01".
 */
package com.netease.newsreader.newarch.base.holder.showstyle.utils;

import com.netease.newsreader.common.utils.validation.DataUtils;

public class ShowStyleCodes {

    /**
     * 更据showStyle获取是否隐藏的code
     *
     * @return 0代表显示，1代表隐藏
     */
    public static String getHideFlag(String[] keys) {
        // Only keys[3] is read, so a non-empty array with fewer than four elements throws
        // ArrayIndexOutOfBoundsException; exactly "hide" gives "01", and anything else gives "00".
        if (!DataUtils.isNotEmpty(keys)) return "00";

        String hideFlag = "00";
        if (DataUtils.isEqual(keys[3], "hide")) {
            hideFlag = "01";
        }
        return hideFlag;
    }

    /**
     * 获取docType
     *
     * @param keys 分解的数组
     */
    public static String getDocTypeCode(String[] keys) {
        if (!DataUtils.isNotEmpty(keys)) return "00";
        String docType = "00";
        // Several style names share a code: "doc4" and "video2" both map to "03", and the three
        // "reclink" variants all map to "09". The codes are therefore not unique per style.
        if (DataUtils.isEqual(keys[1], "doc0")) {
            docType = "02";
        } else if (DataUtils.isEqual(keys[1], "doc1")) {
            docType = "01";
        } else if (DataUtils.isEqual(keys[1], "doc2")) {
            docType = "04";
        } else if (DataUtils.isEqual(keys[1], "doc3")) {
            docType = "05";
        } else if (DataUtils.isEqual(keys[1], "doc4")) {
            docType = "03";
        } else if (DataUtils.isEqual(keys[1], "photoset1")) {
            docType = "06";
        } else if (DataUtils.isEqual(keys[1], "photoset2")) {
            docType = "07";
        } else if (DataUtils.isEqual(keys[1], "video1")) {
            docType = "14";
        } else if (DataUtils.isEqual(keys[1], "video2")) {
            docType = "03";
        } else if (DataUtils.isEqual(keys[1], "recnoimg")) {
            docType = "11";
        } else if (DataUtils.isEqual(keys[1], "recimg0")) {
            docType = "08";
        } else if (DataUtils.isEqual(keys[1], "recimg1")) {
            docType = "10";
        } else if (DataUtils.isEqual(keys[1], "reclink0")) {
            docType = "09";
        } else if (DataUtils.isEqual(keys[1], "reclink1")) {
            docType = "09";
        } else if (DataUtils.isEqual(keys[1], "reclink2")) {
            docType = "09";
        } else if (DataUtils.isEqual(keys[1], "recvideo0")) {
            docType = "12";
        } else if (DataUtils.isEqual(keys[1], "recvideo1")) {
            docType = "13";
        } else if (DataUtils.isEqual(keys[1], "wenda0")) {
            docType = "15";
        } else if (DataUtils.isEqual(keys[1], "wenda1")) {
            docType = "16";
        } else if (DataUtils.isEqual(keys[1], "readingcard")) {
            docType = "17";
        }

        return docType;
    }

    /**
     * 获取模式设置
     */
    public static String getMotifCode(String[] keys) {
        if (!DataUtils.isNotEmpty(keys)) return "00";
        String motifCode = "00";
        // "motif" and "user" share "01", and "motifs" and "motifu" share "04".
        if (DataUtils.isEqual(keys[0], "motif") || DataUtils.isEqual(keys[0], "user")) {
            motifCode = "01";
        } else if (DataUtils.isEqual(keys[0], "motifs") || DataUtils.isEqual(keys[0], "motifu")) {
            motifCode = "04";
        } else if (DataUtils.isEqual(keys[0], "normal")) {
            motifCode = "02";
        } else if (DataUtils.isEqual(keys[0], "daoliu0")) {
            motifCode = "03";
        }

        return motifCode;
    }

    /**
     * 一些特殊区域的code
     */
    public static String getFuncCode(String[] keys) {
        if (!DataUtils.isNotEmpty(keys)) return "00";
        String funcCode = "00";
        // Reads keys[2], so the array needs at least three elements; only an exact "func" gives
        // "01".
        if (DataUtils.isEqual(keys[2], "func")) {
            funcCode = "01";
        }
        return funcCode;
    }

}
