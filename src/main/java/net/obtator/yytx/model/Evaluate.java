package net.obtator.yytx.model;

/**
 * An evaluation record with paired setters and getters that only store and return their value.
 */
public class Evaluate {
    private long createTime;
    private String userId;// 用户ID
    private String interpreterId;//译员 id
    private long updateTime;//更新时间
    private int deleted;//删除
    private String detail;//详情
    private String id;
    private String orderId;//订单id
    /**
     * score and type are stored as given. No range is checked.
     */
    private int score;
    private int type;//类型

    /**
     * 设置创建时间
     * @param createTime
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    /**
     * 设置用户id
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * 设置译员id
     * @param interpreterId
     */
    public void setInterpreterId(String interpreterId) {
        this.interpreterId = interpreterId;
    }
    /**
     * 设置更新时间
     * @param updateTime
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    /**
     * 设置删除
     * @param deleted
     */
    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
    /**
     * 设置详情
     * @param detail
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }
    /**
     * 设置订单id
     * @param orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    /**
     * 设置分数
     * @param score
     */
    public void setScore(int score) {
        this.score = score;
    }
    /**
     * 设置id
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * 设置类型
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取创建时间
     * @return
     */
    public long getCreateTime() {
        return createTime;
    }
    /**
     * 获取用户id
     * @return
     */
    public String getUserId() {
        return userId;
    }
    /**
     * 获取译员id
     * @return
     */
    public String getInterpreterId() {
        return interpreterId;
    }
    /**
     * 获取更新时间
     * @return
     */
    public long getUpdateTime() {
        return updateTime;
    }
    /**
     * 获取删除
     * @return
     */
    public int getDeleted() {
        return deleted;
    }
    /**
     * 获取详情
     * @return
     */
    public String getDetail() {
        return detail;
    }
    /**
     * 获取订单id
     * @return
     */
    public String getOrderId() {
        return orderId;
    }
    /**
     * 获取分数
     * @return
     */
    public int getScore() {
        return score;
    }
    /**
     * 获取id
     * @return
     */
    public String getId() {
        return id;
    }
    /**
     * 获取类型
     * @return
     */
    public int getType() {
        return type;
    }
}
