/*
 * Holds a nested result as plain mutable objects: an outer wrapper with msg and code strings and a
 * DataBean payload, which groups a UBean, a LevelBean, an OrderBean, a flag string and a list of
 * ListBean rows. No code here computes, validates or converts anything; every getter returns its
 * field as stored and every setter overwrites it, so the objects carry only what their caller puts
 * in. State is shared by reference, because the nested objects and the list are held as given
 * rather than copied, so filling a DataBean after passing it to setData still changes what getData
 * returns. Unset reference fields read as null and unset primitive fields as zero or false, so
 * readers must check before dereferencing and cannot tell a missing number from a real zero.
 */
package com.tallaro.webappmall.entity;

import java.util.List;

/**
 * A new instance has msg, code and data all null, since no constructor or field initializer sets
 * them; the object is only meaningful after its setters have run.
 */
public class DingdanEntity {

    /**
     * msg and code are both strings, so any test of code has to use equals rather than ==, and a
     * value that was never set stays null rather than becoming an empty string.
     */
    private String msg;
    private String code;
    /**
     * The payload is held by reference, so changes made to a DataBean after setData are visible
     * through getData without setting it again.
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

    /**
     * Returns null until setData has been called, so a chained read such as getData().getList()
     * needs a null check on each step first.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference directly, with no copy and no null check; passing null simply
     * clears the payload.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so a DataBean can be built on its own and attached later through setData;
     * the same holds for the four nested classes inside it, which need no enclosing instance.
     */
    public static class DataBean {

        /**
         * Holds a UBean; like level and order it stays null until its setter runs, so code reading
         * user fields must guard against a DataBean that has no u set.
         */
        private UBean u;
        /**
         * A plain string with no fixed set of allowed values in this class; comparisons against it
         * need equals, and null is kept as null.
         */
        private String flag;
        private LevelBean level;
        private OrderBean order;
        /**
         * null and an empty list are separate states here, since nothing replaces a null list with
         * an empty one; loops over getList must handle null.
         */
        private List<ListBean> list;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public UBean getU() {
            return u;
        }

        public void setU(UBean u) {
            this.u = u;
        }

        public LevelBean getLevel() {
            return level;
        }

