// Stand-in for the ToolsFinal library (not served): device facts.
package cn.finalteam.toolsfinal;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DeviceUtils {
    /** The screen's size and density. */
    public static DisplayMetrics getScreenPix(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
