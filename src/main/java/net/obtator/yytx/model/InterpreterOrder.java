/*
 * Holds one order as forty private fields plus a nested User record. A setter block is followed by
 * a getter block, and both pass values straight through. Several fields are typed Object, so they
 * accept any value, and callers must check the runtime type before casting. The order reaches its
 * User by reference through setUser and getUser.
 */
package net.obtator.yytx.model;

public class InterpreterOrder {
    private long createTime;
    private String industryName;
    /**
     * memo is declared Object, as are feeback, interpreterReason, serviceTime, userReason,
     * regionId and feebackTime. Each getter returns the stored reference typed as Object, so a
     * caller needs an instanceof check before any cast.
     */
    private Object memo;
    private int abroad;
    /**
     * resultpath and filePath are plain strings, and nothing here checks that they name an
     * existing file.
     */
    private String resultpath;
    /**
     * ordertime, createTime, refreshTime and updateTime are long. scheduleTime and duration are
     * int, so those two hold only values in the int range.
     */
    private long ordertime;
    private String interpreterMobile;
    private Object feeback;
    private String id;
    private Object interpreterReason;
    private String title;
    private int level;
    private String description;
    private Object serviceTime;
    private Object userReason;
    /**
     * money is a double while extraMoney is an int. Adding them promotes extraMoney to double, so
     * 100.5 plus 20 gives 120.5.
     */
    private double money;
    private long refreshTime;
    private String interpreterName;
    private String userName;
    /**
     * regionId here is separate from the nested User's regionId. Both are Object and neither
     * setter updates the other.
     */
    private Object regionId;
    private int serviceScore;
    private long updateTime;
    private int orderType;
    private String filePath;
    private int deleted;
    /**
     * orderStatus, feebackStatus and serviceScore are int and default to 0 until set.
     * serviceStatus is a String and defaults to null.
     */
    private int orderStatus;
    private String languageId;
    private int feebackStatus;
    private String languageName;
    private int scheduleTime;
    /**
     * interpreterId, interpreterName and interpreterMobile are independent strings, so setting one
     * leaves the others as they were.
     */
    private String interpreterId;
    private int duration;
    private int category;
    private String orderNo;
    private String serviceStatus;
    private int extraMoney;
    private String userMobile;
    private Object feebackTime;
    private String industryId;
    /**
     * user defaults to null, so getUser returns null for an order that never received one, and
     * callers must check before reading its fields.
     */
    private User user;

