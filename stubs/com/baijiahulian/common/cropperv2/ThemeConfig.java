/* Stand-in for the image picker (outside code): how the picker looks: its screen orientation and
 * main colour. */
package com.baijiahulian.common.cropperv2;

public class ThemeConfig {
    private final int screenOrientation;
    private final int mainElementsColor;

    private ThemeConfig(Builder builder) {
        screenOrientation = builder.screenOrientation;
        mainElementsColor = builder.mainElementsColor;
    }

    public static class Builder {
        private int screenOrientation;
        private int mainElementsColor;

        public Builder setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setMainElementsColor(int color) {
            mainElementsColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
