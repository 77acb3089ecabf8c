/*
 * Holds the camera settings handed to the algorithm, filled only through the nested Builder. Each
 * setter stores one value and returns the builder for chaining, and build() copies the builder's
 * fields into a new instance, which exposes them through getters only. Only width and height are
 * checked, in their setters. build() checks nothing, so a value whose setter was never called
 * stays 0, false or null.
 */
package com.netease.insightar.camerasession;

import android.support.annotation.Nullable;

import java.nio.ByteBuffer;

class CameraInnerConfigParameters {
    private ByteBuffer byteBuffer;
    private boolean isFrontCamera;
    private float fovX;
    private int width;
    private int height;
    private int sensorOrientation;
    private int insightImageFormat;

    /**
     * Fields are copied at construction, so later builder calls do not change this object, though
     * the ByteBuffer is shared by reference.
     */
    public CameraInnerConfigParameters(Builder builder) {
        this.width = builder.previewWidth;
        this.height = builder.previewHeight;
        this.fovX = builder.fovX;
        this.sensorOrientation = builder.sensorOrientation;
        this.insightImageFormat = builder.insightImageFormat;
        this.byteBuffer = builder.byteBuffer;
        this.isFrontCamera = builder.isFrontCamera;
    }

    /**
     * Shared by setWidth and setHeight: 1 passes, while 0 or -5 throws IllegalStateException and
     * leaves the builder's previous value in place.
     */
    private static void checkPositive(int n) {
        if (n <= 0) {
            throw new IllegalStateException("value must be not zero or negative");
        }
    }

    public ByteBuffer getBuffer() {
        return byteBuffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getFovX() {
        return fovX;
    }

    public int getSensorOrientation() {
        return sensorOrientation;
    }

    public int getInsightImageFormat() {
        return insightImageFormat;
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public static final class Builder {
        private int previewWidth;
        private int previewHeight;
        private float fovX;
        private int sensorOrientation;
        private int insightImageFormat;
        private ByteBuffer byteBuffer;
        private boolean isFrontCamera;
        private String algConfigPath;

        public Builder setAlgConfigPath(@Nullable String algConfigPath) {
            this.algConfigPath = algConfigPath != null ? algConfigPath : "";
            return this;
        }

        public Builder setWidth(int width) {
            CameraInnerConfigParameters.checkPositive(width);
            this.previewWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            CameraInnerConfigParameters.checkPositive(height);
            this.previewHeight = height;
            return this;
        }

        public Builder setFovX(float fovX) {
            this.fovX = fovX;
            return this;
        }

        public Builder setOrientation(int sensorOrientation) {
            this.sensorOrientation = sensorOrientation;
            return this;
        }

        /**
         * Takes the raw int, as produced by InsightImageFormat.getValue() in
         * BaseInsightAlgConfig.convert().
         */
        public Builder setImageFormat(int imageFormat) {
            this.insightImageFormat = imageFormat;
            return this;
        }

        public Builder setBuffer(ByteBuffer buffer) {
            this.byteBuffer = buffer;
            return this;
        }

        public Builder setCameraFront(boolean cameraFront) {
            this.isFrontCamera = cameraFront;
            return this;
        }

        public CameraInnerConfigParameters build() {
            return new CameraInnerConfigParameters(this);
        }
    }
}
