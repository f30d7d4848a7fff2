/*
 * Read-only shape of a product list response: data wraps list, and each ListBean is one product
 * with id, name, link, images, two prices and a commission, all kept as strings. Only getters
 * exist, so values arrive by writing the private fields directly, as reflection-based JSON mapping
 * does.
 */
package com.tallaro.webappmall.entity;

import java.util.List;

public class BaopinEntity {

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

            private String skuId;
            private String skuName;
            private String link;
            /**
             * imageUrl and imageurl differ only in letter case, yet they are separate fields with
             * separate getters, so a reader must pick the one the source fills.
             */
            private String imageUrl;
            private String imageurl;
            private String pcPrice;
            private String price;
            private String commissionMoney;

            public String getSkuId() {
                return skuId;
            }

            public String getSkuName() {
                return skuName;
            }

            public String getLink() {
                return link;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getPcPrice() {
                return pcPrice;
            }

            public String getPrice() {
                return price;
            }

            public String getCommissionMoney() {
                return commissionMoney;
            }
        }
    }
}
