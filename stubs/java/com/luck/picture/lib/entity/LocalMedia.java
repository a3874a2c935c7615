/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves (3.x is another
 * API): only the members this app calls.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * One picked item. Serializable, because the app keeps picked items in Serializable form state
 * (model.person.EntryPersonInfo).
 */
public class LocalMedia implements Serializable {

    /** Where the item came from: a file path, or the content URI the gallery returned. */
    private String path;
    /** A readable local file with the item's bytes: what the app shows and uploads. */
    private String compressPath;
    /** {@code PictureConfig.TYPE_IMAGE}, {@code TYPE_VIDEO} or {@code TYPE_AUDIO}. */
    private int chooseModel;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public int getChooseModel() {
        return chooseModel;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }
}
