/*
 * Product search response: data.list holds one ListBean per product with a numeric skuId, name,
 * link, message, image, three prices, commission, sales count and remarksApp.
 */
package com.tallaro.webappmall.entity;

import java.util.List;

public class SearchClassEntity {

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

            /**
             * skuId is a long here, while BaopinEntity keeps it as a String, so code moving ids
             * between the two must convert them.
             */
            private long skuId;
            private String skuName;
            private String link;
            private String message;
            /**
             * The image field is imageurl in lower case, as in SlideEntity.
             */
            private String imageurl;
            /**
             * price, pcPrice and wlPrice are double primitives, so an absent price reads as 0.0,
             * not null.
             */
            private double price;
            private double pcPrice;
            private double wlPrice;
            private double commissionMoney;
            /**
             * Sales count as int; 0 if omitted.
             */
            private int saleNum;
            private String remarksApp;

            public long getSkuId() {
                return skuId;
            }

            public String getSkuName() {
                return skuName;
            }

            public String getLink() {
                return link;
            }

            public String getMessage() {
                return message;
            }

            public String getImageurl() {
                return imageurl;
            }

            public double getPrice() {
                return price;
            }

            public double getPcPrice() {
                return pcPrice;
            }

            public double getWlPrice() {
                return wlPrice;
            }

            public double getCommissionMoney() {
                return commissionMoney;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public String getRemarksApp() {
                return remarksApp;
            }
        }
    }
}
