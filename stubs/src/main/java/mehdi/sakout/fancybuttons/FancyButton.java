// Stand-in for the FancyButtons library (not served): a clickable text button (android:text from the
// layout) with a plain background colour and another colour while pressed.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Clickable text button coloured only through its setters; unlike the library's button, this stub
 * reads none of that library's own layout attributes such as colours or corner radius.
 */
public class FancyButton extends TextView {
    private int mColor, mFocusColor;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        mColor = color;
        updateBackground();
    }

    public void setFocusBackgroundColor(int color) {
        mFocusColor = color;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        if (mFocusColor != 0) states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mFocusColor));
        states.addState(new int[0], new ColorDrawable(mColor));
        setBackground(states);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
