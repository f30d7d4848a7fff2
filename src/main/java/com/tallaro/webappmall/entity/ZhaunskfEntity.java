/*
 * Response whose data holds one customer string, exposed through getters only.
 */
package com.tallaro.webappmall.entity;

public class ZhaunskfEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String customer;

        public String getCustomer() {
            return customer;
        }
    }
}
