/*
 * Describes one algorithm package as a ResourceItem. Annotated fields take their values from JSON
 * keys such as pid, name, expire, size and materials, while unzipPath, loadTime, resourcesState
 * and commonAlgPath carry no annotation and are set by callers. Several getter and setter pairs
 * are aliases over one field, so a write through one name is seen through the other. Identity
 * rests on the numeric algorithm id alone: getName, hashCode and equals all use its decimal string
 * form.
 */
package com.netease.insightar.refactor.resource.model;

import com.google.gson.annotations.SerializedName;
import com.netease.insightar.refactor.profile.UserProfile;
import com.netease.insightar.refactor.task.ResourceItem;

import java.io.Serializable;
import java.util.List;

/**
 * Resource description
 */
public class AlgoInfo extends ResourceItem implements Serializable {
    public static final int DEFAULT_TYPE = 0;
    //算法ID
    @SerializedName("pid")
    private int algoId;
    //算法名称
    @SerializedName("name")
    private String name;
    //过期时间
    @SerializedName("expire")
    private long expireTime;
    //说明页跳转链接
    @SerializedName("detaillink")
    private String detailLink;
    //使用模型
    @SerializedName("model")
    private String model;
    //数据包大小
    @SerializedName("size")
    private long size;
    //功能描述列表 List<String>
    @SerializedName("funclist")
    private List<String> funcList;
    //参考图片列表 List<String>
    @SerializedName("piclist")
    private List<String> picList;
    //使用材料列表
    @SerializedName("materials")
    private List<MaterialInfo> materials;

    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("team")
    private String team;

    /**
     * Returned by both getDesc and getModelDescription; only setModelDescription writes it.
     */
    @SerializedName("modelDescription")
    private String modelDescription;

    @SerializedName("isUpToDate")
    private boolean upToDate;

    /**
     * Written by setVersion, which is named after the JSON key rather than the field, and read by
     * getAlgoVersion.
     */
    @SerializedName("version")
    private String algoVersion;

    /**
     * Shared by two accessor pairs, getAuthor/setAuthor and getAuthorInfo/setAuthorInfo, which all
     * reach this one reference.
     */
    @SerializedName("authorInfo")
    private UserProfile authorInfo;

    @SerializedName("markerList")
    private List<String> markerList;

    @SerializedName("algType")
    private int algType;

    /**
     * Exposed both as direction and as directionCode; both pairs read and write this same int, so
     * either name sees the other's writes.
     */
    @SerializedName("direction")
    private int direction;

    /**
     * Kept apart from the ResourceItem path that getDownloadFinishedPath returns; each is set on
     * its own and neither is derived from the other.
     */
    private String unzipPath;

    /**
     * Only setLoadTime writes it; nothing in this class fills it in.
     */
    private long loadTime;

    /**
     * Local-only fields kept by the event and sticker tables.
     */
    private int resourcesState;

    /**
     * Stored as given by setCommonAlgPath; nothing here derives it from unzipPath or the
     * ResourceItem path.
     */
    private String commonAlgPath;

    public int getResourcesState() {
        return resourcesState;
    }

    public void setResourcesState(int resourcesState) {
        this.resourcesState = resourcesState;
    }

    public String getCommonAlgPath() {
        return commonAlgPath;
    }

    public void setCommonAlgPath(String commonAlgPath) {
        this.commonAlgPath = commonAlgPath;
    }

    public int getId() {
        // Returns the raw int; getAlgoId gives the same value as a string.
        return algoId;
    }

    public void setId(Integer id) {
        // The Integer argument is unboxed on assignment, so passing null throws
        // NullPointerException; setAlgoId takes a plain int instead.
        this.algoId = id;
    }

    public String getDesc() {
        return modelDescription;
    }

    public UserProfile getAuthor() {
        return authorInfo;
    }

    public void setAuthor(UserProfile author) {
        this.authorInfo = author;
    }

    public List<String> getFunList() {
        // Alias of getFuncList: both return the same list object, with no copy, and both
        // setFunList and setFuncList replace it.
        return funcList;
    }

    public void setFunList(List<String> funList) {
        this.funcList = funList;
    }

    public List<MaterialInfo> getMaterialList() {
        // Alias of getMaterials; setMaterialList and setMaterials both replace the same list.
        return materials;
    }

    public void setMaterialList(List<MaterialInfo> materialList) {
        this.materials = materialList;
    }

    /**
     * The download and unzip columns are the ResourceItem status, progress, path and state.
     */
    public int getDownloadState() {
        return getStatus();
    }

    public void setDownloadState(int downloadState) {
        setStatus(downloadState);
    }

    public int getDownloadProgress() {
        return getProgress();
    }

    public void setDownloadProgress(int downloadProgress) {
        setProgress(downloadProgress);
    }

    public String getDownloadFinishedPath() {
        return getPath();
    }

    public void setDownloadFinishedPath(String downloadFinishedPath) {
        setPath(downloadFinishedPath);
    }

    public int getUnzipState() {
        return getState();
    }

    public void setUnzipState(int unzipState) {
        setState(unzipState);
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setAuthorInfo(UserProfile authorInfo) {
        this.authorInfo = authorInfo;
    }

    public void setMarkerList(List<String> markerList) {
        this.markerList = markerList;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public String getModel() {
        return model;
    }

    public String getModelDescription() {
        return modelDescription;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public int getAlgType() {
        return algType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getAlgoId() {
        // Converts with String.valueOf, so an algoId of 42 gives "42" and a fresh instance with no
        // id gives "0".
        return String.valueOf(algoId);
    }

    public String getAlgoName() {
        return name;
    }

    public List<MaterialInfo> getMaterials() {
        return materials;
    }

    public List<String> getMarkerList() {
        return markerList;
    }

    public String getAlgoVersion() {
        return algoVersion;
    }

    public List<String> getFuncList() {
        return funcList;
    }

    public List<String> getPicList() {
        return picList;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public UserProfile getAuthorInfo() {
        return authorInfo;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFuncList(List<String> funcList) {
        this.funcList = funcList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public void setMaterials(List<MaterialInfo> materials) {
        this.materials = materials;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setModelDescription(String modelDescription) {
        this.modelDescription = modelDescription;
    }

    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    public void setVersion(String algoVersion) {
        this.algoVersion = algoVersion;
    }

    public void setAlgType(int algType) {
        this.algType = algType;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirectionCode() {
        return direction;
    }

    public void setDirectionCode(int direction) {
        this.direction = direction;
    }

    public long getSize() {
        return size;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setAlgoId(int algoId) {
        this.algoId = algoId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        // The ResourceItem name is the decimal id, the same key that equals and hashCode use, so
        // an algorithm with id 42 is named "42".
        return getAlgoId();
    }

    @Override
    public int hashCode() {
        // Hashes the same decimal string that equals compares, so equal objects always share a
        // hash code.
        return getAlgoId().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) return false;
        if (this == obj) return true;
        // instanceof also accepts NewAlgoInfo, so an AlgoInfo and a NewAlgoInfo that both have id
        // 7 are equal whatever their other fields hold.
        if (obj instanceof AlgoInfo) {
            return ((AlgoInfo) obj).getAlgoId().equals(this.getAlgoId());
        } else {
            return false;
        }
    }
}
