package net.obtator.yytx.model;

/**
 * Price per minute for a translator level (1 tourism, 2 normal, 3 professional).
 */
public class LanguagePrice {

    private int level;
    private double price;

    public int getLevel() {
        return level;
    }

    /**
     * Per minute, so 20 minutes at 1.5 costs 30.
     */
    public double getPrice() {
        return price;
    }
}
