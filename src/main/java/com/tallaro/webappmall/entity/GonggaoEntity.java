/*
 * Response whose data is itself a list; each entry has a title, description, image and creation
 * time, all strings.
 */
package com.tallaro.webappmall.entity;

import java.util.List;

public class GonggaoEntity {

    /**
     * There is no code or msg field here, so no status can be read from this shape.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String imageUrl;
        private String createTime;
        private String alertDesc;
        private String title;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAlertDesc() {
            return alertDesc;
        }

        public String getTitle() {
            return title;
        }
    }
}
