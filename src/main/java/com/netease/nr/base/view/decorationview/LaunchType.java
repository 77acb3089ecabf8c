/*
 * Carries an animation-type bitmask and an element type for one launch, assembled through Builder.
 * Each with...Type call ORs in one bit, so withSecondType().withFirstType() yields 3.
 */
package com.netease.nr.base.view.decorationview;

public class LaunchType {
    private int elementType;
    private int animType;

    public LaunchType(Builder builder) {
        this.elementType = builder.elementTypeValue;
        this.animType = builder.types;
    }

    public int getAnimType() {
        return animType;
    }


    public int getElementType() {
        return elementType;
    }

    public static class Builder {

        private int types = 0;
        /**
         * Passed unchanged to each started frame; stays 0 unless withElementType is called.
         */
        private int elementTypeValue = 0;

        public Builder() {
        }

        public Builder withSecondType() {
            types |= 2;
            return this;
        }

        public Builder withFirstType() {
            types |= 1;
            return this;
        }

        public Builder withThirdType() {
            types |= 4;
            return this;
        }

        public Builder withElementType(int elementTypeValue) {
            this.elementTypeValue = elementTypeValue;
            return this;
        }

        public LaunchType build() {
            return new LaunchType(this);
        }
    }
}
