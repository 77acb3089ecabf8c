/*
 * Describes one entry from a resource list, with an int id, a type code, a nosObj object key and a
 * lastUpdate time. The class only stores type and does not check it against the TYPE constants; it
 * has no field for the STATE constants.
 */
package com.netease.insightar.refactor.resource.model;

import com.google.gson.annotations.SerializedName;

public class SoResource {

    /**
     * Secondary resource
     */
    public static final int TYPE_SECONDARY = 1;

    /**
     * Primary resource
     */
    public static final int TYPE_PRIMARY = 2;

    /**
     * Resource state valid
     */
    public static final int STATE_ACTIVE = 1;

    /**
     * Resource state invalid
     */
    public static final int STATE_INACTIVE = 2;

    @SerializedName("id")
    private int id;

    /**
     * Holds whatever code arrives; values other than TYPE_SECONDARY and TYPE_PRIMARY are kept as
     * they are.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("nosObj")
    private String nosObject;

    /**
     * last update time of the resource
     */
    @SerializedName("lastUpdate")
    private long lastUpdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setNosObject(String nosObject) {
        this.nosObject = nosObject;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNosObject() {
        return nosObject;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }
}
