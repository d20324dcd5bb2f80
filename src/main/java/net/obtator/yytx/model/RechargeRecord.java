/*
 * Holds one recharge entry as fifteen private fields, each with a pass-through setter and getter.
 * Nothing is checked or computed.
 */
package net.obtator.yytx.model;

/**
 * Unlike Question, TranslatorMap, User and UserOrder, this class does not implement Serializable.
 * Instances cannot be written through Java object serialization unless that interface is added.
 */
public class RechargeRecord {
    private String billNo;
    private String userNo;
    private String memo;
    /**
     * createTime and updateTime are longs that default to 0 until set. rechargeTime, by contrast,
     * is typed Object.
     */
    private long createTime;
    private String userId;
    private String userMobile;
    /**
     * Stored as a double, so sums of amounts can pick up rounding error; for example, 0.1 + 0.2
     * yields 0.30000000000000004.
     */
    private double money;
    private long updateTime;
    /**
     * deleted and the other int fields read 0 when never set, indistinguishable from an explicit
     * 0.
     */
    private int deleted;
    /**
     * tranNo and rechargeTime are typed Object, so callers must check the runtime type before
     * treating them like the String or long fields.
     */
    private Object tranNo;
    private Object rechargeTime;
    private String userName;
    private String id;
    private int channel;
    private int status;

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setTranNo(Object tranNo) {
        this.tranNo = tranNo;
    }

    public void setRechargeTime(Object rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getMemo() {
        return memo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public double getMoney() {
        return money;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public Object getTranNo() {
        return tranNo;
    }

    public Object getRechargeTime() {
        return rechargeTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getId() {
        return id;
    }

    public int getChannel() {
        return channel;
    }

    public int getStatus() {
        return status;
    }
}