    /**
     * Setters replace the field with no validation. Passing null to a String or Object setter
     * clears the field.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setMemo(Object memo) {
        this.memo = memo;
    }

    public void setAbroad(int abroad) {
        this.abroad = abroad;
    }

    public void setResultpath(String resultpath) {
        this.resultpath = resultpath;
    }

    public void setOrdertime(long ordertime) {
        this.ordertime = ordertime;
    }

    public void setInterpreterMobile(String interpreterMobile) {
        this.interpreterMobile = interpreterMobile;
    }

    public void setFeeback(Object feeback) {
        this.feeback = feeback;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterpreterReason(Object interpreterReason) {
        this.interpreterReason = interpreterReason;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * serviceTime is Object while the other time fields are long. It can therefore hold a number,
     * a string or null, depending on what was assigned.
     */
    public void setServiceTime(Object serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setUserReason(Object userReason) {
        this.userReason = userReason;
    }

    /**
     * The double is kept exactly as given, and no rounding happens here.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setInterpreterName(String interpreterName) {
        this.interpreterName = interpreterName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRegionId(Object regionId) {
        this.regionId = regionId;
    }

    public void setServiceScore(int serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setFeebackStatus(int feebackStatus) {
        this.feebackStatus = feebackStatus;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setScheduleTime(int scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setInterpreterId(String interpreterId) {
        this.interpreterId = interpreterId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setExtraMoney(int extraMoney) {
        this.extraMoney = extraMoney;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setFeebackTime(Object feebackTime) {
        this.feebackTime = feebackTime;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    /**
     * Stores the reference itself, so later changes to that User object show through getUser on
     * this order.
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Getters return fields as stored. The primitive ones return 0 when never set, and the
     * reference ones return null.
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getIndustryName() {
        return industryName;
    }

    public Object getMemo() {
        return memo;
    }

    public int getAbroad() {
        return abroad;
    }

    public String getResultpath() {
        return resultpath;
    }

    public long getOrdertime() {
        return ordertime;
    }

    public String getInterpreterMobile() {
        return interpreterMobile;
    }

    public Object getFeeback() {
        return feeback;
    }

    public String getId() {
        return id;
    }

    public Object getInterpreterReason() {
        return interpreterReason;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    public Object getServiceTime() {
        return serviceTime;
    }

    public Object getUserReason() {
        return userReason;
    }

    /**
     * Returns the stored double unrounded, so any display formatting is left to the caller.
     */
    public double getMoney() {
        return money;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public String getInterpreterName() {
        return interpreterName;
    }

    public String getUserName() {
        return userName;
    }

    public Object getRegionId() {
        return regionId;
    }

    public int getServiceScore() {
        return serviceScore;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getLanguageId() {
        return languageId;
    }

    public int getFeebackStatus() {
        return feebackStatus;
    }

    public String getLanguageName() {
        return languageName;
    }

    public int getScheduleTime() {
        return scheduleTime;
    }

    public String getInterpreterId() {
        return interpreterId;
    }

    public int getDuration() {
        return duration;
    }

    public int getCategory() {
        return category;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public int getExtraMoney() {
        return extraMoney;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public Object getFeebackTime() {
        return feebackTime;
    }

    public String getIndustryId() {
        return industryId;
    }

    /**
     * Returns the same User reference that was set, not a copy, or null if none was set.
     */
    public User getUser() {
        return user;
    }

    /**
     * Because the class is static, a User can be created without any InterpreterOrder instance. It
     * has thirty-three fields, each with a pass-through setter and getter.
     */
    public static class User {
        private long createTime;
        /**
         * password, secretKey and platformKey are ordinary String fields. Their getters return the
         * stored text unchanged.
         */
        private String password;
        private int online;
        private String id;
        private int abroad;
        private String identity;
        /**
         * loginIp, rankId, regionId, job, avatar, source and address are typed Object and need a
         * runtime type check before casting.
         */
        private Object loginIp;
        private int invoiceMoney;
        private String userName;
        private Object rankId;
        private int credit;
        private Object regionId;
        /**
         * birthday and loginTime are long, like createTime and updateTime.
         */
        private long birthday;
        private int loginNum;
        private String sex;
        /**
         * status, online, star, credit, loginNum and deleted are int and default to 0 until set.
         */
        private int status;
        private long updateTime;
        private int star;
        private Object job;
        private Object avatar;
        private int deleted;
        private String photo;
        private long loginTime;
        private String intro;
        private String secretKey;
        private Object source;
        private Object address;
        private String email;
        private String userNo;
        /**
         * account is a double while invoiceMoney is an int. Mixing them promotes the int, so 50.25
         * plus 10 gives 60.25.
         */
        private double account;
        private String realName;
        private String platformKey;
        private String mobile;

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAbroad(int abroad) {
            this.abroad = abroad;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setLoginIp(Object loginIp) {
            this.loginIp = loginIp;
        }

        public void setInvoiceMoney(int invoiceMoney) {
            this.invoiceMoney = invoiceMoney;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setRankId(Object rankId) {
            this.rankId = rankId;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        public void setRegionId(Object regionId) {
            this.regionId = regionId;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public void setLoginNum(int loginNum) {
            this.loginNum = loginNum;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setJob(Object job) {
            this.job = job;
        }

        public void setAvatar(Object avatar) {
            this.avatar = avatar;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setLoginTime(long loginTime) {
            this.loginTime = loginTime;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public void setSource(Object source) {
            this.source = source;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        /**
         * Stores the value unchanged, and nothing here rejects negative values.
         */
        public void setAccount(double account) {
            this.account = account;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setPlatformKey(String platformKey) {
            this.platformKey = platformKey;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getPassword() {
            return password;
        }

        public int getOnline() {
            return online;
        }

        public String getId() {
            return id;
        }

        public int getAbroad() {
            return abroad;
        }

        /**
         * Returns identity as stored, with no format check.
         */
        public String getIdentity() {
            return identity;
        }

        public Object getLoginIp() {
            return loginIp;
        }

        public int getInvoiceMoney() {
            return invoiceMoney;
        }

        public String getUserName() {
            return userName;
        }

        public Object getRankId() {
            return rankId;
        }

        public int getCredit() {
            return credit;
        }

        public Object getRegionId() {
            return regionId;
        }

        public long getBirthday() {
            return birthday;
        }

        public int getLoginNum() {
            return loginNum;
        }

        public String getSex() {
            return sex;
        }

        public int getStatus() {
            return status;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getStar() {
            return star;
        }

        public Object getJob() {
            return job;
        }

        public Object getAvatar() {
            return avatar;
        }

        public int getDeleted() {
            return deleted;
        }

        public String getPhoto() {
            return photo;
        }

        public long getLoginTime() {
            return loginTime;
        }

        public String getIntro() {
            return intro;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public Object getSource() {
            return source;
        }

        public Object getAddress() {
            return address;
        }

        public String getEmail() {
            return email;
        }

        public String getUserNo() {
            return userNo;
        }

        /**
         * Returns 0.0 until setAccount is called.
         */
        public double getAccount() {
            return account;
        }

        public String getRealName() {
            return realName;
        }

        public String getPlatformKey() {
            return platformKey;
        }

        /**
         * mobile is a separate field from the order's userMobile, so setting one does not update
         * the other.
         */
        public String getMobile() {
            return mobile;
        }
    }
}
