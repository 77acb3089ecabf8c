package com.netease.nr.base.view.decorationview;

/**
 * Builds the LaunchType of a decoration launch.
 */
public class LaunchConfig {

    public static class Builder {

        private final LaunchType.Builder builder = new LaunchType.Builder();

        /** The first and second animation, as DecorationView uses by default. */
        public Builder defaults() {
            builder.withFirstType().withSecondType();
            return this;
        }

        /** All three animations. */
        public Builder allTypes() {
            builder.withFirstType().withSecondType().withThirdType();
            return this;
        }

        /** The element (decoration picture set) to launch. */
        public Builder type(int elementType) {
            builder.withElementType(elementType);
            return this;
        }

        public LaunchType build() {
            return builder.build();
        }
    }
}