        public void setLevel(LevelBean level) {
            this.level = level;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * Returns the stored list itself, so adding, removing or replacing rows through the
         * returned list changes this DataBean's contents directly.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's list instance rather than copying it, so later changes the caller
         * makes to that list also show up through getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Groups an id, a name, an int number and three double proportions; none of the setters
         * check ranges, so negative, zero or very large values are stored exactly as given.
         */
        public static class LevelBean {

            private String id;
            private String name;
            /**
             * A primitive int, so a LevelBean whose number was never set reports 0, the same as
             * one explicitly set to 0.
             */
            private int number;
            /**
             * The three proportions are independent doubles with no rule tying them together;
             * nothing here requires them to add up to any total or to stay ordered, and changing
             * one leaves the other two as they were.
             */
            private double selfProportion;
            private double lowerProportion;
            private double lowLowerProportion;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public double getSelfProportion() {
                return selfProportion;
            }

            public void setSelfProportion(double selfProportion) {
                this.selfProportion = selfProportion;
            }

            public double getLowerProportion() {
                return lowerProportion;
            }

            public void setLowerProportion(double lowerProportion) {
                this.lowerProportion = lowerProportion;
            }

            public double getLowLowerProportion() {
                return lowLowerProportion;
            }

            public void setLowLowerProportion(double lowLowerProportion) {
                this.lowLowerProportion = lowLowerProportion;
            }
        }

        /**
         * Kept separate from ListBean even though both declare sumCount, sproportion, ssProportion
         * and type; setting a field on one object never updates the same-named field on the other.
         */
        public static class OrderBean {

            /**
             * Stored as given rather than counted from DataBean's list, so it can differ from the
             * number of ListBean rows; for example a list of 3 rows may sit beside a sumCount of 0
             * if no one set it.
             */
            private int sumCount;
            private String userId;
            /**
             * sproportion and ssProportion are plain doubles with no scaling or rounding here; a
             * value set as 0.15 reads back as 0.15, and whether that means fifteen percent is
             * decided by the code that sets it.
             */
            private double sproportion;
            private double ssProportion;
            private String type;

            public int getSumCount() {
                return sumCount;
            }

            public void setSumCount(int sumCount) {
                this.sumCount = sumCount;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public double getSproportion() {
                return sproportion;
            }

            public void setSproportion(double sproportion) {
                this.sproportion = sproportion;
            }

            public double getSsProportion() {
                return ssProportion;
            }

            public void setSsProportion(double ssProportion) {
                this.ssProportion = ssProportion;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * A flat record of string, double, int and boolean fields, each with one getter and one
         * setter; it holds no link to LevelBean, so the level strings here and DataBean's
         * LevelBean object agree only if whoever fills them keeps them in step.
         */
        public static class UBean {

            private String id;
            /**
             * createDate, loginDate and oldLoginDate are kept as strings rather than date types,
             * so sorting or comparing them depends entirely on the text format the caller
             * supplies.
             */
            private String createDate;
            private String loginName;
            private String loginIp;
            private String loginFlag;
            private String oldLoginIp;
            private String oldLoginDate;
            private String fenLei;
            private String loginRight;
            private String payName;
            private String realName;
            private String phoneToken;
            private String phone;
            private String jdAllianceId;
            private String extensionId;
            private String inviteCode;
            private String nickname;
            private String state;
            private String loginDate;
            private String agentName;
            /**
             * The commission-like values, yue and moneyOld are doubles that default to 0.0, so an
             * unset value cannot be told apart from a real zero, and no method here sums or checks
             * them against one another.
             */
            private double proportions;
            private double selfCommission;
            private double lowerCommission;
            private double lowLowerCommsion;
            private double yue;
            private String wxName;
            private String openId;
            /**
             * unionId is a String in this class but a long in ListBean, and siteId is a String
             * here but an int in ListBean; moving a value between them needs an explicit
             * conversion, which fails on non-numeric text.
             */
            private String unionId;
            private String headUrl;
            /**
             * level, type and levelName are separate strings; setting level does not update
             * levelName, and neither is checked against the LevelBean held by DataBean.
             */
            private String level;
            private String type;
            private String levelName;
            private String jdAllianceIdOld;
            private String extensionIdOld;
            private double moneyOld;
            /**
             * count and counts are two distinct int fields with their own accessors; neither is
             * derived from the other, so each must be set on its own.
             */
            private int count;
            private int counts;
            private double lastCommission;
            /**
             * isOk and isJdMentor are strings, not booleans, so their accessors are getIsOk and
             * setIsOk rather than isOk, and any test of them is a string comparison that must
             * handle null.
             */
            private String isOk;
            private String isJdMentor;
            private double mentorCommission;
            private String sfz;
            private String pubId;
            private String siteId;
            private String adzoneId;
            private String specialId;
            private String accountName;
            private String relationId;
            private String roleNames;
            /**
             * The only boolean field in this class; its getter uses the JavaBeans isX form, so
             * introspection-based tools see a property named admin, while the string fields above
             * keep the getX form.
             */
            private boolean admin;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getLoginName() {
                return loginName;
            }

            public void setLoginName(String loginName) {
                this.loginName = loginName;
            }

            public String getLoginIp() {
                return loginIp;
            }

            public void setLoginIp(String loginIp) {
                this.loginIp = loginIp;
            }

            public String getLoginFlag() {
                return loginFlag;
            }

            public void setLoginFlag(String loginFlag) {
                this.loginFlag = loginFlag;
            }

            public String getOldLoginIp() {
                return oldLoginIp;
            }

            public void setOldLoginIp(String oldLoginIp) {
                this.oldLoginIp = oldLoginIp;
            }

            public String getOldLoginDate() {
                return oldLoginDate;
            }

            public void setOldLoginDate(String oldLoginDate) {
                this.oldLoginDate = oldLoginDate;
            }

            public String getFenLei() {
                return fenLei;
            }

            public void setFenLei(String fenLei) {
                this.fenLei = fenLei;
            }

            public String getLoginRight() {
                return loginRight;
            }

            public void setLoginRight(String loginRight) {
                this.loginRight = loginRight;
            }

            public String getPayName() {
                return payName;
            }

            public void setPayName(String payName) {
                this.payName = payName;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getPhoneToken() {
                return phoneToken;
            }

            public void setPhoneToken(String phoneToken) {
                this.phoneToken = phoneToken;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getJdAllianceId() {
                return jdAllianceId;
            }

            public void setJdAllianceId(String jdAllianceId) {
                this.jdAllianceId = jdAllianceId;
            }

            public String getExtensionId() {
                return extensionId;
            }

            public void setExtensionId(String extensionId) {
                this.extensionId = extensionId;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public void setInviteCode(String inviteCode) {
                this.inviteCode = inviteCode;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getLoginDate() {
                return loginDate;
            }

            public void setLoginDate(String loginDate) {
                this.loginDate = loginDate;
            }

            public String getAgentName() {
                return agentName;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public double getProportions() {
                return proportions;
            }

            public void setProportions(double proportions) {
                this.proportions = proportions;
            }

            public double getSelfCommission() {
                return selfCommission;
            }

            public void setSelfCommission(double selfCommission) {
                this.selfCommission = selfCommission;
            }

            public double getLowerCommission() {
                return lowerCommission;
            }

            public void setLowerCommission(double lowerCommission) {
                this.lowerCommission = lowerCommission;
            }

            public double getLowLowerCommsion() {
                return lowLowerCommsion;
            }

            public void setLowLowerCommsion(double lowLowerCommsion) {
                this.lowLowerCommsion = lowLowerCommsion;
            }

            /**
             * Returns the stored double unchanged; no rounding is applied, so a value the caller
             * built as 0.1 + 0.2 comes back as 0.30000000000000004 rather than 0.3.
             */
            public double getYue() {
                return yue;
            }

            public void setYue(double yue) {
                this.yue = yue;
            }

            public String getWxName() {
                return wxName;
            }

            public void setWxName(String wxName) {
                this.wxName = wxName;
            }

            public String getOpenId() {
                return openId;
            }

            public void setOpenId(String openId) {
                this.openId = openId;
            }

            public String getUnionId() {
                return unionId;
            }

            public void setUnionId(String unionId) {
                this.unionId = unionId;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }

            public String getJdAllianceIdOld() {
                return jdAllianceIdOld;
            }

            public void setJdAllianceIdOld(String jdAllianceIdOld) {
                this.jdAllianceIdOld = jdAllianceIdOld;
            }

            public String getExtensionIdOld() {
                return extensionIdOld;
            }

            public void setExtensionIdOld(String extensionIdOld) {
                this.extensionIdOld = extensionIdOld;
            }

            public double getMoneyOld() {
                return moneyOld;
            }

            public void setMoneyOld(double moneyOld) {
                this.moneyOld = moneyOld;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getCounts() {
                return counts;
            }

            public void setCounts(int counts) {
                this.counts = counts;
            }

            public double getLastCommission() {
                return lastCommission;
            }

            public void setLastCommission(double lastCommission) {
                this.lastCommission = lastCommission;
            }

            public String getIsOk() {
                return isOk;
            }

            public void setIsOk(String isOk) {
                this.isOk = isOk;
            }

            public String getIsJdMentor() {
                return isJdMentor;
            }

            public void setIsJdMentor(String isJdMentor) {
                this.isJdMentor = isJdMentor;
            }

            public double getMentorCommission() {
                return mentorCommission;
            }

            public void setMentorCommission(double mentorCommission) {
                this.mentorCommission = mentorCommission;
            }

            public String getSfz() {
                return sfz;
            }

            public void setSfz(String sfz) {
                this.sfz = sfz;
            }

            public String getPubId() {
                return pubId;
            }

            public void setPubId(String pubId) {
                this.pubId = pubId;
            }

            public String getSiteId() {
                return siteId;
            }

            public void setSiteId(String siteId) {
                this.siteId = siteId;
            }

            public String getAdzoneId() {
                return adzoneId;
            }

            public void setAdzoneId(String adzoneId) {
                this.adzoneId = adzoneId;
            }

            public String getSpecialId() {
                return specialId;
            }

            public void setSpecialId(String specialId) {
                this.specialId = specialId;
            }

            public String getAccountName() {
                return accountName;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

            public String getRelationId() {
                return relationId;
            }

            public void setRelationId(String relationId) {
                this.relationId = relationId;
            }

            public String getRoleNames() {
                return roleNames;
            }

            public void setRoleNames(String roleNames) {
                this.roleNames = roleNames;
            }

            /**
             * Reads false on a new instance, since boolean fields default to false until setAdmin
             * is called.
             */
            public boolean isAdmin() {
                return admin;
            }

            public void setAdmin(boolean admin) {
                this.admin = admin;
            }
        }

        /**
         * One row of DataBean's list; each field has one getter and one setter, and the accessors
         * are declared in a different order from the fields, which has no effect on behaviour.
         */
        public static class ListBean {

            private double estimateCosPrice;
            private double actualFee;
            private String skuName;
            private String wxName;
            private String payMonth;
            private String plus;
            private double actualCosPrice;
            private double finalRate;
            /**
             * skuId, finishTime, orderTime, the two Datetime fields, unionId and parentId are
             * longs, so values past the int range, such as 3000000000, fit without overflow; an
             * unset one reads 0.
             */
            private long skuId;
            private String id;
            /**
             * skuNum, frozenSkuNum and skuReturnNum are stored independently; nothing enforces
             * that frozen or returned counts stay at or below skuNum, so a row with skuNum 1 and
             * skuReturnNum 2 is accepted as is.
             */
            private int skuNum;
            private int frozenSkuNum;
            /**
             * finishTime and finishTimeDatetime are separate long fields, as are orderTime and
             * orderTimeDatetime; setting one of a pair leaves the other at its old value or at 0.
             */
            private long finishTime;
            private long orderTime;
            private String orderEmt;
            private double estimateFee;
            private double sproportion;
            private String state;
            private String suserId;
            private String ssUserId;
            private double ssProportion;
            private String level;
            /**
             * estimateFeelowLow, estimateFeeLow and estimateFeeSelf are three separate doubles,
             * none computed from estimateFee or actualFee; any split of a fee across them happens
             * outside this class.
             */
            private double estimateFeelowLow;
            private String type;
            private long finishTimeDatetime;
            private String imgUrl;

            private String traceType;
            private String positionId;
            private long unionId;
            private String unionTrafficGroup;
            private String unionAlias;
            private int unionTag;
            private String ext1;
            private double subSideRate;
            private double subsidyRate;
            private String subUnionId;
            private long orderTimeDatetime;
            private int popId;
            private String pid;
            private double commissionRate;
            /**
             * validCode is an int while validCodeReason and validCodeState are strings; no method
             * checks that the reason or state matches the code, so all three must be set together
             * to stay consistent.
             */
            private int validCode;
            private String validCodeReason;
            private String validCodeState;
            private long parentId;
            private int secondLevel;
            private int thirdLevel;
            private int firstLevel;
            private int siteId;
            private double sumIncome;
            private int skuReturnNum;
            private int sumCount;
            /**
             * The fields prefixed skuList echo the names of ext1, popId, payMonth and the
             * validCode fields but are stored separately; nothing copies one set into the other,
             * so reading the wrong one yields its own value or its default.
             */
            private String skuListExt1;
            private int skuListPopId;
            private String skuListPayMonth;
            private String skuListValidCodeState;
            private String skuListValidCodeWxYy;
            private int skuListValidCode;
            private String skuListValidCodeReason;
            private String validCodeWxYy;
            private String unionUserName;
            private double estimateFeeSelf;
            private double estimateFeeLow;
            private double price;
            private double rewardCommission;

            public double getActualCosPrice() {
                return actualCosPrice;
            }

            public void setActualCosPrice(double actualCosPrice) {
                this.actualCosPrice = actualCosPrice;
            }

            public double getActualFee() {
                return actualFee;
            }

            public void setActualFee(double actualFee) {
                this.actualFee = actualFee;
            }

            /**
             * No range check: a caller may store 20 or 0.2 and the getter returns exactly that, so
             * the unit is fixed only by whoever sets it.
             */
            public double getCommissionRate() {
                return commissionRate;
            }

            public void setCommissionRate(double commissionRate) {
                this.commissionRate = commissionRate;
            }

            public double getEstimateCosPrice() {
                return estimateCosPrice;
            }

            public void setEstimateCosPrice(double estimateCosPrice) {
                this.estimateCosPrice = estimateCosPrice;
            }

            public double getEstimateFee() {
                return estimateFee;
            }

            public void setEstimateFee(double estimateFee) {
                this.estimateFee = estimateFee;
            }

            public double getFinalRate() {
                return finalRate;
            }

            public void setFinalRate(double finalRate) {
                this.finalRate = finalRate;
            }

            public int getFirstLevel() {
                return firstLevel;
            }

            public void setFirstLevel(int firstLevel) {
                this.firstLevel = firstLevel;
            }

            public int getFrozenSkuNum() {
                return frozenSkuNum;
            }

            public void setFrozenSkuNum(int frozenSkuNum) {
                this.frozenSkuNum = frozenSkuNum;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getSubSideRate() {
                return subSideRate;
            }

            public void setSubSideRate(double subSideRate) {
                this.subSideRate = subSideRate;
            }

            public String getSubUnionId() {
                return subUnionId;
            }

            public void setSubUnionId(String subUnionId) {
                this.subUnionId = subUnionId;
            }

            public double getSubsidyRate() {
                return subsidyRate;
            }

            public void setSubsidyRate(double subsidyRate) {
                this.subsidyRate = subsidyRate;
            }

            /**
             * Returns an int, unlike the String siteId in UBean, so a row that never had siteId
             * set reports 0.
             */
            public int getSiteId() {
                return siteId;
            }

            public void setSiteId(int siteId) {
                this.siteId = siteId;
            }

            public int getThirdLevel() {
                return thirdLevel;
            }

            public void setThirdLevel(int thirdLevel) {
                this.thirdLevel = thirdLevel;
            }

            public String getTraceType() {
                return traceType;
            }

            public void setTraceType(String traceType) {
                this.traceType = traceType;
            }

            public String getUnionAlias() {
                return unionAlias;
            }

            public void setUnionAlias(String unionAlias) {
                this.unionAlias = unionAlias;
            }

            public int getUnionTag() {
                return unionTag;
            }

            public void setUnionTag(int unionTag) {
                this.unionTag = unionTag;
            }

            public String getUnionTrafficGroup() {
                return unionTrafficGroup;
            }

            public void setUnionTrafficGroup(String unionTrafficGroup) {
                this.unionTrafficGroup = unionTrafficGroup;
            }

            public int getValidCode() {
                return validCode;
            }

            public void setValidCode(int validCode) {
                this.validCode = validCode;
            }

            public String getValidCodeReason() {
                return validCodeReason;
            }

            public void setValidCodeReason(String validCodeReason) {
                this.validCodeReason = validCodeReason;
            }

            public String getValidCodeState() {
                return validCodeState;
            }

            public void setValidCodeState(String validCodeState) {
                this.validCodeState = validCodeState;
            }

            /**
             * Returned as a primitive long, unlike UBean's String unionId; an unset value reads 0
             * rather than null.
             */
            public long getUnionId() {
                return unionId;
            }

            public void setUnionId(long unionId) {
                this.unionId = unionId;
            }

            public String getUnionUserName() {
                return unionUserName;
            }

            public void setUnionUserName(String unionUserName) {
                this.unionUserName = unionUserName;
            }

            public String getValidCodeWxYy() {
                return validCodeWxYy;
            }

            public void setValidCodeWxYy(String validCodeWxYy) {
                this.validCodeWxYy = validCodeWxYy;
            }

            public String getPositionId() {
                return positionId;
            }

            public void setPositionId(String positionId) {
                this.positionId = positionId;
            }

            public String getExt1() {
                return ext1;
            }

            public void setExt1(String ext1) {
                this.ext1 = ext1;
            }

            public String getSkuListExt1() {
                return skuListExt1;
            }

            public void setSkuListExt1(String skuListExt1) {
                this.skuListExt1 = skuListExt1;
            }

            public int getSkuListPopId() {
                return skuListPopId;
            }

            public void setSkuListPopId(int skuListPopId) {
                this.skuListPopId = skuListPopId;
            }

            public int getSkuListValidCode() {
                return skuListValidCode;
            }

            public void setSkuListValidCode(int skuListValidCode) {
                this.skuListValidCode = skuListValidCode;
            }

            public String getSkuListPayMonth() {
                return skuListPayMonth;
            }

            public void setSkuListPayMonth(String skuListPayMonth) {
                this.skuListPayMonth = skuListPayMonth;
            }

            public String getSkuListValidCodeReason() {
                return skuListValidCodeReason;
            }

            public void setSkuListValidCodeReason(String skuListValidCodeReason) {
                this.skuListValidCodeReason = skuListValidCodeReason;
            }

            public String getSkuListValidCodeState() {
                return skuListValidCodeState;
            }

            public void setSkuListValidCodeState(String skuListValidCodeState) {
                this.skuListValidCodeState = skuListValidCodeState;
            }

            public String getSkuListValidCodeWxYy() {
                return skuListValidCodeWxYy;
            }

            public void setSkuListValidCodeWxYy(String skuListValidCodeWxYy) {
                this.skuListValidCodeWxYy = skuListValidCodeWxYy;
            }

            /**
             * Independent of OrderBean's sumCount and of skuNum; reading it gives only what was
             * set on this row, or 0.
             */
            public int getSumCount() {
                return sumCount;
            }

            public void setSumCount(int sumCount) {
                this.sumCount = sumCount;
            }

            /**
             * Returns the last value set; it is not recalculated from the fee fields, so after a
             * change to actualFee or estimateFee this still holds its earlier value.
             */
            public double getSumIncome() {
                return sumIncome;
            }

            public void setSumIncome(double sumIncome) {
                this.sumIncome = sumIncome;
            }

            public String getWxName() {
                return wxName;
            }

            public void setWxName(String wxName) {
                this.wxName = wxName;
            }

            public double getEstimateFeeSelf() {
                return estimateFeeSelf;
            }

            public void setEstimateFeeSelf(double estimateFeeSelf) {
                this.estimateFeeSelf = estimateFeeSelf;
            }

            public double getEstimateFeeLow() {
                return estimateFeeLow;
            }

            public void setEstimateFeeLow(double estimateFeeLow) {
                this.estimateFeeLow = estimateFeeLow;
            }

            public String getSuserId() {
                return suserId;
            }

            public void setSuserId(String suserId) {
                this.suserId = suserId;
            }

            public String getSsUserId() {
                return ssUserId;
            }

            public void setSsUserId(String ssUserId) {
                this.ssUserId = ssUserId;
            }

            public double getEstimateFeelowLow() {
                return estimateFeelowLow;
            }

            public void setEstimateFeelowLow(double estimateFeelowLow) {
                this.estimateFeelowLow = estimateFeelowLow;
            }

            public double getSproportion() {
                return sproportion;
            }

            public void setSproportion(double sproportion) {
                this.sproportion = sproportion;
            }

            public double getSsProportion() {
                return ssProportion;
            }

            public void setSsProportion(double ssProportion) {
                this.ssProportion = ssProportion;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public long getParentId() {
                return parentId;
            }

            public void setParentId(long parentId) {
                this.parentId = parentId;
            }

            public int getSecondLevel() {
                return secondLevel;
            }

            public void setSecondLevel(int secondLevel) {
                this.secondLevel = secondLevel;
            }

            /**
             * Returns level as text on this row only; no name or proportions from DataBean's
             * LevelBean are attached to it.
             */
            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getPayMonth() {
                return payMonth;
            }

            public void setPayMonth(String payMonth) {
                this.payMonth = payMonth;
            }

            public String getPlus() {
                return plus;
            }

            public void setPlus(String plus) {
                this.plus = plus;
            }

            public int getPopId() {
                return popId;
            }

            public void setPopId(int popId) {
                this.popId = popId;
            }

            /**
             * A primitive long, so a row whose skuId was never set reports 0; a check for a
             * missing SKU has to treat 0 that way.
             */
            public long getSkuId() {
                return skuId;
            }

            public void setSkuId(long skuId) {
                this.skuId = skuId;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getSkuNum() {
                return skuNum;
            }

            public void setSkuNum(int skuNum) {
                this.skuNum = skuNum;
            }

            /**
             * Returns the raw long as stored; this class does no time-zone or unit conversion, and
             * finishTimeDatetime is not consulted.
             */
            public long getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(long finishTime) {
                this.finishTime = finishTime;
            }

            public long getOrderTime() {
                return orderTime;
            }

            public void setOrderTime(long orderTime) {
                this.orderTime = orderTime;
            }

            public String getOrderEmt() {
                return orderEmt;
            }

            public void setOrderEmt(String orderEmt) {
                this.orderEmt = orderEmt;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }


            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Separate from finishTime; setting one never fills the other, so a reader that
             * prefers one must handle 0 in it.
             */
            public long getFinishTimeDatetime() {
                return finishTimeDatetime;
            }

            public void setFinishTimeDatetime(long finishTimeDatetime) {
                this.finishTimeDatetime = finishTimeDatetime;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            /**
             * Stored without reference to skuNum, so subtracting it from skuNum can go negative if
             * the values were set inconsistently.
             */
            public int getSkuReturnNum() {
                return skuReturnNum;
            }

            public void setSkuReturnNum(int skuReturnNum) {
                this.skuReturnNum = skuReturnNum;
            }

            public long getOrderTimeDatetime() {
                return orderTimeDatetime;
            }

            public void setOrderTimeDatetime(long orderTimeDatetime) {
                this.orderTimeDatetime = orderTimeDatetime;
            }

            /**
             * Kept apart from estimateFee, actualFee and the commission rates; nothing here adds
             * it into sumIncome or any other total.
             */
            public double getRewardCommission() {
                return rewardCommission;
            }

            public void setRewardCommission(double rewardCommission) {
                this.rewardCommission = rewardCommission;
            }
        }
    }
}
