package app.net;

import java.net.URL;

final class UrlUtils {
    private UrlUtils() {
    }

    /** Trims the url and gives it http:// when it names no scheme; null becomes "". */
    static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        int colon = url.indexOf("://");
        if (colon < 0) {
            return url.length() == 0 ? url : "http://" + url;
        }
        return url.substring(0, colon).toLowerCase() + url.substring(colon);
    }

    static String getHost(String url) {
        try {
            return new URL(normalizeUrl(url)).getHost();
        } catch (Exception e) {
            return "";
        }
    }

    /** The exception and its causes as "Name: message" joined by " <- ", never null. */
    static String getErrorMessage(Throwable e) {
        StringBuilder sb = new StringBuilder();
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (sb.length() > 0) {
                sb.append(" <- ");
            }
            sb.append(t.getClass().getSimpleName()).append(": ").append(t.getMessage());
        }
        return sb.toString();
    }
}
