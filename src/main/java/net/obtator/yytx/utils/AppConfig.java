package net.obtator.yytx.utils;

/**
 * Toast texts shared by the forms, and the order waiting times (in seconds) the screens count down.
 */
public class AppConfig {
    /**
     * These are shown to the user exactly as written. The waiting times below are 10 * 60 = 600
     * seconds.
     */
    public static final String TEL_NOT_EMPTY = "手机号码不能为空";
    public static final String PWD_NOT_EMPTY = "密码不能为空";
    public static final String PWD_CONFIRM_NOT_EMPTY = "确认密码不能为空";
    public static final String PWD_NOT_SAME = "两次输入的密码不一致";
    public static final String PWD_SAME = "新密码不能与原密码相同";
    public static final String VALIDATE_CODE_NOT_EMPTY = "验证码不能为空";
    public static final String NAME_NOT_EMPTY = "姓名不能为空";

    /** Appointment orders: closing time after creation, and snatching ends this long before the appointment. */
    public static final int WAIT_TIME = 10 * 60;
    /** Instant orders (image, voice): time to be snatched, answered or confirmed. */
    public static final int WAIT_TIME_1 = 10 * 60;
}
