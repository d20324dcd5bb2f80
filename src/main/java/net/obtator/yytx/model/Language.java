/*
 * Extends BaseModel, so an instance can be loaded, saved and removed through that class's
 * SharedPreferences methods under keys prefixed "_model_Language_". Only name, id and code are
 * String and match those methods' type checks. description is Object and the other fields are
 * primitive, so load and save skip them. Remove still deletes a key for every field.
 */
package net.obtator.yytx.model;

public class Language extends BaseModel {
    private String name;
    private String id;
    private Object description;
    private String code;
    private long createTime;
    /**
     * updateTime is int while createTime is long, so updateTime holds only values in the int
     * range.
     */
    private int updateTime;
    private int deleted;
    private int interpreters;
    /**
     * 设置名字
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * 设置id
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * 设置详情
     * @param description
     */
    public void setDescription(Object description) {
        // description accepts any Object, and BaseModel's load and save leave it untouched.
        this.description = description;
    }
    /**
     * 设置code
     * @param code
     */
    public void setCode(String code) {
        this.code = code;
    }
    /**
     * 设置创建时间
     * @param createTime
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    /**
     * 设置更新时间
     * @param updateTime
     */
    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
    /**
     * 设置删除状态
     * @param deleted
     */
    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
    /**
     * 设置译员
     * @param interpreters
     */
    public void setInterpreters(int interpreters) {
        this.interpreters = interpreters;
    }

    /**
     * 获取名字
     * @return
     */
    public String getName() {
        return name;
    }
    /**
     * 获取id
     * @return
     */
    public String getId() {
        return id;
    }
    /**
     * 获取详情
     * @return
     */
    public Object getDescription() {
        return description;
    }
    /**
     * 获取code
     * @return
     */
    public String getCode() {
        return code;
    }
    /**
     * 获取创建时间
     * @return
     */
    public long getCreateTime() {
        return createTime;
    }
    /**
     * 获取更新时间
     * @return
     */
    public int getUpdateTime() {
        return updateTime;
    }
    /**
     * 获取删除状态
     * @return
     */
    public int getDeleted() {
        return deleted;
    }
    /**
     * 获取译员
     * @return
     */
    public int getInterpreters() {
        // Returns 0 until setInterpreters is called. A load through BaseModel never sets this
        // primitive field.
        return interpreters;
    }
}
