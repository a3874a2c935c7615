/*
 * Callback receiving a rotation step in degrees and the point it turns about.
 */
package com.ralrobex.view.photoview;

interface RotationListener {
    void onRotate(float degrees, float focusX, float focusY);
}
