/*
 * Holds a copy of an image view's transform: display, view, base and image rects, a pivot, a scale
 * and the scale type.
 */
package com.ralrobex.view.photoview;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class TransformSnapshot {
    RectF displayRect = new RectF();
    RectF viewRect = new RectF();
    RectF baseRect = new RectF();
    RectF imageRect = new RectF();
    ImageView.ScaleType scaleType;
    PointF pivot = new PointF();
    float scale;

    /**
     * Copies each rect and the pivot into its own objects with set, so later changes to the
     * arguments don't reach the snapshot; those arguments must be non-null.
     */
    public TransformSnapshot(RectF displayRect, RectF viewRect, RectF baseRect,
                             RectF imageRect, PointF pvt, float px, float scale, ImageView.ScaleType scaleType) {
        this.displayRect.set(displayRect);
        this.viewRect.set(viewRect);
        this.baseRect.set(baseRect);
        this.scaleType = scaleType;
        this.scale = scale;
        this.imageRect.set(imageRect);
        this.pivot.set(pvt);
    }
}
