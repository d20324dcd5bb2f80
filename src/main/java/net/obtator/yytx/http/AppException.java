package net.obtator.yytx.http;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Wraps the exception of a failed request; getMessage() is a text to show the user, never null.
 */
public class AppException extends Exception {

    public AppException(Exception cause) {
        super(describe(cause), cause);
    }

    private static String describe(Exception e) {
        // Timeout, unknown-host and connect exceptions are all IOExceptions, so they must be
        // checked before the general IOException branch.
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        } else if (e instanceof IOException) {
            return "网络异常，请稍后重试";
        } else if (e != null && e.getMessage() != null && e.getMessage().contains("code")) {
            return "服务器繁忙，请稍后重试";
        }
        // A null cause, or any other exception, gets this general text.
        return "请求失败，请稍后重试";
    }
}
