/*
 * Holds a home-screen response made of top-level msg and code strings, a nested DataBean under the
 * key data, and top-level lists for headlines, carousel entries and two product groups. DataBean
 * carries the banner list, a general product list, hot-search terms, screening options and a
 * second product list, each as its own static bean type. Field names act as JSON keys unless a
 * SerializedName annotation renames them. Every getter and setter reads or writes one field with
 * no checks or copying. addList is the only method with logic: it extends the stored list in
 * place, so it depends on setList having stored a list first.
 */
package com.tallaro.webappmall.uis.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeTop {
    /**
     * Nothing in this class interprets msg or code; both are kept as raw strings.
     */
    private String msg;
    private String code;
    /**
     * With no annotation this field matches the JSON key data. A response without that key leaves
     * data null, so getData callers must check it before reading nested lists.
     */
    private DataBean data;
    /**
     * Stores whatever list setList received, by reference. addList mutates that same object, so a
     * caller still holding the list also sees appended items.
     */
    private List<HomeBase> list;
    /**
     * The headline getter and setter sit above the field they use; Java member order has no effect
     * on access or on how Gson maps the headlines key.
     */
    public List<HomeBase >getHeadlines() {
        return headlines;
    }

    public void setHeadlines(List<HomeBase> headlines) {
        this.headlines = headlines;
    }

    private List<HomeBase> headlines;

    /**
     * Appends in place only when a list already exists. With 10 stored items, addList of 5 leaves
     * 15; with none stored, the argument is ignored and getList stays null. Passing null while a
     * list exists throws NullPointerException from addAll, and the stored list must support addAll
     * or the call fails.
     */
    public void addList( List<HomeBase> list) {
        if (this.list != null) {
            this.list.addAll(list);
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it also affect later
     * addList calls.
     */
    public List<HomeBase> getList() {
        return list;
    }

    /**
     * setList must run before addList for appends to take effect, and it replaces the whole list
     * rather than merging.
     */
    public void setList(List<HomeBase> list) {
        this.list = list;
    }
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns null until setData runs or a deserialized response includes data.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Top-level banner list. It is typed with DataBean's RotationChartListBean but stored apart
     * from DataBean's own RotationChartList, so filling one does not change the other.
     */
    private List<DataBean.RotationChartListBean> carousel;

    public List<DataBean.RotationChartListBean> getCarousel() {
        return carousel;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list show through getCarousel.
     */
    public void setCarousel(List<DataBean.RotationChartListBean> carousel) {
        this.carousel = carousel;
    }

    /**
     * jdHotPro and jdYPro both hold DataBean.ListBean items in separate lists, matching JSON keys
     * of the same names when deserialized.
     */
    private List<DataBean.ListBean> jdHotPro;

    public List<DataBean.ListBean> getJdHotPro() {
        return jdHotPro;
    }

    public void setJdHotPro(List<DataBean.ListBean> jdHotPro) {
        this.jdHotPro = jdHotPro;
    }

    private List<DataBean.ListBean> jdYPro;

    public List<DataBean.ListBean> getJdYPro() {
        return jdYPro;
    }

    public void setJdYPro(List<DataBean.ListBean> jdYPro) {
        this.jdYPro = jdYPro;
    }

    public static class Carousel {
    }

    /**
     * Body of the data key. It holds one banner list, a general product list, hot-search terms,
     * screening options and a ProListBean product list, plus the scalars level, message,
     * isJdMentor, proportions and text. Missing keys leave lists null and numbers 0.
     */
    public static class DataBean {
        /**
         * Capitalised field; with Gson's default naming only a JSON key spelled RotationChartList,
         * with a capital R, fills it.
         */
        private List<RotationChartListBean> RotationChartList;
        /**
         * Renamed so that the JSON key list fills listX. getListX and setListX are its only
         * accessors, and DataBean has no getList method.
         */
        @SerializedName("list")
        private List<ListBean> listX;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        /**
         * Declared after its accessors; level, isJdMentor, proportions and text follow the same
         * layout, which changes nothing at runtime.
         */
        private int level;

        private String message;
        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }


        public int getIsJdMentor() {
            return isJdMentor;
        }

        public void setIsJdMentor(int isJdMentor) {
            this.isJdMentor = isJdMentor;
        }

        /**
         * Held as an int, so a JSON boolean here fails to deserialize rather than being converted.
         */
        private int isJdMentor;
        private List<SearchHotListBean> searchHotList;

        public List<SearchHotListBean> getSearchHotList() {
            return searchHotList;
        }

        public void setSearchHotList(List<SearchHotListBean> searchHotList) {
            this.searchHotList = searchHotList;
        }

        /**
         * Capital S field again; setScreeningList assigns it without this because the parameter
         * name differs only in case.
         */
        private List<ScreeningListBean> ScreeningList;

        public List<ScreeningListBean> getScreeningList() {
            return ScreeningList;
        }

        public void setScreeningList(List<ScreeningListBean> screeningList) {
            ScreeningList = screeningList;
        }

        private List<ProListBean> proList;

        /**
         * proList holds ProListBean items, a leaner product type than ListBean. The two share
         * skuId, prices and link fields but cannot be swapped for each other.
         */
        public List<ProListBean> getProList() {
            return proList;
        }

        public void setProList(List<ProListBean> proList) {
            this.proList = proList;
        }

        /**
         * Product summary for proList. It has skuId as a long, cid and cid2 as strings, and prices
         * and commission as doubles, plus imgList as a List of String and descImgList as a single
         * String. None of the setters validate or normalise values.
         */
        public static class ProListBean {
            private double commissionShare;
            private double discount;
            private String endDateTime;
            private String imageurl;
            /**
             * A long rather than an int, so large sku numbers parse without overflow; a value
             * beyond the long range still fails.
             */
            private long skuId;
            private String cid;
            private String cid2;
            private double wlPrice;
            private String skuName;
            private String link;
            private double price;
            private double commissionMoney;
            private int saleNum;
            /**
             * collect is a String here and in ListBean, so a JSON boolean or number under that key
             * is read as its text form.
             */
            private String collect;
            /**
             * imgList is a list of strings while descImgList, declared further down, is a single
             * String; a JSON array under descImgList does not deserialize into it.
             */
            private List<String> imgList;
            private double maxPrice;
            /**
             * pcPrice sits beside price, wlPrice and maxPrice as a separate double, and none of
             * them is derived from another in this class.
             */
            private double pcPrice;

            public long getSkuId() {
                return skuId;
            }

            public void setSkuId(long skuId) {
                this.skuId = skuId;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getCid2() {
                return cid2;
            }

            public void setCid2(String cid2) {
                this.cid2 = cid2;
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

            public double getPcPrice() {
                return pcPrice;
            }

            public void setPcPrice(double pcPrice) {
                this.pcPrice = pcPrice;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public double getWlPrice() {
                return wlPrice;
            }

            public void setWlPrice(double wlPrice) {
                this.wlPrice = wlPrice;
            }

            private String descImgList;

            public String getDescImgList() {
                return descImgList;
            }

            public void setDescImgList(String descImgList) {
                this.descImgList = descImgList;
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

            public int getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }

            public String getEndDateTime() {
                return endDateTime;
            }

            public void setEndDateTime(String endDateTime) {
                this.endDateTime = endDateTime;
            }

            public double getMaxPrice() {
                return maxPrice;
            }

            public void setMaxPrice(double maxPrice) {
                this.maxPrice = maxPrice;
            }


            public String getCollect() {
                return collect;
            }

            public void setCollect(String collect) {
                this.collect = collect;
            }

            public List<String> getImgList() {
                return imgList;
            }

            public void setImgList(List<String> imgList) {
                this.imgList = imgList;
            }
        }

        /**
         * Holds two strings per hot-search entry, searchBody and searchBodyText; nothing here ties
         * one to the other or checks that either is set.
         */
        public static class SearchHotListBean {
            private String searchBody;
            private String searchBodyText;

            public String getSearchBody() {
                return searchBody;
            }

            public void setSearchBody(String searchBody) {
                this.searchBody = searchBody;
            }

            public String getSearchBodyText() {
                return searchBodyText;
            }

            public void setSearchBodyText(String searchBodyText) {
                this.searchBodyText = searchBodyText;
            }
        }

        /**
         * Screening option with id, idName and orderById, all kept as strings. A numeric JSON
         * value is accepted and stored as its text, so 12 becomes "12".
         */
        public static class ScreeningListBean {
            private String id;
            private String idName;
            private String orderById;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIdName() {
                return idName;
            }

            public void setIdName(String idName) {
                this.idName = idName;
            }

            public String getOrderById() {
                return orderById;
            }

            public void setOrderById(String orderById) {
                this.orderById = orderById;
            }
        }

        public double getProportions() {
            return proportions;
        }

        public void setProportions(double proportions) {
            this.proportions = proportions;
        }

        private double proportions;

        public List<RotationChartListBean> getRotationChartList() {
            return RotationChartList;
        }

        public void setRotationChartList(List<RotationChartListBean> RotationChartList) {
            this.RotationChartList = RotationChartList;
        }

        public List<ListBean> getListX() {
            return listX;
        }

        public void setListX(List<ListBean> listX) {
            this.listX = listX;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        private String text;

        /**
         * Banner entry with an id, a URL string, an image string, an int group id and an endTime
         * string. endTime is kept as raw text with no date parsing here.
         */
        public static class RotationChartListBean {
            private String id;
            private String rotationChartUrl;
            private String rotationChartImage;
            private int rotationChartGroupId;
            private String endTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRotationChartUrl() {
                return rotationChartUrl;
            }

            public void setRotationChartUrl(String rotationChartUrl) {
                this.rotationChartUrl = rotationChartUrl;
            }

            public String getRotationChartImage() {
                return rotationChartImage;
            }

            public void setRotationChartImage(String rotationChartImage) {
                this.rotationChartImage = rotationChartImage;
            }

            /**
             * rotationChartGroupId is the only int in this bean; its other four fields are
             * strings.
             */
            public int getRotationChartGroupId() {
                return rotationChartGroupId;
            }

            public void setRotationChartGroupId(int rotationChartGroupId) {
                this.rotationChartGroupId = rotationChartGroupId;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }

        /**
         * Product row for listX and for the top-level jdHotPro and jdYPro lists. It repeats every
         * field of HomeBottom.DataBean.ListBean and adds beginDate, endDate, money, cid, cid2,
         * pcPrice, descImgList, collect and imgList. The two are unrelated classes, so one cannot
         * be passed where the other is expected.
         */
        public static class ListBean {
            private String id;
            private long skuId;
            private int isGoodProduct;
            private int productsHot;
            private String productsHotImage;
            private String productsHotURL;
            private int sticky;
            private String productsHotStartTime;
            private String message;
            private int saleNum;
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
             * inOrderCount and orderNum are kept as Strings, so a JSON number is stored as its
             * text.
             */
            private String inOrderCount;
            private String orderNum;
            private String dateNow;
            private String startTime;
            private double maxProportion;
            private double pcPrice;
            private double maxPrice;
            private String remarksApp;
            private int isDelFlag;
            private String beginDate;
            private String endDate;
            /**
             * money is an int: a whole JSON number such as 20 fits, but a fractional one such as
             * 19.9 makes Gson throw instead of truncating.
             */
            private int money;
            private String cid;
            private String cid2;

            /**
             * id is a String while skuId is a long, so the row and its sku are identified by
             * values of different types.
             */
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

            /**
             * isGoodProduct, productsHot, sticky, insertState, inventoryState and isDelFlag are
             * ints with no declared set of values, and absent keys read as 0.
             */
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

            /**
             * commissionShare, discount, wlPrice, price, commissionMoney, maxProportion, pcPrice
             * and maxPrice are doubles, so decimal amounts carry binary floating-point rounding;
             * for example, 0.1 + 0.2 does not equal 0.3 exactly.
             */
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

            /**
             * endDateTime, productsHotStartTime, dateNow, startTime, beginDate and endDate are
             * kept as text, with no date parsing or ordering check here.
             */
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

            public String getBeginDate() {
                return beginDate;
            }

            public void setBeginDate(String beginDate) {
                this.beginDate = beginDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }


            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getCid2() {
                return cid2;
            }

            public void setCid2(String cid2) {
                this.cid2 = cid2;
            }
            public double getPcPrice() {
                return pcPrice;
            }

            public void setPcPrice(double pcPrice) {
                this.pcPrice = pcPrice;
            }
            private String descImgList;

            public String getDescImgList() {
                return descImgList;
            }

            public void setDescImgList(String descImgList) {
                this.descImgList = descImgList;
            }
            private String collect;

            public String getCollect() {
                return collect;
            }

            public void setCollect(String collect) {
                this.collect = collect;
            }
            /**
             * imgList stays null when the key is absent, so readers must check it before
             * iterating.
             */
            private List<String> imgList;

            public List<String> getImgList() {
                return imgList;
            }

            public void setImgList(List<String> imgList) {
                this.imgList = imgList;
            }
        }
    }
}
