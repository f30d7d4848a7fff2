/*
 * Response whose data holds a single link string, read as getData().getLink().
 */
package com.tallaro.webappmall.entity;

public class ZhuanlianJDEntuty {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String link;

        public String getLink() {
            return link;
        }
    }
}
