/*
 * Answer that holds a status code, a message and a list of DataBean records, each with an id, a
 * type, a qingjiaDate, start and end time strings, a beizhu string and whole hours.
 */
package com.zaldetec.addtime.entity;

import java.io.Serializable;
import java.util.List;

public class Worktimeentity {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so a record can be passed between screens inside an Intent or Bundle.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String type;
        private String qingjiaDate;
        private String startTime;
        private String endTime;
        private String beizhu;
        /**
         * An int, so only whole hours are kept, unlike the string durations in Overtimeentity.
         */
        private int hours;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getQingjiaDate() {
            return qingjiaDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getBeizhu() {
            return beizhu;
        }

        public int getHours() {
            return hours;
        }

        @Override
        public String toString() {
            return "{id=" + id + ", type=" + type + ", qingjiaDate=" + qingjiaDate + ", hours=" + hours + "}";
        }
    }

    @Override
    public String toString() {
        return "Worktimeentity{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
