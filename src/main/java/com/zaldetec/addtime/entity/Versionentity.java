/*
 * Answer of a version check call: code and msg are stored, but only info is exposed, holding the
 * version number and the update text.
 */
package com.zaldetec.addtime.entity;

public class Versionentity {
    private int code;
    private String msg;
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String versionNumber;
        private String updateContent;

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getUpdateContent() {
            return updateContent;
        }
    }

    /**
     * Reads versionNumber only when info is present and prints null otherwise.
     */
    @Override
    public String toString() {
        return "Versionentity{code=" + code + ", msg='" + msg + "', versionNumber="
                + (info == null ? null : info.versionNumber) + "}";
    }
}
