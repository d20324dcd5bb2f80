/*
 * Holds one account as thirty-six private fields with pass-through setters and getters, extending
 * BaseModel. Session persists the logged-in User through saveToSharedPreferences,
 * getFromSharedPreferences and removeFromSharedPreferences, which User inherits because it
 * declares none of them. setUser writes or removes the stored copy, getUser lazily fills a fresh
 * User from storage, and clearUser drops only the cached reference.
 */
package net.obtator.yytx.model;

import java.io.Serializable;

/**
 * Relies on the implicit no-argument constructor, because Session calls new User() both to load
 * stored values and to remove them. Adding a constructor with parameters must keep a no-argument
 * one. No serialVersionUID is declared, so member changes alter the computed default.
 */
public class User extends BaseModel implements Serializable {
    private String address;
    private int star;
    private String platformKey;
    private String regionId;
    /**
     * totalMoney is an int while account and invoiceMoney are doubles, so this field cannot hold
     * fractions. A value such as 12.5 has to be rounded or truncated by the caller before
     * setTotalMoney.
     */
    private int totalMoney;
    private int status;
    private String realName;
    /**
     * The long time fields (birthday, createTime, updateTime, loginTime) default to 0 until set.
     */
    private long birthday;
    private String email;
    private String secretKey;
    private String sex;
    private int credit;
    private int loginNum;
    private double invoiceMoney;
    private long createTime;
    private int deleted;
    private String identity;
    private String id;
    private long updateTime;
    private String userNo;
    private String rankId;
    private String userName;
    private String job;
    private String source;
    private long loginTime;
    private String password;
    /**
     * checked, abroad, online, deleted and status are ints that read 0 when never set, so 0 cannot
     * be told apart from absent.
     */
    private int checked;
    private String photo;
    private int abroad;
    private int online;
    private String remark;
    private String intro;
    private String avatar;
    private String mobile;
    private String loginIp;
    /**
     * A double, so repeated additions can drift; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double account;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setPlatformKey(String platformKey) {
        this.platformKey = platformKey;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setLoginNum(int loginNum) {
        this.loginNum = loginNum;
    }

    public void setInvoiceMoney(double invoiceMoney) {
        this.invoiceMoney = invoiceMoney;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setAbroad(int abroad) {
        this.abroad = abroad;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public String getAddress() {
        return address;
    }

    public int getStar() {
        return star;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public String getRegionId() {
        return regionId;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public int getStatus() {
        return status;
    }

    public String getRealName() {
        return realName;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSex() {
        return sex;
    }

    public int getCredit() {
        return credit;
    }

    public int getLoginNum() {
        return loginNum;
    }

    public double getInvoiceMoney() {
        return invoiceMoney;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * When nothing is stored, Session.getUser caches a blank User. On that object this getter and
     * every other String getter return null, and numeric getters return 0, so callers must handle
     * those values.
     */
    public String getId() {
        return id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getRankId() {
        return rankId;
    }

    public String getUserName() {
        return userName;
    }

    public String getJob() {
        return job;
    }

    public String getSource() {
        return source;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getPassword() {
        return password;
    }

    public int getChecked() {
        return checked;
    }

    public String getPhoto() {
        return photo;
    }

    public int getAbroad() {
        return abroad;
    }

    public int getOnline() {
        return online;
    }

    public String getRemark() {
        return remark;
    }

    public String getIntro() {
        return intro;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public double getAccount() {
        return account;
    }
}
