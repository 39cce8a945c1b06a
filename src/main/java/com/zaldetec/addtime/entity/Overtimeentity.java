/*
 * Answer of the record list call: a status code, a message and a list of DataBean records whose
 * fields are all strings, each with a getter and a setter. OvertimeFragment treats code 1 as
 * success, keeps data, and shows the entries whose workingDate holds the selected day as
 * yyyy-MM-dd text.
 */
package com.zaldetec.addtime.entity;

import java.io.Serializable;
import java.util.List;

//加班记录，由fastjson解析
public class Overtimeentity {
    /**
     * OvertimeFragment compares this with 1; any other value makes it show the empty state.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable so a single record can travel in an Intent extra, which is how OvertimeFragment
     * passes a tapped row on.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String type;
        private String banci;
        /**
         * OvertimeFragment matches this by substring against the selected day formatted as
         * yyyy-MM-dd, so extra text after the date, such as a time, still matches.
         */
        private String workingDate;
        /**
         * Kept as text; OvertimeAdapter joins it and dayIncome into its label as strings and never
         * does arithmetic on them.
         */
        private String dayDuration;
        private String dayIncome;
        private String unitWage;
        private String remark;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBanci() {
            return banci;
        }

        public void setBanci(String banci) {
            this.banci = banci;
        }

        public String getWorkingDate() {
            return workingDate;
        }

        public void setWorkingDate(String workingDate) {
            this.workingDate = workingDate;
        }

        public String getDayDuration() {
            return dayDuration;
        }

        public void setDayDuration(String dayDuration) {
            this.dayDuration = dayDuration;
        }

        public String getDayIncome() {
            return dayIncome;
        }

        public void setDayIncome(String dayIncome) {
            this.dayIncome = dayIncome;
        }

        public String getUnitWage() {
            return unitWage;
        }

        public void setUnitWage(String unitWage) {
            this.unitWage = unitWage;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Prints only id, banci, workingDate and dayIncome, leaving the other fields out of logs.
         */
        @Override
        public String toString() {
            return "{id=" + id + ", banci=" + banci + ", workingDate=" + workingDate + ", dayIncome=" + dayIncome + "}";
        }
    }

    @Override
    public String toString() {
        return "Overtimeentity{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
