/*
 * Holds a flat, mutable record of seventeen private fields. Each field has a setter that stores
 * its argument as given and a getter that returns it unchanged. Nothing is validated, derived or
 * kept consistent between fields.
 */
package net.obtator.yytx.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java computes a default from the
 * class structure. Adding, removing or renaming fields or non-private methods changes that value,
 * and instances serialized before the change then fail to deserialize with InvalidClassException.
 */
public class Question implements Serializable {
    private String avatar;
    /**
     * Int fields that are never set keep 0, so a getter cannot tell an unset value from an
     * explicit 0.
     */
    private int serviceScore;
    private int orderType;
    private int star;
    private int orderStatus;
    private String languageName;
    private long scheduleTime;
    private String id;
    private String title;
    private int duration;
    private int category;
    private int level;
    /**
     * Typed Object, so any value is accepted. Serializing the Question then requires this value to
     * be null or Serializable; otherwise writeObject throws NotSerializableException.
     */
    private Object serviceStatus;
    private String description;
    /**
     * A double, so amounts are binary floating point: 0.1 + 0.2 gives 0.30000000000000004. Keep
     * this in mind when comparing or summing amounts.
     */
    private double money;
    private String interpreterName;
    private String realName;

    public void setServiceScore(int serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }


    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setServiceStatus(Object serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setInterpreterName(String interpreterName) {
        this.interpreterName = interpreterName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getServiceScore() {
        return serviceScore;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getStar() {
        return star;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getOrderStatus() {
        return orderStatus;
    }



    public String getLanguageName() {
        return languageName;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public int getCategory() {
        return category;
    }

    public int getLevel() {
        return level;
    }

    public Object getServiceStatus() {
        return serviceStatus;
    }

    public String getDescription() {
        return description;
    }

    public double getMoney() {
        return money;
    }

    public String getInterpreterName() {
        return interpreterName;
    }

    public String getRealName() {
        return realName;
    }
}
