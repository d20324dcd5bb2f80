/*
 * Holds one translator's profile, filled from the backend's JSON replies and read through getters
 * only. There are no setters and no constructor with arguments, so the private fields get values
 * only from reflection-based parsing, such as JsonUtil.fromJson in the test harness, or from
 * deserialization.
 */
package net.obtator.yytx.model;

import java.io.Serializable;

/**
 * Translator profile from login.json, center.json and user/interpreter.json. Session stores it through
 * BaseModel, which keeps only the String fields declared here (secretKey, mobile, memo, password...);
 * the numbers are 0 after a restart until the next center.json. Serializable to travel in an Intent.
 */
public class Interpreter extends BaseModel implements Serializable {

    private String id;
    private String nickName;
    private String realName;
    private String avatar;
    private String mobile;
    /**
     * A translator login test requires this to equal the secretKey of the backend's record for the
     * same phone number, and to still do so after Session's cache is cleared.
     */
    private String secretKey;
    private String memo;
    private String password;
    private String sex;
    private String email;
    private String intro;
    private String languageNames;
    private String languageIds;
    private String industryId;
    private String industryName;
    private String certs;
    private String cardno;
    private String cardtype;
    /**
     * This field and the number fields below it are primitives. A reply that lacks one of them
     * leaves it at 0, which a reader cannot tell from a real 0.
     */
    private int level;
    private int star;
    private long birthday;
    private double account;
    private double totalMoney;
    private int totalTime;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getMemo() {
        return memo;
    }

    public String getPassword() {
        return password;
    }

    public String getSex() {
        return sex;
    }

    public String getEmail() {
        return email;
    }

    public String getIntro() {
        return intro;
    }

    public String getLanguageNames() {
        return languageNames;
    }

    public String getLanguageIds() {
        return languageIds;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getCerts() {
        return certs;
    }

    public String getCardno() {
        return cardno;
    }

    public String getCardtype() {
        return cardtype;
    }

    public int getLevel() {
        return level;
    }

    public int getStar() {
        return star;
    }

    public long getBirthday() {
        return birthday;
    }

    public double getAccount() {
        return account;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public int getTotalTime() {
        return totalTime;
    }
}
