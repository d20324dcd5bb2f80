package net.obtator.yytx.model;

/**
 * An invoice application; read from invoicelist.json and sent to postinvoice.json as JSON, so the
 * field names are the keys both ways. status 0 = applied, otherwise sent.
 */
public class Invoice {

    private long createTime;
    private double money;
    private String title;
    private String receiver;
    private String address;
    private String mobile;
    private String regionId;
    /**
     * invoicenNo is spelled as the JSON key; renaming it stops it being read from
     * invoicelist.json.
     */
    private String invoicenNo;
    private int status;

    /**
     * Setters exist only for fields an application sends; createTime, invoicenNo and status are
     * only read from invoicelist.json.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }

    public String getInvoicenNo() {
        return invoicenNo;
    }

    public int getStatus() {
        return status;
    }
}
