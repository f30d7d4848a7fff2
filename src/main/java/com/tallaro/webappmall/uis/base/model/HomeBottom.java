/*
 * Holds a paged product response. totalPage and the status strings msg, state and code sit at the
 * top, and the JSON key data fills a nested DataBean with level, proportions and a product list;
 * two more lists are kept beside it. Each accessor reads or writes one field by reference with no
 * checks. Gson fills fields by name unless SerializedName renames them, and absent keys leave
 * objects null and numbers 0.
 */
package com.tallaro.webappmall.uis.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeBottom {

    /**
     * totalPage is an int that stays 0 when the response omits it, and a pager cannot tell that
     * apart from an explicit 0.
     */
    private int totalPage;
    /**
     * state, msg and code are all strings, and nothing in this class compares them to a success
     * value.
     */
    private String state;
    private String msg;
    private String code;
    /**
     * Renamed so that the JSON key data fills dataX; getDataX and setDataX are its only accessors.
     */
    @SerializedName("data")
    private DataBean dataX;
    /**
     * youListbeans is reached through getYoulistbeans and setYoulistbeans, while the similarly
     * named getYouList and setYouList use the separate field list below, so neither pair reads the
     * other's field.
     */
    private List<DataBean.ListBean> youListbeans;
    /**
     * list holds HomeBase items and maps to a top-level JSON key list, which is distinct from
     * DataBean's own list of ListBean.
     */
    private List<HomeBase> list;
    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in later
     * calls.
     */
    public List<HomeBase> getYouList() {
        return list;
    }

    public void setYouList( List<HomeBase> list) {
        this.list = list;
    }


    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public List<DataBean.ListBean> getYoulistbeans() {
        return youListbeans;
    }

    /**
     * The parameter is named list but is stored into youListbeans, not into the field list.
     */
    public void setYoulistbeans( List<DataBean.ListBean> list) {
        this.youListbeans = list;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getDataX() {
        return dataX;
    }

    public void setDataX(DataBean dataX) {
        this.dataX = dataX;
    }

    /**
     * Nested body under data, made of an int level, a double proportions and the product list. A
     * missing list key leaves getList returning null rather than an empty list.
     */
    public static class DataBean {
        private int level;
        private double proportions;
        private List<ListBean> list;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public double getProportions() {
            return proportions;
        }

        public void setProportions(double proportions) {
            this.proportions = proportions;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One product row. Unlike HomeTop's ListBean it has no cid, cid2, pcPrice, money,
         * beginDate, endDate, descImgList, collect or imgList, and the two classes are unrelated
         * types even where their fields match.
         */
        public static class ListBean {
            /**
             * id is a String while skuId is a long, so the two identifiers carry different types.
             */
            private String id;
            /**
             * A long holds sku numbers past the int range; for example 10000000000 fits here but
             * would not fit in an int.
             */
            private long skuId;
            /**
             * isGoodProduct, productsHot, sticky, insertState, inventoryState and isDelFlag are
             * plain ints with no declared set of values, and a JSON boolean under these keys fails
             * to deserialize.
             */
            private int isGoodProduct;
            private int productsHot;
            private String productsHotImage;
            private String productsHotURL;
            private int sticky;
            /**
             * Time fields such as productsHotStartTime, endDateTime, dateNow and startTime are
             * stored as text, with no parsing or range check here.
             */
            private String productsHotStartTime;
            private String message;
            private int saleNum;
            /**
             * Money and rate fields are doubles, so a value like 19.9 carries binary
             * floating-point rounding into any arithmetic done on it.
             */
            private double commissionShare;
            private double discount;
            private String endDateTime;
            private String link;
            private String imageurl;
            private double wlPrice;
            private double price;
            private double commissionMoney;
            private String skuName;
            private String imgUrl1;
            private int insertState;
            private int inventoryState;
            /**
             * inOrderCount and orderNum are Strings, so a JSON number such as 3 is accepted and
             * kept as the text 3.
             */
            private String inOrderCount;
            private String orderNum;
            private String dateNow;
            private String startTime;
            private double maxProportion;
            private double maxPrice;
            private String remarksApp;
            private int isDelFlag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public long getSkuId() {
                return skuId;
            }

            public void setSkuId(long skuId) {
                this.skuId = skuId;
            }

            public int getIsGoodProduct() {
                return isGoodProduct;
            }

            public void setIsGoodProduct(int isGoodProduct) {
                this.isGoodProduct = isGoodProduct;
            }

            public int getProductsHot() {
                return productsHot;
            }

            public void setProductsHot(int productsHot) {
                this.productsHot = productsHot;
            }

            public String getProductsHotImage() {
                return productsHotImage;
            }

            public void setProductsHotImage(String productsHotImage) {
                this.productsHotImage = productsHotImage;
            }

            public String getProductsHotURL() {
                return productsHotURL;
            }

            public void setProductsHotURL(String productsHotURL) {
                this.productsHotURL = productsHotURL;
            }

            public int getSticky() {
                return sticky;
            }

            public void setSticky(int sticky) {
                this.sticky = sticky;
            }

            public String getProductsHotStartTime() {
                return productsHotStartTime;
            }

            public void setProductsHotStartTime(String productsHotStartTime) {
                this.productsHotStartTime = productsHotStartTime;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }

            public double getCommissionShare() {
                return commissionShare;
            }

            public void setCommissionShare(double commissionShare) {
                this.commissionShare = commissionShare;
            }

            public double getDiscount() {
                return discount;
            }

            public void setDiscount(double discount) {
                this.discount = discount;
            }

            public String getEndDateTime() {
                return endDateTime;
            }

            public void setEndDateTime(String endDateTime) {
                this.endDateTime = endDateTime;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getImageurl() {
                return imageurl;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public double getWlPrice() {
                return wlPrice;
            }

            public void setWlPrice(double wlPrice) {
                this.wlPrice = wlPrice;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getCommissionMoney() {
                return commissionMoney;
            }

            public void setCommissionMoney(double commissionMoney) {
                this.commissionMoney = commissionMoney;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public String getImgUrl1() {
                return imgUrl1;
            }

            public void setImgUrl1(String imgUrl1) {
                this.imgUrl1 = imgUrl1;
            }

            public int getInsertState() {
                return insertState;
            }

            public void setInsertState(int insertState) {
                this.insertState = insertState;
            }

            public int getInventoryState() {
                return inventoryState;
            }

            public void setInventoryState(int inventoryState) {
                this.inventoryState = inventoryState;
            }

            public String getInOrderCount() {
                return inOrderCount;
            }

            public void setInOrderCount(String inOrderCount) {
                this.inOrderCount = inOrderCount;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getDateNow() {
                return dateNow;
            }

            public void setDateNow(String dateNow) {
                this.dateNow = dateNow;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public double getMaxProportion() {
                return maxProportion;
            }

            public void setMaxProportion(double maxProportion) {
                this.maxProportion = maxProportion;
            }

            public double getMaxPrice() {
                return maxPrice;
            }

            public void setMaxPrice(double maxPrice) {
                this.maxPrice = maxPrice;
            }

            public String getRemarksApp() {
                return remarksApp;
            }

            public void setRemarksApp(String remarksApp) {
                this.remarksApp = remarksApp;
            }

            public int getIsDelFlag() {
                return isDelFlag;
            }

            public void setIsDelFlag(int isDelFlag) {
                this.isDelFlag = isDelFlag;
            }
        }
    }
}
