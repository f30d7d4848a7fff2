/*
 * Holds one page of list data: a DataBean with an int level, a double proportions value and a list
 * of ListBean product records. ListBean carries many loosely grouped product values: prices and
 * commissions as doubles, flags and counts as ints, group-buy and flash-sale times as longs, and
 * dates and some counts as strings. None of these classes computes or checks anything. They only
 * store what their setters receive, and unset primitives read as 0 while unset references read as
 * null.
 */
package com.tallaro.webappmall.entity;

import java.util.List;

public class PinDaoEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and filled independently of any PinDaoEntity before
     * being attached with setData.
     */
    public static class DataBean {

        private int level;
        private double proportions;
        /**
         * Null until setList is called, which differs from an empty list. Callers iterating it
         * must tell the two apart, because a for-each over a null list throws
         * NullPointerException.
         */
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

        /**
         * Returns the stored list itself, so adding or removing items through the result changes
         * this DataBean's contents. Likewise, setList keeps the caller's list, so later changes
         * the caller makes show up here.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested, so instances can be built directly, for example new
         * DataBean.ListBean(name), without a DataBean or PinDaoEntity around them.
         */
        public static class ListBean {


            /**
             * Declaring this constructor removes Java's implicit no-argument one, so every
             * ListBean must be created with a skuName argument and new ListBean() does not
             * compile. The other fields keep their defaults: 0 for numbers and null for strings.
             * Example: new ListBean("x") has price 0.0 and link null.
             */
            public ListBean(String skuName) {
                this.skuName = skuName;
            }

            private String message;
            private String link;
            private String imageurl;
            /**
             * Prices and commissions are doubles. An unset price reads 0.0, which cannot be told
             * apart from a real zero. Arithmetic on them follows binary floating point, so 0.1 +
             * 0.2 evaluates to 0.30000000000000004 and needs rounding before it is shown to two
             * decimals.
             */
            private double wlPrice;
            private double price;
            private double commissionMoney;
            private String skuName;
            private String imgUrl1;
            /**
             * These state and flag values are plain ints, not booleans, and no range is enforced,
             * so any int is accepted. An unset flag reads 0, the same as an explicit 0.
             */
            private int insertState;
            private int inventoryState;
            /**
             * These counts are strings, so callers wanting a number must parse them. A null or
             * non-numeric value makes Integer.parseInt throw NumberFormatException, for example on
             * null or on an empty string.
             */
            private String inOrderCount;
            private String orderNum;
            /**
             * dateNow, updateTime and endDateTime are kept as strings while the sale times further
             * down are longs. Nothing in this class converts between the two forms.
             */
            private String dateNow;
            private double maxProportion;
            private double maxPrice;
            private int isDelFlag;
            private int display;
            /**
             * id is a string while skuId below is a long. They are stored separately, and nothing
             * here keeps them in step.
             */
            private String id;
            private int isGoodProduct;
            private int productsHot;
            private int sticky;
            private String cid;
            private String cid2;
            private String materiaUrl;
            private double pcPrice;
            private double goodCommentsShare;
            private String updateTime;
            private int eliteId;
            private double pingouPrice;
            private int pingouTmCount;
            private String pingouUrl;
            /**
             * The group-buy start and end times are longs that default to 0 when unset. No
             * ordering between start and end is checked.
             */
            private long pingouStartTime;
            private long pingouEndTime;
            private double pingouCommissionMoney;
            private double pingouMaxPrice;
            private double seckillOriPrice;
            private double seckillPrice;
            /**
             * The field and its accessors are spelled secKill with a capital K, while the end-time
             * field and its accessors use seckill. Code that builds accessor or field names by
             * pattern must use each spelling exactly as written.
             */
            private long secKillStartTime;
            private long seckillEndTime;
            /**
             * skillBeginTime and skillEndTime are separate fields from secKillStartTime and
             * seckillEndTime. Setting one pair does not change the other.
             */
            private long skillBeginTime;
            private long skillEndTime;
            private double seckillCommissionMoney;
            private double seckillMaxPrice;
            /**
             * A long, so identifiers larger than Integer.MAX_VALUE (2147483647) fit without
             * overflow.
             */
            private long skuId;
            private String owner;
            private int saleNum;
            private double commissionShare;
            private double discount;
            private String endDateTime;
            private String remarksApp;

            public long getSkuId() {
                return skuId;
            }

            public void setSkuId(long skuId) {
                this.skuId = skuId;
            }

            public String getOwner() {
                return owner;
            }

            public void setOwner(String owner) {
                this.owner = owner;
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

            public int getIsDelFlag() {
                return isDelFlag;
            }

            public void setIsDelFlag(int isDelFlag) {
                this.isDelFlag = isDelFlag;
            }

            public int getDisplay() {
                return display;
            }

            public void setDisplay(int display) {
                this.display = display;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public int getSticky() {
                return sticky;
            }

            public void setSticky(int sticky) {
                this.sticky = sticky;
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

            public String getMateriaUrl() {
                return materiaUrl;
            }

            public void setMateriaUrl(String materiaUrl) {
                this.materiaUrl = materiaUrl;
            }

            public double getPcPrice() {
                return pcPrice;
            }

            public void setPcPrice(double pcPrice) {
                this.pcPrice = pcPrice;
            }

            public double getGoodCommentsShare() {
                return goodCommentsShare;
            }

            public void setGoodCommentsShare(double goodCommentsShare) {
                this.goodCommentsShare = goodCommentsShare;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getEliteId() {
                return eliteId;
            }

            public void setEliteId(int eliteId) {
                this.eliteId = eliteId;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public double getPingouPrice() {
                return pingouPrice;
            }

            public void setPingouPrice(double pingouPrice) {
                this.pingouPrice = pingouPrice;
            }

            public int getPingouTmCount() {
                return pingouTmCount;
            }

            public void setPingouTmCount(int pingouTmCount) {
                this.pingouTmCount = pingouTmCount;
            }

            public String getPingouUrl() {
                return pingouUrl;
            }

            public void setPingouUrl(String pingouUrl) {
                this.pingouUrl = pingouUrl;
            }

            public long getPingouStartTime() {
                return pingouStartTime;
            }

            public void setPingouStartTime(long pingouStartTime) {
                this.pingouStartTime = pingouStartTime;
            }

            public long getPingouEndTime() {
                return pingouEndTime;
            }

            public void setPingouEndTime(long pingouEndTime) {
                this.pingouEndTime = pingouEndTime;
            }

            public double getPingouCommissionMoney() {
                return pingouCommissionMoney;
            }

            public void setPingouCommissionMoney(double pingouCommissionMoney) {
                this.pingouCommissionMoney = pingouCommissionMoney;
            }

            public double getPingouMaxPrice() {
                return pingouMaxPrice;
            }

            public void setPingouMaxPrice(double pingouMaxPrice) {
                this.pingouMaxPrice = pingouMaxPrice;
            }

            public double getSeckillOriPrice() {
                return seckillOriPrice;
            }

            public void setSeckillOriPrice(double seckillOriPrice) {
                this.seckillOriPrice = seckillOriPrice;
            }

            public double getSeckillPrice() {
                return seckillPrice;
            }

            public void setSeckillPrice(double seckillPrice) {
                this.seckillPrice = seckillPrice;
            }

            /**
             * The capital K in getSecKillStartTime versus getSeckillEndTime follows the field
             * names exactly. Renaming one without the other changes only that property's spelling.
             */
            public long getSecKillStartTime() {
                return secKillStartTime;
            }

            public void setSecKillStartTime(long secKillStartTime) {
                this.secKillStartTime = secKillStartTime;
            }

            public long getSeckillEndTime() {
                return seckillEndTime;
            }

            public void setSeckillEndTime(long seckillEndTime) {
                this.seckillEndTime = seckillEndTime;
            }

            public long getSkillBeginTime() {
                return skillBeginTime;
            }

            public void setSkillBeginTime(long skillBeginTime) {
                this.skillBeginTime = skillBeginTime;
            }

            public long getSkillEndTime() {
                return skillEndTime;
            }

            public void setSkillEndTime(long skillEndTime) {
                this.skillEndTime = skillEndTime;
            }

            public double getSeckillCommissionMoney() {
                return seckillCommissionMoney;
            }

            public void setSeckillCommissionMoney(double seckillCommissionMoney) {
                this.seckillCommissionMoney = seckillCommissionMoney;
            }

            public double getSeckillMaxPrice() {
                return seckillMaxPrice;
            }

            public void setSeckillMaxPrice(double seckillMaxPrice) {
                this.seckillMaxPrice = seckillMaxPrice;
            }

            public String getRemarksApp() {
                return remarksApp;
            }

            public void setRemarksApp(String remarksApp) {
                this.remarksApp = remarksApp;
            }


        }
    }
}
