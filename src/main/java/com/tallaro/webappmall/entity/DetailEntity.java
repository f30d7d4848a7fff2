/*
 * Product detail response: code and msg give the status, and data holds links, text, image lists
 * and a ProListBean with the item's name, prices, discount, commission, end time and sales count.
 * The outer DataBean and ProListBean each keep their own imgList, read through separate getters.
 */
package com.tallaro.webappmall.entity;

import java.util.List;

public class DetailEntity {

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

        private String collect;
        private String jdLink;
        private String text;
        private String tpwd;
        /**
         * Held as one String, not a list; any splitting into items is left to the code that reads
         * it.
         */
        private String productsRecommendList;
        /**
         * Images of this DataBean, separate from proList's own imgList below.
         */
        private List<String> imgList;
        private List<String> productsDescribeImageList;
        private ProListBean proList;

        public String getCollect() {
            return collect;
        }

        public String getJdLink() {
            return jdLink;
        }

        public String getText() {
            return text;
        }

        public String getTpwd() {
            return tpwd;
        }

        public String getProductsRecommendList() {
            return productsRecommendList;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public List<String> getProductsDescribeImageList() {
            return productsDescribeImageList;
        }

        public ProListBean getProList() {
            return proList;
        }

        public static class ProListBean {

            private String skuName;
            private String link;
            private String imageurl;
            /**
             * imgUrl1 and imageurl are two separate image fields, each with its own getter.
             */
            private String imgUrl1;
            private List<String> imgList;
            /**
             * Prices and amounts are double primitives, so an absent value reads as 0.0 and a zero
             * price cannot be told apart from a missing one.
             */
            private double price;
            private double pcPrice;
            private double wlPrice;
            private double discount;
            private double commissionMoney;
            /**
             * Kept as the raw string; no date parsing happens here.
             */
            private String endDateTime;
            private String remarksApp;
            /**
             * Primitive int, 0 when the response leaves it out.
             */
            private int saleNum;

            public String getSkuName() {
                return skuName;
            }

            public String getLink() {
                return link;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getImgUrl1() {
                return imgUrl1;
            }

            public List<String> getImgList() {
                return imgList;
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

            public double getDiscount() {
                return discount;
            }

            public double getCommissionMoney() {
                return commissionMoney;
            }

            public String getEndDateTime() {
                return endDateTime;
            }

            public String getRemarksApp() {
                return remarksApp;
            }

            public int getSaleNum() {
                return saleNum;
            }
        }
    }
}
