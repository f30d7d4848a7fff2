/*
 * Response whose data holds a tpwd string and a link string; either is null when the source omits
 * it.
 */
package com.tallaro.webappmall.entity;

public class ZhuanLianTBEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String tpwd;
        private String link;

        public String getTpwd() {
            return tpwd;
        }

        public String getLink() {
            return link;
        }
    }
}
