/*
 * Turns two-finger movement into rotation steps: each move compares the angle of the line through
 * pointers 0 and 1 with the previous one and reports the difference in degrees, with the pointers'
 * midpoint, to the listener.
 */
package com.ralrobex.view.photoview;

import android.view.MotionEvent;

public class RotateGestureDetector {

    private float firstX;
    private float firstY;
    private float secondX;
    private float secondY;
    private float previousSlope;
    private float currentSlope;
    private RotationListener listener;

    public RotateGestureDetector(RotationListener listener) {
        this.listener = listener;
    }

    /**
     * Also stores both pointers' coordinates for the midpoint; equal x values give an infinite
     * slope, which atan turns into 90 degrees.
     */
    private float computeSlope(MotionEvent event) {
        firstX = event.getX(0);
        firstY = event.getY(0);
        secondX = event.getX(1);
        secondY = event.getY(1);
        return (secondY - firstY) / (secondX - firstX);
    }

    public void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        double angle;
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    previousSlope = computeSlope(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentSlope = computeSlope(event);
                    // atan keeps each angle within -90..90, so going from slope 1 (45) to slope -1
                    // (-45) yields -90.
                    angle = Math.toDegrees(Math.atan(currentSlope)) - Math.toDegrees(Math.atan(previousSlope));

                    // Crossing the vertical, e.g. 89 to -89 degrees giving -178, exceeds 120 and
                    // is dropped, while the baseline still moves on below.
                    if (Math.abs(angle) <= 120) {
                        listener.onRotate((float) angle,
                                (firstX + secondX) / 2,
                                (firstY + secondY) / 2);
                    }
                    previousSlope = currentSlope;
                }
            default:
                break;
        }
    }
}
