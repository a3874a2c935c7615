/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves (3.x is another
 * API): only the members this app calls.
 */
package com.luck.picture.lib.config;

/**
 * What {@code PictureSelector.openGallery(int)} offers: all media, images, videos or audio.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Images and videos. */
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    public static int ofAudio() {
        return PictureConfig.TYPE_AUDIO;
    }
}
