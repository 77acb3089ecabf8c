/*
 * Carries one item's count and status together with its support id, target and the gFrom and gType
 * strings. It is the data that status views hold and that the shared StatusNumObservable
 * broadcasts. StatusView.update reads the linkage flag to choose refreshState's argument, and
 * StatusNumPresenter matches beans by support id.
 */
package com.netease.newsreader.common.base.view.statusnum;

import com.netease.newsreader.common.base.view.status.LinkageProvider;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class StatusNumBean implements LinkageProvider, IPatchBean{
    /**
     * A fixed serial version keeps serialized instances compatible across changes to the class.
     */
    static final long serialVersionUID = -1352125710031698382L;

    private boolean isLinkage;
    /**
     * Matching key: presenters link two beans only when both ids are non-empty and equal.
     */
    private String supportId;
    private String supportTarget;
    private String gFrom;
    private String gType;

    private int num;
    private int status;

    @Override
    public boolean isLinkage() {
        return isLinkage;
    }

    public void setLinkage(boolean linkage) {
        isLinkage = linkage;
    }

    public String getSupportId() {
        return supportId;
    }

    public void setSupportId(String supportId) {
        this.supportId = supportId;
    }

    public String getGFrom() {
        return gFrom;
    }

    public void setGFrom(String gFrom) {
        this.gFrom = gFrom;
    }

    public String getGType() {
        return gType;
    }

    public void setGType(String gType) {
        this.gType = gType;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNum() {
        return num;
    }

    public int getStatus() {
        return status;
    }

    public String getSupportTarget() {
        return supportTarget;
    }

    public void setSupportTarget(String supportTarget) {
        this.supportTarget = supportTarget;
    }
}
