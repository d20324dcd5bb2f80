/*
 * Holds one entry of eleven fields, including a separate latitude and longitude pair. Each field
 * is exposed through a plain setter and getter with no checks.
 */
package net.obtator.yytx.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing fields or non-private methods breaks
 * reading instances serialized earlier.
 */
public class TranslatorMap implements Serializable {

    private String id;
    private String industryName;
    private int level;
    private String languageNames;
    /**
     * nickName and avatar are typed Object. Serializing a TranslatorMap therefore requires both
     * values to be null or Serializable, or NotSerializableException is thrown.
     */
    private Object nickName;
    private int star;
    /**
     * longitude and latitude default to 0.0, so an entry whose coordinates were never set reads as
     * the point 0,0 rather than as missing. Neither setter limits values to ±180 or ±90.
     */
    private double longitude;
    private String realName;
    private double latitude;
    private Object avatar;
    private int online;

    public void setId(String id) {
        this.id = id;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLanguageNames(String languageNames) {
        this.languageNames = languageNames;
    }

    public void setNickName(Object nickName) {
        this.nickName = nickName;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAvatar(Object avatar) {
        this.avatar = avatar;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getId() {
        return id;
    }

    public String getIndustryName() {
        return industryName;
    }

    public int getLevel() {
        return level;
    }

    public String getLanguageNames() {
        return languageNames;
    }

    public Object getNickName() {
        return nickName;
    }

    public int getStar() {
        return star;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRealName() {
        return realName;
    }

    public double getLatitude() {
        return latitude;
    }

    public Object getAvatar() {
        return avatar;
    }

    public int getOnline() {
        return online;
    }
}
