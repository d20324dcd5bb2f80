// Stand-in for the Tencent map SDK (not served): items drawn with one marker; a tap on an item's
// marker reaches onTap(index), a tap elsewhere onEmptyTap.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.mapsdk.raster.model.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> {
    private final Drawable marker;
    private final List<Item> items = new ArrayList<>();
    private Item focus;

    public ItemizedOverlay(Drawable defaultMarker) { marker = defaultMarker; }

    public static Drawable boundCenterBottom(Drawable d) {
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        d.setBounds(-w / 2, -h, w - w / 2, 0);
        return d;
    }

    protected abstract Item createItem(int index);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) items.add(createItem(i));
    }

    public void setFocus(Item item) { focus = item; }

    public void draw(Canvas canvas, MapView map) {
        Projection p = map.getProjection();
        for (Item item : items) {
            Point pt = p.toPixels(item.getPoint(), null);
            canvas.save();
            canvas.translate(pt.x, pt.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    protected boolean onTap(int index) { return false; }

    public void onEmptyTap(GeoPoint point) {}

    /** Called by MapView with the tapped point. */
    public boolean onTap(GeoPoint point, MapView map) {
        Projection p = map.getProjection();
        Point tap = p.toPixels(point, null);
        for (int i = items.size() - 1; i >= 0; i--) {
            Point pt = p.toPixels(items.get(i).getPoint(), null);
            Rect r = new Rect(marker.getBounds());
            r.offset(pt.x, pt.y);
            if (r.contains(tap.x, tap.y)) return onTap(i);
        }
        onEmptyTap(point);
        return false;
    }
}
