/*
 * Holds eighteen values of one task record in private fields, each with exactly one getter and
 * setter and no other logic. The accessor names do not follow the field names, so the field each
 * pair touches has to be checked: getName reads taskId, getTitle reads name, and getIcon reads
 * accomplish rather than icon.
 */
package com.netease.newsreader.common.db.greendao.table;

/**
 * One row of table "score_task", read and written by ScoreTaskDao.
 */
public class ChannelConfig {

    /**
     * Boxed Long, null until set; the int fields default to 0 instead.
     */
    private Long id;
    private String taskId;
    private String name;
    private String icon;
    private String accomplish;
    private int count;
    private int maxCount;
    private int addpoint;
    private int addcoin;
    private String status;
    private String msg;
    private String type;
    private int priority;
    private String coinDesc;
    private String pointDesc;
    private String updateTime;
    private String taskDesc;
    private String taskVersion;

    public ChannelConfig() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns taskId; the name field is reached through getTitle.
     */
    public String getName() {
        return taskId;
    }

    public void setName(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String name) {
        this.name = name;
    }

    /**
     * Returns the icon field, which getIcon does not touch.
     */
    public String getSubtitle() {
        return icon;
    }

    public void setSubtitle(String icon) {
        this.icon = icon;
    }

    /**
     * Returns accomplish; the icon field is only reachable through getSubtitle and setSubtitle.
     */
    public String getIcon() {
        return accomplish;
    }

    public void setIcon(String accomplish) {
        this.accomplish = accomplish;
    }

    /**
     * Returns count; with getVisible, getClickCount and getRefreshCount it covers the four int
     * fields count, maxCount, addpoint and addcoin in declaration order.
     */
    public int getSortOrder() {
        return count;
    }

    public void setSortOrder(int count) {
        this.count = count;
    }

    public int getVisible() {
        return maxCount;
    }

    public void setVisible(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getClickCount() {
        return addpoint;
    }

    public void setClickCount(int addpoint) {
        this.addpoint = addpoint;
    }

    public int getRefreshCount() {
        return addcoin;
    }

    public void setRefreshCount(int addcoin) {
        this.addcoin = addcoin;
    }

    /**
     * getUrl, getCover and getColor read status, msg and type respectively.
     */
    public String getUrl() {
        return status;
    }

    public void setUrl(String status) {
        this.status = status;
    }

    public String getCover() {
        return msg;
    }

    public void setCover(String msg) {
        this.msg = msg;
    }

    public String getColor() {
        return type;
    }

    public void setColor(String type) {
        this.type = type;
    }

    /**
     * Returns the int priority unchanged, 0 if never set.
     */
    public int getEnabled() {
        return priority;
    }

    public void setEnabled(int priority) {
        this.priority = priority;
    }

    /**
     * Returns coinDesc.
     */
    public String getDesc() {
        return coinDesc;
    }

    public void setDesc(String coinDesc) {
        this.coinDesc = coinDesc;
    }

    /**
     * Extra1 to Extra4 map in order to pointDesc, updateTime, taskDesc and taskVersion, all plain
     * Strings.
     */
    public String getExtra1() {
        return pointDesc;
    }

    public void setExtra1(String pointDesc) {
        this.pointDesc = pointDesc;
    }

    public String getExtra2() {
        return updateTime;
    }

    public void setExtra2(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getExtra3() {
        return taskDesc;
    }

    public void setExtra3(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getExtra4() {
        return taskVersion;
    }

    public void setExtra4(String taskVersion) {
        this.taskVersion = taskVersion;
    }
}
