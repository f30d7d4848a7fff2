/*
 * Models a response holding a text message, a string code and a data block, where the data carries
 * a double named proportions and a list of product records. Only the product record type is
 * Parcelable, so it is the only part here that can be written to an Android Parcel. Its Parcel
 * constructor and writeToParcel handle the same fields in the same order and with the same
 * primitive types. That shared order is the real contract of the class. The getters and setters
 * only store and return values, with no checks.
 */
package com.tallaro.webappmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品收藏列表
 */

public class CollectionEntity {

	/**
	 * Unset fields stay null, and getMsg and getCode then return null; code is a String, so any
	 * check on it has to be a string comparison, not a numeric one.
	 */
	private String msg;
	private String code;

	/**
	 * Null until setData is called, so callers reading getData().getProductLsit() must handle an
	 * empty response without a data block.
	 */
	private DataBean data;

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

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Not Parcelable, unlike its nested record type, so a whole DataBean cannot be put in a
	 * Parcel; only the product records (or an array or list of them) can.
	 */
	public static class DataBean {
		/**
		 * A primitive double, so it reads 0.0 when never set, which cannot be told apart from a
		 * real value of zero.
		 */
		private double proportions;

		/**
		 * The getter returns the stored list reference itself, so changes a caller makes to that
		 * list are visible through this DataBean; it is null until setProductLsit runs.
		 */
		private List<ProductLsitBean> productLsit;

		public double getProportions() {
			return proportions;
		}

		public void setProportions(double proportions) {
			this.proportions = proportions;
		}

		public List<ProductLsitBean> getProductLsit() {
			return productLsit;
		}

		public void setProductLsit(List<ProductLsitBean> productLsit) {
			this.productLsit = productLsit;
		}

		/**
		 * The only declared constructor takes a Parcel, so Java supplies no no-arg constructor.
		 * Code outside this package and its subclasses obtains instances only through CREATOR.
		 * Primitive fields default to 0 or 0.0 and object fields to null.
		 */
		public static class ProductLsitBean implements Parcelable {

			private long skuId;
			private String cid;
			private String cid2;
			private String cid2Name;
			private String cid3;
			private String cid3Name;
			private String cidName;
			private double commissionShare;
			private long beginTime;
			private int bindType;
			private double discount;
			private long endTime;
			private String link;
			private int platformType;
			private double quota;
			private String imageurl;
			private int inOrderCount;
			private int isJdSale;
			private int isSeckill;
			private String materiaUrl;
			private double pcPrice;
			private String skuName;
			private int vid;
			private double wlPrice;
			private String imgUrl1;
			private int isFreeShipping;
			private int shelfState;
			private String comments;
			private double commission;
			/**
			 * These two are ordinary long fields despite their names, which is why their accessors
			 * come out as getGetStartTime and setGetStartTime.
			 */
			private long getStartTime;
			private long getEndTime;
			private double goodCommentsShare;
			private String shopName;
			private int isHot;
			private String spuid;
			private String brandCode;
			private String brandName;
			private String owner;
			private int shopId;
			private String message;
			private long placementZdTime;
			private int userId;
			private String insertGoodsTime;
			private String insertTime;
			private String updateTime;
			private String insertUser;
			private String updateUser;
			private int insertState;
			private int inventoryState;
			private double price;
			private double commissionMoney;
			private int saleNum;
			private String endDateTime;
			private String condition;

