package net.obtator.yytx.model;

/**
 * A promotion: informationlist.json gives id, title and thumb; information.json adds the bonus
 * money, the HTML detail and the original image.
 */
public class Information {

    /**
     * There are no setters, so values come only from the parsed JSON; list items leave money,
     * detail and original unset.
     */
    private String id;
    private String title;
    private String thumb;
    private double money;
    private String detail;
    private String original;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public double getMoney() {
        return money;
    }

    public String getDetail() {
        return detail;
    }

    public String getOriginal() {
        return original;
    }
}
