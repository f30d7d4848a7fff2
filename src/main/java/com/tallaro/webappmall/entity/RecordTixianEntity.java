/*
 * Money record response: data holds list, one entry per record with amount, date and state as
 * strings, and seven summary numbers: self, lower, lowers, rewards, commission, tax and now.
 */
package com.tallaro.webappmall.entity;

import java.util.List;

public class RecordTixianEntity {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * Summary amounts are doubles that read as 0.0 when absent, while list entries keep money
         * as a String, so the two need different handling when summed or compared.
         */
        private double self;
        private double lower;
        private double lowers;
        private double rewards;
        private double commission;
        private double tax;
        /**
         * now is the only int among the summary fields.
         */
        private int now;

        public List<ListBean> getList() {
            return list;
        }

        public double getSelf() {
            return self;
        }

        public double getLower() {
            return lower;
        }

        public double getLowers() {
            return lowers;
        }

        public double getRewards() {
            return rewards;
        }

        public double getCommission() {
            return commission;
        }

        public double getTax() {
            return tax;
        }

        public int getNow() {
            return now;
        }

        public static class ListBean {

            private String money;
            private String createDate;
            /**
             * state is free text; no set of allowed values is fixed here.
             */
            private String state;

            public String getMoney() {
                return money;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getState() {
                return state;
            }
        }
    }
}
