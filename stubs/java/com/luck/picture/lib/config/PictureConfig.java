/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves (3.x is another
 * API): only the members this app calls.
 */
package com.luck.picture.lib.config;

/**
 * Selection modes and the media types that {@code LocalMedia.getChooseModel()} returns.
 */
public final class PictureConfig {

    /** One item per pick. */
    public static final int SINGLE = 1;
    /** Several items per pick. */
    public static final int MULTIPLE = 2;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureConfig() {
    }
}