			/**
			 * Fields are read back strictly in the order and with the types writeToParcel used,
			 * because a Parcel is read sequentially with no field names. Adding, removing or
			 * reordering a field means changing both methods at the same position. One mismatch
			 * shifts every later read onto the wrong bytes. For example, if skuId were written
			 * after cid, this first readLong would consume the start of the string data.
			 */
			protected ProductLsitBean(Parcel in) {
				// Pairs with dest.writeLong(skuId), the first value written, so the first read
				// must be a long.
				skuId = in.readLong();
				cid = in.readString();
				cid2 = in.readString();
				cid2Name = in.readString();
				cid3 = in.readString();
				cid3Name = in.readString();
				cidName = in.readString();
				// Types must match as well as order: this readDouble pairs with
				// writeDouble(commissionShare). Reading it with readInt would take the wrong
				// number of bytes and misalign everything after it.
				commissionShare = in.readDouble();
				beginTime = in.readLong();
				bindType = in.readInt();
				discount = in.readDouble();
				endTime = in.readLong();
				// readString returns null when null was written, so a null link survives the round
				// trip as null rather than as an empty string.
				link = in.readString();
				platformType = in.readInt();
				quota = in.readDouble();
				imageurl = in.readString();
				inOrderCount = in.readInt();
				isJdSale = in.readInt();
				isSeckill = in.readInt();
				materiaUrl = in.readString();
				pcPrice = in.readDouble();
				skuName = in.readString();
				vid = in.readInt();
				wlPrice = in.readDouble();
				imgUrl1 = in.readString();
				isFreeShipping = in.readInt();
				shelfState = in.readInt();
				comments = in.readString();
				commission = in.readDouble();
				// Read in the same sequence as written: getStartTime first, then getEndTime, both
				// as longs.
				getStartTime = in.readLong();
				getEndTime = in.readLong();
				goodCommentsShare = in.readDouble();
				shopName = in.readString();
				isHot = in.readInt();
				spuid = in.readString();
				brandCode = in.readString();
				brandName = in.readString();
				owner = in.readString();
				shopId = in.readInt();
				message = in.readString();
				placementZdTime = in.readLong();
				userId = in.readInt();
				insertGoodsTime = in.readString();
				insertTime = in.readString();
				updateTime = in.readString();
				insertUser = in.readString();
				updateUser = in.readString();
				insertState = in.readInt();
				inventoryState = in.readInt();
				price = in.readDouble();
				commissionMoney = in.readDouble();
				saleNum = in.readInt();
				endDateTime = in.readString();
				// The last read, matching the final writeString(condition); any new field must be
				// appended at the end of both methods, or inserted at matching positions in both.
				condition = in.readString();
			}

			/**
			 * Android's Parcelable contract looks up a public static final field named CREATOR to
			 * rebuild objects, so renaming it or making it non-static would stop unparcelling.
			 */
			public static final Creator<ProductLsitBean> CREATOR = new Creator<ProductLsitBean>() {
				@Override
				public ProductLsitBean createFromParcel(Parcel in) {
					// Delegates to the protected constructor, which consumes exactly the values
					// this record's writeToParcel produced from the parcel's current position.
					return new ProductLsitBean(in);
				}

				@Override
				public ProductLsitBean[] newArray(int size) {
					// Returns an array of the requested length whose slots are all null; the
					// Parcel machinery fills them when reading arrays of this type.
					return new ProductLsitBean[size];
				}
			};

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

			public String getCid2Name() {
				return cid2Name;
			}

			public void setCid2Name(String cid2Name) {
				this.cid2Name = cid2Name;
			}

			public String getCid3() {
				return cid3;
			}

			public void setCid3(String cid3) {
				this.cid3 = cid3;
			}

			public String getCid3Name() {
				return cid3Name;
			}

			public void setCid3Name(String cid3Name) {
				this.cid3Name = cid3Name;
			}

			public String getCidName() {
				return cidName;
			}

			public void setCidName(String cidName) {
				this.cidName = cidName;
			}

			public double getCommissionShare() {
				return commissionShare;
			}

			public void setCommissionShare(double commissionShare) {
				this.commissionShare = commissionShare;
			}

			public long getBeginTime() {
				return beginTime;
			}

			public void setBeginTime(long beginTime) {
				this.beginTime = beginTime;
			}

			public int getBindType() {
				return bindType;
			}

			public void setBindType(int bindType) {
				this.bindType = bindType;
			}

			public double getDiscount() {
				return discount;
			}

			public void setDiscount(double discount) {
				this.discount = discount;
			}

