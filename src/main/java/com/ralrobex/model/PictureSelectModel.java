/*
 * Pairs an image's local path with its server path and an int type code, through plain getters and
 * setters with no checks.
 */
package com.ralrobex.model;

/**
 * description:多图加载model
 */
public class PictureSelectModel {


    /**
     * 图片存储路径
     */
    private String localPath;

    /**
     * 图片类型
     */
    private int picType;
    /**
     * 服务器的路径
     */
    private String servicePath;


    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * picType reads as 0 until set, and nothing here limits which values it may take.
     */
    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public String getServicePath() {
        return servicePath;
    }

    public void setServicePath(String servicePath) {
        this.servicePath = servicePath;
    }
}
