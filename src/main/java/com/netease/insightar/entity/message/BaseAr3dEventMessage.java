package com.netease.insightar.entity.message;

/**
 * Common part of the messages the 3d engine sends: its version and type codes.
 */
public class BaseAr3dEventMessage implements IAr3dEventMessage {

    private final int mVersion;

    private final int mType;

    public BaseAr3dEventMessage(int version, int type) {
        mVersion = version;
        mType = type;
    }

    @Override
    public int version() {
        return mVersion;
    }

    @Override
    public int type() {
        return mType;
    }
}
