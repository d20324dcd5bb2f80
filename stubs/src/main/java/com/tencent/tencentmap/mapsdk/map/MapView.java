// Stand-in for the Tencent map SDK (not served): a view (usable in a layout) that draws its map's
// circles, overlays and markers over a plain background and hands taps to the overlays.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final TencentMap map = new TencentMap(this);
    private final List<ItemizedOverlay<?>> overlays = new ArrayList<>();

    public MapView(Context context) { super(context); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public TencentMap getMap() { return map; }

    public Projection getProjection() { return new Projection(this); }

    public void addOverlay(ItemizedOverlay<?> overlay) {
        overlays.add(overlay);
        invalidate();
    }

    public List<ItemizedOverlay<?>> getOverlays() { return overlays; }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is one flat colour and no map tiles are drawn, unlike the SDK's MapView,
        // which renders the map itself beneath circles, overlays and markers.
        canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE0));
        Projection p = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Circle c : map.circles) {
            if (c.getCenter() == null) continue;
            Point pt = p.toPixels(c.getCenter().getLatitude(), c.getCenter().getLongitude(), null);
            float r = p.metersToEquatorPixels((float) c.getOptions().getRadius());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c.getOptions().getFillColor());
            canvas.drawCircle(pt.x, pt.y, r, paint);
            if (c.getOptions().getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(c.getOptions().getStrokeWidth());
                paint.setColor(Color.BLACK);
                canvas.drawCircle(pt.x, pt.y, r, paint);
            }
        }
        for (ItemizedOverlay<?> o : overlays) o.draw(canvas, this);
        for (Marker m : map.markers) {
            MarkerOptions o = m.getOptions();
            Bitmap b = o.getIcon() == null ? null : o.getIcon().getBitmap(getContext());
            if (b == null || o.getPosition() == null) continue;
            LatLng at = o.getPosition();
            Point pt = p.toPixels(at.getLatitude(), at.getLongitude(), null);
            canvas.drawBitmap(b, pt.x - o.getAnchorU() * b.getWidth(), pt.y - o.getAnchorV() * b.getHeight(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the finger lift is handled, as a tap; dragging and pinching never pan or zoom the
        // map, unlike the SDK's MapView.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            GeoPoint gp = getProjection().fromPixels((int) e.getX(), (int) e.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(gp, this)) break;
            }
        }
        return true;
    }
}
