// Stand-in for the Tencent IM and audio/video call SDK (not served): Glide transformation to a
// round image.
package com.tencent.qcloud.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideCircleTransform extends BitmapTransformation {
    public GlideCircleTransform(Context context) { super(context); }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return UIUtils.createCircleImage(toTransform, Color.TRANSPARENT);
    }

    @Override
    public String getId() { return GlideCircleTransform.class.getName(); }
}
