/*
 * Tracks up to two downloaded copies of a resource under resRootDir: md5_1 is the newest and md5_0
 * the one before it. Each copy is stored in a directory named by the root followed by its md5.
 */
package com.netease.sdk.offline.config.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.utils.FileUtils;

import java.io.File;

public class ResStatus implements IGsonBean, IPatchBean {
    private static final long serialVersionUID = -8715432929088038360L;


    private String resRootDir;

    private String md5_0;

    private String md5_1;

    public String getResRootDir() {
        return resRootDir;
    }

    public void setResRootDir(String resRootDir) {
        this.resRootDir = resRootDir;
    }

    public String getMd5_0() {
        return md5_0;
    }

    public String getMd5_1() {
        return md5_1;
    }

    public void setMd5_1(String md5_1) {
        this.md5_1 = md5_1;
    }


    /**
     * 更新状态
     */
    public void updateMD5(String newMd5) {
        //newMd5 为空的时候直接返回
        if (TextUtils.isEmpty(newMd5)) {
            return;
        }
        //新的md5与md5_1不同时，md5_1移到md5_0
        if (!TextUtils.equals(newMd5, md5_1)) {
            //md5_0不为空且不等于新的md5时删除md5_0对应的目录
            if (!(TextUtils.isEmpty(md5_0) || TextUtils.equals(newMd5, md5_0))) {
                FileUtils.deleteRecursively(new File(resRootDir + md5_0));
            }
            // Example: with md5_0=A and md5_1=B, a new C deletes directory A and leaves md5_0=B,
            // md5_1=C. A new A instead keeps directory A and swaps the two slots, and a new B
            // changes nothing.
            md5_0 = md5_1;
        }
        md5_1 = newMd5;
    }

}
