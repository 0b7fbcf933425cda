/* Stand-in for the image picker (outside code): how the picker looks; the platform's picker keeps
 * its own look. */
package com.baijiahulian.common.cropperv2;

public class ThemeConfig {
    public static class Builder {
        public Builder setScreenOrientation(int screenOrientation) {
            return this;
        }

        public Builder setMainElementsColor(int color) {
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
