package net.obtator.yytx.utils;

import android.os.Environment;

/**
 * The folder on external storage where downloaded photos are kept.
 */
public class Constants {
    /**
     * Evaluated once, at class load. It ends with "/" so a file name can be appended directly.
     */
    public static final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yytx/download/";
}
