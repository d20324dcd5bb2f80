/*
 * Holds one card record as fifteen private fields, each read and written through a matching getter
 * and setter. The accessors do no checks or conversion. The class does not extend BaseModel, so
 * none of its fields take part in that reflective SharedPreferences storage. Unset String fields
 * stay null and unset numeric fields stay 0.
 */
package net.obtator.yytx.model;

/**
 * CardItem bean
 */
public class CardItem {

    /**
     * String fields hold whatever text is assigned, including null. No accessor trims or validates
     * the text.
     */
    private String bankCard;
    /**
     * dealtime, createTime and updateTime are long, while money, deleted and status are int and
     * hold only values in the int range.
     */
    private long dealtime;
    private String billno;
    private long createTime;
    private String interpreterName;
    private String interpreterMobile;
    /**
     * money is a whole-number int here, unlike the double used for money in InterpreterOrder.
     */
    private int money;
    private long updateTime;
    private int deleted;
    private String interpreterid;
    private String cardPerson;
    private String bankName;
    private int status;
    private String id;
    private String interpreterno;

    /**
     * The accessors are listed in a different order from the fields. Each pair still reads and
     * writes only its own field.
     */
    public String getInterpreterno() {
        return interpreterno;
    }

    public void setInterpreterno(String interpreterno) {
        this.interpreterno = interpreterno;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public long getDealtime() {
        return dealtime;
    }

    public void setDealtime(long dealtime) {
        this.dealtime = dealtime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getInterpreterName() {
        return interpreterName;
    }

    public void setInterpreterName(String interpreterName) {
        this.interpreterName = interpreterName;
    }

    public String getInterpreterMobile() {
        return interpreterMobile;
    }

    public void setInterpreterMobile(String interpreterMobile) {
        this.interpreterMobile = interpreterMobile;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getInterpreterid() {
        return interpreterid;
    }

    public void setInterpreterid(String interpreterid) {
        this.interpreterid = interpreterid;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getCardPerson() {
        return cardPerson;
    }

    public void setCardPerson(String cardPerson) {
        this.cardPerson = cardPerson;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    /**
     * setId replaces the id with no uniqueness check, so two items can carry the same id.
     */
    public void setId(String id) {
        this.id = id;
    }
}
