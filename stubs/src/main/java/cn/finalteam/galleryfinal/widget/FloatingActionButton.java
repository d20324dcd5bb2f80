// Stand-in for the GalleryFinal photo picker library (not served): a round clickable button for layouts.
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library's button, no colour attributes are read; the circle's colour is
        // fixed.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(0xFF3F51B5);
            setBackground(circle);
        }
        setClickable(true);
    }
}
