/*
 * Holds one product record as a flat, mutable bean with a getter/setter pair per field and the
 * implicit no-argument constructor. Many field names and types match DataBean.ListBean in
 * PinDaoEntity, but discount is an int here rather than a double. It adds hot-product, date-range,
 * money, collect and image-list fields of its own. No conversion between the two classes appears
 * here, and nothing is validated or derived. Unset numbers read 0 and unset references read null.
 */
package com.tallaro.webappmall.entity;

import java.util.List;

/**
 * Declares no constructor, so Java supplies a public no-argument one and every field starts at its
 * default.
 */
public class ProductEntuty {

    private String id;
    /**
     * skuId is a long and id a string, stored side by side with nothing tying them together.
     */
    private long skuId;
    private int isGoodProduct;
    private int productsHot;
    /**
     * productsHot, productsHotImage, productsHotURL and productsHotStartTime are independent
     * fields. Nothing requires the image, URL or start time to be set when productsHot is
     * non-zero.
     */
    private String productsHotImage;
    private String productsHotURL;
    private int sticky;
    private String productsHotStartTime;
    private String message;
    private int saleNum;
    private double commissionShare;
    /**
     * Stored as an int here, so a double value must be cast, which truncates: (int) 8.7 becomes 8.
     * Code copying from PinDaoEntity's ListBean, whose discount is a double, loses the fraction
     * this way.
     */
    private int discount;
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
    private String inOrderCount;
    private String orderNum;
    private String dateNow;
    private String startTime;
    private double maxProportion;
    private double maxPrice;
    private int isDelFlag;
    /**
     * beginDate and endDate are strings, as are startTime, dateNow and productsHotStartTime. No
     * parsing or ordering check happens in this class.
     */
    private String beginDate;
    private String endDate;
    private String remarksApp;
    /**
     * money is an int, unlike the double price fields. An unset value reads 0.
     */
    private int money;
    private String cid;
    private String cid2;
    private double pcPrice;
    private String collect;
    /**
     * imgList is a list of strings while descImgList further down is a single string. The two are
     * set separately, and an unset imgList is null rather than empty.
     */
    private List<String> imgList;
    private String descImgList;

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

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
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

    public String getDescImgList() {
        return descImgList;
    }

    public void setDescImgList(String descImgList) {
        this.descImgList = descImgList;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result alter this
     * product. setImgList likewise keeps the caller's list.
     */
    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }


}
