/*
 * Answer of a user info call: a status code and an info object with the account id, a numeric
 * vtype, and text fields for a count, revenue and withdrawal amounts, an invitation link and two
 * times.
 */
package com.zaldetec.addtime.entity;

public class UserInfoentity {
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        /**
         * The only numeric field in InfoBean; the rest stay strings, so callers must parse any
         * amount or time themselves.
         */
        private int vtype;
        private String invitationUrl;
        private String count;
        private String totalRevenue;
        private String canWithdrawal;
        private String regTime;
        private String dueTime;

        public String getId() {
            return id;
        }

        public int getVtype() {
            return vtype;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public String getCount() {
            return count;
        }

        public String getTotalRevenue() {
            return totalRevenue;
        }

        public String getCanWithdrawal() {
            return canWithdrawal;
        }

        public String getRegTime() {
            return regTime;
        }

        public String getDueTime() {
            return dueTime;
        }
    }

    /**
     * Prints just id and regTime, and prints null for both when info is missing.
     */
    @Override
    public String toString() {
        return "UserInfoentity{code=" + code + ", msg='" + msg + "', id="
                + (info == null ? null : info.id) + ", regTime=" + (info == null ? null : info.regTime) + "}";
    }
}
