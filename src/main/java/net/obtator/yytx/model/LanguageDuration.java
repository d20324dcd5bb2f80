package net.obtator.yytx.model;

/**
 * Minimum duration in minutes for an order category (1 image, 2 appointed voice, 3 voice, 4 on site).
 */
public class LanguageDuration {

    /**
     * There are no setters; values come only from the parsed JSON.
     */
    private int category;
    private int duration;

    public int getCategory() {
        return category;
    }

    public int getDuration() {
        return duration;
    }
}
