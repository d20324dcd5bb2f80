/*
 * Holds one order as forty-two private fields, each with one setter and one getter that store and
 * return values unchanged. The minduration and levelPrice accessors come first, and orderStatus's
 * setter sits before the other setters. Nothing is validated or derived: money and extraMoney stay
 * separate, and no field is computed from another.
 */
package net.obtator.yytx.model;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so member changes break reading earlier
 * serialized instances. Many field names match Question's, but serviceStatus is a String here and
 * an Object there, so copying between the two needs a conversion.
 */
public class UserOrder implements Serializable {

    private String memo;
    private long createTime;
    private long scheduleTime;
    private int orderType;
    private String orderNo;
    /**
     * serviceTime is a String, whereas scheduleTime, createTime, orderTime, refreshTime,
     * updateTime and feebackTime are longs that default to 0.
     */
    private String serviceTime;
    private String languageId;
    private String languageName;
    private String userId;
    private String userMobile;
    private String regionId;
    private int abroad;
    private String interpreterId;
    private String interpreterName;
    private String interpreterMobile;
    private String industryId;
    private String industryName;
    private String title;
    /**
     * filePath and resultPath are stored exactly as given, with no check on format or existence.
     */
    private String filePath;
    private String resultPath;
    private String feeback;
    /**
     * extraMoney and money are separate doubles; no total is computed here. Adding them is binary
     * floating point, so 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double extraMoney;
    /**
     * feebackStatus reads 0 until set, like the other int fields, so an unset status matches an
     * explicit 0.
     */
    private int feebackStatus;
    private long feebackTime;
    private double money;
    private String serviceStatus;
    private int serviceScore;
    /**
     * userReason and interpreterReason stay null until set, so callers must check for null before
     * displaying or comparing them.
     */
    private String userReason;
    private String interpreterReason;
    private long refreshTime;
    private long orderTime;
    private long updateTime;
    private int deleted;
    private int category;
    /**
     * duration is an int while minduration is a String, so comparing the two means parsing
     * minduration first.
     */
    private int duration;
    private int level;
    private String description;
    private String userName;
    private String id;
    private int orderStatus;
    /**
     * minduration and levelPrice are Strings. Arithmetic on them needs parsing:
     * Integer.parseInt("30") gives 30, while null or non-numeric text throws
     * NumberFormatException.
     */
    private String minduration;
    private String levelPrice;


    /**
     * Returns the raw stored String, or null if setMinduration was never called.
     */
    public String getMinduration() {
        return minduration;
    }

    public void setMinduration(String minduration) {
        this.minduration = minduration;
    }

    public String getLevelPrice() {
        return levelPrice;
    }

    public void setLevelPrice(String levelPrice) {
        this.levelPrice = levelPrice;
    }
    /**
     * orderStatus is an int defaulting to 0. Its setter sits apart from its getter near the end of
     * the class.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setAbroad(int abroad) {
        this.abroad = abroad;
    }

    public void setInterpreterId(String interpreterId) {
        this.interpreterId = interpreterId;
    }

    public void setInterpreterName(String interpreterName) {
        this.interpreterName = interpreterName;
    }

    public void setInterpreterMobile(String interpreterMobile) {
        this.interpreterMobile = interpreterMobile;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public void setFeeback(String feeback) {
        this.feeback = feeback;
    }

    public void setExtraMoney(double extraMoney) {
        this.extraMoney = extraMoney;
    }

    public void setFeebackStatus(int feebackStatus) {
        this.feebackStatus = feebackStatus;
    }

    public void setFeebackTime(long feebackTime) {
        this.feebackTime = feebackTime;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * Accepts any String, including null, with no check against a fixed set of statuses.
     */
    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setServiceScore(int serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setUserReason(String userReason) {
        this.userReason = userReason;
    }

    public void setInterpreterReason(String interpreterReason) {
        this.interpreterReason = interpreterReason;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getMemo() {
        return memo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getRegionId() {
        return regionId;
    }

    public int getAbroad() {
        return abroad;
    }

    public String getInterpreterId() {
        return interpreterId;
    }

    public String getInterpreterName() {
        return interpreterName;
    }

    public String getInterpreterMobile() {
        return interpreterMobile;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getResultPath() {
        return resultPath;
    }

    public String getFeeback() {
        return feeback;
    }

    public double getExtraMoney() {
        return extraMoney;
    }

    public int getFeebackStatus() {
        return feebackStatus;
    }

    public long getFeebackTime() {
        return feebackTime;
    }

    public double getMoney() {
        return money;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public int getServiceScore() {
        return serviceScore;
    }

    public String getUserReason() {
        return userReason;
    }

    public String getInterpreterReason() {
        return interpreterReason;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * deleted reads 0 when never set, so an unset order matches one explicitly stored with 0.
     */
    public int getDeleted() {
        return deleted;
    }

    public int getCategory() {
        return category;
    }

    public int getDuration() {
        return duration;
    }

    public int getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    public String getUserName() {
        return userName;
    }

    public String getId() {
        return id;
    }
}
