// Stand-in for the ToolsFinal library (not served): string checks.
package cn.finalteam.toolsfinal;

public class StringUtils {
    /** null, "" or only whitespace */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }
}
