/*
 * Answer of a summary call: a status code, a message and one DataBean that groups overall totals,
 * a list of per-banci counts and a list of per-type hours.
 */
package com.zaldetec.addtime.entity;

import java.util.List;

public class Tongjientity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The totals arrive as strings, while the counts and hours in the two lists are floats.
         */
        private SumDataBean sumData;
        private List<BanciDataBean> banciData;
        private List<KaoqingDataBean> kaoqingData;

        public SumDataBean getSumData() {
            return sumData;
        }

        public List<BanciDataBean> getBanciData() {
            return banciData;
        }

        public List<KaoqingDataBean> getKaoqingData() {
            return kaoqingData;
        }

        public static class SumDataBean {
            private String sumDayIncome;
            private String sumDayDuration;

            public String getSumDayIncome() {
                return sumDayIncome;
            }

            public String getSumDayDuration() {
                return sumDayDuration;
            }
        }

        public static class BanciDataBean {
            private String banci;
            /**
             * A float, so fractional counts are kept; a field the answer leaves out stays at 0.
             */
            private float count;

            public String getBanci() {
                return banci;
            }

            public float getCount() {
                return count;
            }
        }

        /**
         * One entry per type, with its summed hours.
         */
        public static class KaoqingDataBean {
            private String type;
            private float sumHours;

            public String getType() {
                return type;
            }

            public float getSumHours() {
                return sumHours;
            }
        }
    }

    /**
     * Prints only code and msg, not the nested data.
     */
    @Override
    public String toString() {
        return "Tongjientity{code=" + code + ", msg='" + msg + "'}";
    }
}
