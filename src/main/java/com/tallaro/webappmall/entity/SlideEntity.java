/*
 * Category listing response: data gives a cidId, a list of cid2 and cid2Name pairs, and list, the
 * products, each with a long skuId, name, link, message, image, two prices, commission, sales
 * count and remarksApp.
 */
package com.tallaro.webappmall.entity;

import java.util.List;

public class SlideEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String cidId;
        /**
         * Each entry pairs a cid2 string with its cid2Name; nothing here sorts the list, so its
         * order is the response's order.
         */
        private List<ScreeningCid2NameListBean> screeningCid2NameList;
        private List<ListBean> list;

        public String getCidId() {
            return cidId;
        }

        public List<ScreeningCid2NameListBean> getScreeningCid2NameList() {
            return screeningCid2NameList;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ScreeningCid2NameListBean {

            private String cid2;
            private String cid2Name;

            public String getCid2() {
                return cid2;
            }

            public String getCid2Name() {
                return cid2Name;
            }
        }

        /**
         * Same fields as SearchClassEntity's ListBean minus wlPrice, but the two are distinct
         * types, so a list of one cannot be passed where the other is expected.
         */
        public static class ListBean {

            /**
             * A long id; compare it with other entities' string ids only after conversion.
             */
            private long skuId;
            private String skuName;
            private String link;
            private String message;
            private String imageurl;
            /**
             * Primitive doubles read as 0.0 when absent.
             */
            private double price;
            private double pcPrice;
            private double commissionMoney;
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
