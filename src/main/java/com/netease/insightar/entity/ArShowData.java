/*
 * Describes what to show for one AR resource: the algorithm config path, the scene path for
 * offline use, the resource id, the mode and the folder these came from. generate inspects an
 * unpacked resource folder, checks that the files the chosen mode needs are present, and hands the
 * found values to the Builder. The Builder's only way out is build, which copies them into a new
 * instance. After construction, only the extra object and the id can change from outside.
 */
package com.netease.insightar.entity;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.insightar.exception.ArResourceNotFoundException;
import com.netease.insightar.util.FileUtil;

import java.io.File;

public class ArShowData {

    /**
     * 算法资源文件的路径
     */
    private String mAlgPath;
    /**
     * 扩展的内容
     */
    private Object mExtra;

    private int mType;

    /**
     * 资源id
     */
    private String mPid;

    /**
     * 场景文件的本地路径 联网模式下为空
     */
    private String mScenePath;

    /**
     * 是联网模式还是离线模式
     */
    private boolean mIsCloudMode;

    private String mResourceParentPath; //算法资源的文件的父路径
    /**
     * Copies every builder field through the private setters, so later changes to the builder do
     * not reach this instance.
     */
    private ArShowData(Builder builder) {
        setAlgPath(builder.mAlgPath);
        setScenePath(builder.mScenePath);
        setExtra(builder.mExtra);
        setPid(builder.mPid);
        setCloudMode(builder.mIsCloudMode);
        setResourceParentPath(builder.mResourceParentPath);
    }

    /**
     * 根据资源根路径下的文件生成展示数据
     * @param pid 资源id
     * @param parentPath 解压后文件列表根路径
     * @param isCloudMode 是否是联网模式
     * @return 展示数据
     */
    public static ArShowData generate(@Nullable String pid, String parentPath , boolean isCloudMode) throws ArResourceNotFoundException{

        // Three cases throw the no-argument exception before any scanning: an empty path, a path
        // that does not exist, or a folder with no entries. listFiles also returns null when the
        // path is a plain file, which lands in the third case.
        if (TextUtils.isEmpty(parentPath)) {
            throw new ArResourceNotFoundException();
        }
        File parentFile = new File(parentPath);

        if (!parentFile.exists()) {
            throw new ArResourceNotFoundException();
        }
        File[] files = parentFile.listFiles();
        if (files == null || files.length <= 0) {
            throw new ArResourceNotFoundException();
        }
        String algPath = "";
        String scenePath = "";
        // Only top-level entries are checked. If two entries match the same name, the later one in
        // listFiles order wins, and that order is not defined. In cloud mode the scene entry is
        // ignored, so scenePath stays empty.
        for (File f : files) {
            if (FileUtil.getFileName(f.getPath()).equals("scene") && !isCloudMode) {
                scenePath = f.getPath();
            }
            if (FileUtil.getFileName(f.getPath()).equals("config")) {
                algPath = f.getPath();
            }
        }
        //联网模式下必须要有算法配置文件
        if (isCloudMode) {
            if (TextUtils.isEmpty(algPath)) {
                throw new ArResourceNotFoundException("cloud mode but no alg config path");
            }
        } else {
            //离线模式下必须要有算法文件和场景文件
            StringBuilder log = new StringBuilder();
            if (TextUtils.isEmpty(algPath)) {
                log.append("normal mode but no alg config path,");
            }
            if (TextUtils.isEmpty(scenePath)) {
                log.append("normal mode but no scene path");
            }
            if (log.length() > 0) {
                throw new ArResourceNotFoundException(log.toString());
            }
        }
        // Extra is not set here, so it stays null until setExtra is called.
        return ArShowData.newBuilder()
                .withAlgPath(algPath)
                .withScenePath(scenePath)
                .withPid(pid)
                .withCloudMode(isCloudMode)
                .withParentPath(parentPath)
                .build();
    }
    public static Builder newBuilder() {
        return new Builder();
    }

    private void setAlgPath(String algPath) {
        mAlgPath = algPath;
    }

    private void setCloudMode(boolean cloudMode) {
        mIsCloudMode = cloudMode;
    }

    private void setResourceParentPath(String resourceParentPath) {
        mResourceParentPath = resourceParentPath;
    }

    private void setScenePath(String scenePath) {
        mScenePath = scenePath;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only the algorithm path and the scene path. The id, extra, mode and parent path
        // play no part in equality.
        if (obj != null && obj instanceof ArShowData) {
            ArShowData ret = (ArShowData) obj;
            if(!TextUtils.equals(mAlgPath, ret.mAlgPath)){
                return false;
            }
            // The chain returns true when both scene paths are null or equal, and false when only
            // one is null or they differ. This matches what TextUtils.equals does for the
            // algorithm path above.
            if(mScenePath == null && ret.mScenePath == null){
                return true;
            }else if(mScenePath == null && ret.mScenePath != null){
                return false;
            }else if(mScenePath == null || ret.mScenePath == null || !mScenePath.equals(ret.mScenePath)){
                return false;
            }
            return true;
        }
        return false;
    }

    public String getAlgPath() {
        return mAlgPath;
    }

    public Object getExtra() {
        return mExtra;
    }

    public String getPid() {
        return mPid;
    }

    public String getResourceParentPath() {
        return mResourceParentPath;
    }

    public String getScenePath() {
        return mScenePath;
    }

    public boolean isCloudMode() {
        return mIsCloudMode;
    }

    public void setExtra(Object extra) {
        mExtra = extra;
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    /**
     * Lists the algorithm path, id, scene path and extra on separate lines. The mode and parent
     * path are left out.
     */
    @Override
    public String toString() {
        String algPathStr = "alg path is: " + mAlgPath;
        String idStr = " id is: " + mPid;
        String sceneStr = " scene path is: " + mScenePath;
        String extraStr = " extra is: " + mExtra;
        return algPathStr + "\n" + idStr + "\n" + sceneStr + "\n" + extraStr;
    }

    /**
     * Reachable only through newBuilder, because its constructor is private. Each with method
     * stores one value and returns the same builder for chaining.
     */
    public final static class Builder {

        private String mAlgPath;
        private Object mExtra;
        private String mPid;
        private String mScenePath;
        private boolean mIsCloudMode;
        private String mResourceParentPath; //算法资源的文件的父路径

        private Builder() {
        }

        public ArShowData build() {
            return new ArShowData(this);
        }

        public Builder withAlgPath(String algPath) {
            this.mAlgPath = algPath;
            return this;
        }

        public Builder withCloudMode(boolean cloudMode) {
            this.mIsCloudMode = cloudMode;
            return this;
        }

        public Builder withExtra(Object extra) {
            this.mExtra = extra;
            return this;
        }

        public Builder withParentPath(String parentPath) {
            this.mResourceParentPath = parentPath;
            return this;
        }

        public Builder withPid(String pid) {
            this.mPid = pid;
            return this;
        }

        public Builder withScenePath(String scenePath) {
            this.mScenePath = scenePath;
            return this;
        }
    }


}
