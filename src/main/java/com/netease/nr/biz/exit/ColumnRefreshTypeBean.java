/*
 * Carries one refresh type string as event data. Two instances are equal when their refresh types
 * are equal, two nulls included, and hashCode is built from the same field.
 */
package com.netease.nr.biz.exit;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ColumnRefreshTypeBean implements IEventData, IPatchBean {

    private String refreshType;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ColumnRefreshTypeBean that = (ColumnRefreshTypeBean) o;
        return refreshType != null ? refreshType.equals(that.refreshType) : that.refreshType == null;
    }

    @Override
    public int hashCode() {
        // A null type hashes to 0, which matches equals treating two null types as equal.
        return refreshType != null ? refreshType.hashCode() : 0;
    }

    public String getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(String refreshType) {
        this.refreshType = refreshType;
    }
}
