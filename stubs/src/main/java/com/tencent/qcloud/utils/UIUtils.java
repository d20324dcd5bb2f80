// Stand-in for the Tencent IM and audio/video call SDK (not served): image helpers.
package com.tencent.qcloud.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class UIUtils {
    /** The largest centred circle of source, on a square of the given background colour. */
    public static Bitmap createCircleImage(Bitmap source, int color) {
        if (source == null) return null;
        int w = source.getWidth(), h = source.getHeight(), d = Math.min(w, h);
        Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.translate(-(w - d) / 2f, -(h - d) / 2f);
        canvas.drawCircle(w / 2f, h / 2f, d / 2f, paint);
        return out;
    }
}
