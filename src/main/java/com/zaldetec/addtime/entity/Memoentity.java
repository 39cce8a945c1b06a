/*
 * Answer that holds a status code, a message and a list of DataBean records, each with id, title,
 * content and beiwangTime strings.
 */
package com.zaldetec.addtime.entity;

import java.util.List;

public class Memoentity {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String content;
        private String beiwangTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBeiwangTime() {
            return beiwangTime;
        }

        /**
         * Leaves content out, so printing a whole list stays short; the outer toString prints each
         * element through this method.
         */
        @Override
        public String toString() {
            return "{id=" + id + ", title=" + title + ", beiwangTime=" + beiwangTime + "}";
        }
    }

    /**
     * data is printed with the List's own toString, which shows null when the list is absent.
     */
    @Override
    public String toString() {
        return "Memoentity{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
