/*
 * Checked exception carrying only a message, with no cause.
 */
package app.net;

public class UrlFormatException extends Exception {
    public UrlFormatException(String message) {
        super(message);
    }
}
