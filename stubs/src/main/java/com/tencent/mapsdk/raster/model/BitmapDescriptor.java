// Stand-in for the Tencent map SDK (not served): an icon, decoded from its resource when the map
// draws it.
package com.tencent.mapsdk.raster.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId) { this.resId = resId; }

    public Bitmap getBitmap(Context context) {
        if (bitmap == null) bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap;
    }
}