			public long getEndTime() {
				return endTime;
			}

			public void setEndTime(long endTime) {
				this.endTime = endTime;
			}

			public String getLink() {
				return link;
			}

			public void setLink(String link) {
				this.link = link;
			}

			public int getPlatformType() {
				return platformType;
			}

			public void setPlatformType(int platformType) {
				this.platformType = platformType;
			}

			public double getQuota() {
				return quota;
			}

			public void setQuota(double quota) {
				this.quota = quota;
			}

			public String getImageurl() {
				return imageurl;
			}

			public void setImageurl(String imageurl) {
				this.imageurl = imageurl;
			}

			public int getInOrderCount() {
				return inOrderCount;
			}

			public void setInOrderCount(int inOrderCount) {
				this.inOrderCount = inOrderCount;
			}

			public int getIsJdSale() {
				return isJdSale;
			}

			public void setIsJdSale(int isJdSale) {
				this.isJdSale = isJdSale;
			}

			public int getIsSeckill() {
				return isSeckill;
			}

			public void setIsSeckill(int isSeckill) {
				this.isSeckill = isSeckill;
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

			public String getSkuName() {
				return skuName;
			}

			public void setSkuName(String skuName) {
				this.skuName = skuName;
			}

			public int getVid() {
				return vid;
			}

			public void setVid(int vid) {
				this.vid = vid;
			}

			public double getWlPrice() {
				return wlPrice;
			}

			public void setWlPrice(double wlPrice) {
				this.wlPrice = wlPrice;
			}

			public String getImgUrl1() {
				return imgUrl1;
			}

			public void setImgUrl1(String imgUrl1) {
				this.imgUrl1 = imgUrl1;
			}

			public int getIsFreeShipping() {
				return isFreeShipping;
			}

			public void setIsFreeShipping(int isFreeShipping) {
				this.isFreeShipping = isFreeShipping;
			}

			public int getShelfState() {
				return shelfState;
			}

			public void setShelfState(int shelfState) {
				this.shelfState = shelfState;
			}

			public String getComments() {
				return comments;
			}

			public void setComments(String comments) {
				this.comments = comments;
			}

			public double getCommission() {
				return commission;
			}

			public void setCommission(double commission) {
				this.commission = commission;
			}

			/**
			 * Named this way because the field itself is called getStartTime, so the usual get
			 * prefix doubles it.
			 */
			public long getGetStartTime() {
				return getStartTime;
			}

			public void setGetStartTime(long getStartTime) {
				this.getStartTime = getStartTime;
			}

			public long getGetEndTime() {
				return getEndTime;
			}

			public void setGetEndTime(long getEndTime) {
				this.getEndTime = getEndTime;
			}

			public double getGoodCommentsShare() {
				return goodCommentsShare;
			}

			public void setGoodCommentsShare(double goodCommentsShare) {
				this.goodCommentsShare = goodCommentsShare;
			}

			public String getShopName() {
				return shopName;
			}

			public void setShopName(String shopName) {
				this.shopName = shopName;
			}

			public int getIsHot() {
				return isHot;
			}

			public void setIsHot(int isHot) {
				this.isHot = isHot;
			}

			public String getSpuid() {
				return spuid;
			}

			public void setSpuid(String spuid) {
				this.spuid = spuid;
			}

			public String getBrandCode() {
				return brandCode;
			}

			public void setBrandCode(String brandCode) {
				this.brandCode = brandCode;
			}

			public String getBrandName() {
				return brandName;
			}

			public void setBrandName(String brandName) {
				this.brandName = brandName;
			}

			public String getOwner() {
				return owner;
			}

			public void setOwner(String owner) {
				this.owner = owner;
			}

			public int getShopId() {
				return shopId;
			}

			public void setShopId(int shopId) {
				this.shopId = shopId;
			}

			public String getMessage() {
				return message;
			}

			public void setMessage(String message) {
				this.message = message;
			}

			public long getPlacementZdTime() {
				return placementZdTime;
			}

			public void setPlacementZdTime(long placementZdTime) {
				this.placementZdTime = placementZdTime;
			}

			public int getUserId() {
				return userId;
			}

			public void setUserId(int userId) {
				this.userId = userId;
			}

			public String getInsertGoodsTime() {
				return insertGoodsTime;
			}

			public void setInsertGoodsTime(String insertGoodsTime) {
				this.insertGoodsTime = insertGoodsTime;
			}

			public String getInsertTime() {
				return insertTime;
			}

			public void setInsertTime(String insertTime) {
				this.insertTime = insertTime;
			}

			public String getUpdateTime() {
				return updateTime;
			}

			public void setUpdateTime(String updateTime) {
				this.updateTime = updateTime;
			}

			public String getInsertUser() {
				return insertUser;
			}

			public void setInsertUser(String insertUser) {
				this.insertUser = insertUser;
			}

			public String getUpdateUser() {
				return updateUser;
			}

			public void setUpdateUser(String updateUser) {
				this.updateUser = updateUser;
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

			public String getCondition() {
				return condition;
			}

			public void setCondition(String condition) {
				this.condition = condition;
			}

			/**
			 * Zero signals that no special objects such as file descriptors are included in the
			 * flattened data.
			 */
			@Override
			public int describeContents() {
				return 0;
			}

			/**
			 * Writes every field in the exact sequence the Parcel constructor reads them. The
			 * flags argument is not used, so the output is the same whatever flags the caller
			 * passes.
			 */
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// Must stay the first write, matching the readLong that fills skuId at the start
				// of the Parcel constructor.
				dest.writeLong(skuId);
				dest.writeString(cid);
				dest.writeString(cid2);
				dest.writeString(cid2Name);
				dest.writeString(cid3);
				dest.writeString(cid3Name);
				dest.writeString(cidName);
				dest.writeDouble(commissionShare);
				dest.writeLong(beginTime);
				dest.writeInt(bindType);
				dest.writeDouble(discount);
				dest.writeLong(endTime);
				dest.writeString(link);
				// platformType, bindType and similar int fields are written as ints. Changing any
				// of them to long would require changing the matching read to readLong in the
				// constructor.
				dest.writeInt(platformType);
				dest.writeDouble(quota);
				dest.writeString(imageurl);
				dest.writeInt(inOrderCount);
				dest.writeInt(isJdSale);
				dest.writeInt(isSeckill);
				dest.writeString(materiaUrl);
				dest.writeDouble(pcPrice);
				dest.writeString(skuName);
				dest.writeInt(vid);
				dest.writeDouble(wlPrice);
				dest.writeString(imgUrl1);
				dest.writeInt(isFreeShipping);
				dest.writeInt(shelfState);
				dest.writeString(comments);
				dest.writeDouble(commission);
				// These two longs follow commission and precede goodCommentsShare, matching the
				// constructor's order exactly.
				dest.writeLong(getStartTime);
				dest.writeLong(getEndTime);
				dest.writeDouble(goodCommentsShare);
				dest.writeString(shopName);
				dest.writeInt(isHot);
				dest.writeString(spuid);
				dest.writeString(brandCode);
				dest.writeString(brandName);
				dest.writeString(owner);
				dest.writeInt(shopId);
				dest.writeString(message);
				dest.writeLong(placementZdTime);
				dest.writeInt(userId);
				dest.writeString(insertGoodsTime);
				dest.writeString(insertTime);
				dest.writeString(updateTime);
				dest.writeString(insertUser);
				dest.writeString(updateUser);
				dest.writeInt(insertState);
				dest.writeInt(inventoryState);
				dest.writeDouble(price);
				dest.writeDouble(commissionMoney);
				dest.writeInt(saleNum);
				dest.writeString(endDateTime);
				// The final write. Anything written after it must also be read after condition in
				// the constructor, or the round trip breaks.
				dest.writeString(condition);
			}
		}
	}
}
