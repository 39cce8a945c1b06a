// Stand-in for the carrier one-key sign-in SDK (com.mobile.auth.gatewayauth): auth page look settings.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    String privacyOneName, privacyOneUrl, vendorPrivacyPrefix, vendorPrivacySuffix;
    String pageBackgroundPath, logoImgPath, logBtnBackgroundPath;
    int privacyBaseColor, privacyColor, statusBarColor, navColor, webNavTextSize, screenOrientation;
    boolean switchAccHidden, logBtnToastHidden, lightColor;

    public static class Builder {
        private final AuthUIConfig c = new AuthUIConfig();

        public Builder setAppPrivacyOne(String name, String url) {
            c.privacyOneName = name;
            c.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int color) {
            c.privacyBaseColor = baseColor;
            c.privacyColor = color;
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            c.switchAccHidden = hidden;
            return this;
        }

        public Builder setLogBtnToastHidden(boolean hidden) {
            c.logBtnToastHidden = hidden;
            return this;
        }

        public Builder setStatusBarColor(int color) {
            c.statusBarColor = color;
            return this;
        }

        public Builder setNavColor(int color) {
            c.navColor = color;
            return this;
        }

        public Builder setLightColor(boolean light) {
            c.lightColor = light;
            return this;
        }

        public Builder setWebNavTextSize(int size) {
            c.webNavTextSize = size;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            c.vendorPrivacyPrefix = prefix;
            return this;
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            c.vendorPrivacySuffix = suffix;
            return this;
        }

        public Builder setPageBackgroundPath(String path) {
            c.pageBackgroundPath = path;
            return this;
        }

        public Builder setLogoImgPath(String path) {
            c.logoImgPath = path;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String path) {
            c.logBtnBackgroundPath = path;
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            c.screenOrientation = orientation;
            return this;
        }

        public AuthUIConfig create() {
            return c;
        }
    }
}
