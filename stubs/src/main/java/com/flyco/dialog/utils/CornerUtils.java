// Stand-in for the FlycoDialog library (not served): rounded backgrounds for dialogs and their buttons.
package com.flyco.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class CornerUtils {
    public static GradientDrawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(bgColor);
        return d;
    }

    /** A button background, pressColor while pressed; postion -2 rounds all corners, 0 the bottom left, 1 the bottom right, else none. */
    public static StateListDrawable btnSelector(float radius, int normalColor, int pressColor, int postion) {
        StateListDrawable s = new StateListDrawable();
        s.addState(new int[]{android.R.attr.state_pressed}, corners(pressColor, radius, postion));
        s.addState(new int[]{}, corners(normalColor, radius, postion));
        return s;
    }

    private static Drawable corners(int color, float r, int postion) {
        GradientDrawable d = cornerDrawable(color, 0);
        float a = postion == -2 ? r : 0, bl = postion == -2 || postion == 0 ? r : 0, br = postion == -2 || postion == 1 ? r : 0;
        d.setCornerRadii(new float[]{a, a, a, a, br, br, bl, bl});
        return d;
    }
}
