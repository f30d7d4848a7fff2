/*
 * Video list response: data.list holds one ListBean per video with its id, playUrl, wxName and
 * name, countNum, giveCount and giveType, two image fields, and a product's skuName, prices and
 * long skuId.
 */
package com.tallaro.webappmall.entity;

import java.util.List;

public class VideoEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String playUrl;
            private String wxName;
            private String name;
            /**
             * countNum is an int while giveCount is a String, so the two counts need different
             * handling when shown or compared.
             */
            private int countNum;
            private String giveCount;
            private String giveType;
            /**
             * imgUrl1 and imageurl are separate image fields; the reader chooses which to show.
             */
            private String imgUrl1;
            private String imageurl;
            private String skuName;
            /**
             * Double primitives, 0.0 when absent.
             */
            private double price;
            private double pcPrice;
            /**
             * A long, 0 when the response omits it.
             */
            private long skuId;

            public String getId() {
                return id;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public String getWxName() {
                return wxName;
            }

            public String getName() {
                return name;
            }

            public int getCountNum() {
                return countNum;
            }

            public String getGiveCount() {
                return giveCount;
            }

            public String getGiveType() {
                return giveType;
            }

            public String getImgUrl1() {
                return imgUrl1;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getSkuName() {
                return skuName;
            }

            public double getPrice() {
                return price;
            }

            public double getPcPrice() {
                return pcPrice;
            }

            public long getSkuId() {
                return skuId;
            }
        }
    }
}
