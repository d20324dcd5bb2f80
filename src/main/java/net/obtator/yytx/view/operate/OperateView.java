package net.obtator.yytx.view.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo page of the text-on-photo editor: shows the photo it is given.
 */
public class OperateView extends ImageView {

    public OperateView(Context context, Bitmap bitmap) {
        super(context);
        // FIT_CENTER fits the whole photo inside the view and keeps its aspect ratio.
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
    }

    /**
     * When inflated from a layout, the view shows nothing until a bitmap is set.
     */
    public OperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
