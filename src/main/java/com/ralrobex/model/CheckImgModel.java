/*
 * Holds per-image state for an upload: a local path, a server path, an int upload state, a file
 * length and two flags. It implements Serializable without a serialVersionUID, so the JVM derives
 * one from the class shape. Adding or removing fields can then stop older serialized instances
 * from being read back.
 */
package com.ralrobex.model;

import java.io.Serializable;

public class CheckImgModel implements Serializable {

    /**
     * 图片本地路径
     */
    private String imgPath;
    /**
     * 服务器图片路径
     */
    private String serviceImgPath;
    
    /**
     * 上传状态
     */
    private int uploadState;
    /**
     * Stored as a double in whatever unit the caller passes to setFileLength; nothing here
     * converts or checks it.
     */
    private double fileLength;
    
    public double getFileLength() {
        return fileLength;
    }
    public void setFileLength(double fileLength) {
        this.fileLength = fileLength;
    }
    /**
     * Both flags default to false, so a new instance reads as neither added nor already uploaded
     * until a setter runs; the accessors for isAlreadUpload drop the is prefix.
     */
    private boolean addSuccess;
    private boolean isAlreadUpload;
    
    
    public boolean isAddSuccess() {
        return addSuccess;
    }
    public void setAddSuccess(boolean addSuccess) {
        this.addSuccess = addSuccess;
    }
    public boolean isAlreadUpload() {
        return isAlreadUpload;
    }
    public void setAlreadUpload(boolean isAlreadUpload) {
        this.isAlreadUpload = isAlreadUpload;
    }
    
    
    public String getImgPath() {
        return imgPath;
    }
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
    public String getServiceImgPath() {
        return serviceImgPath;
    }
    public void setServiceImgPath(String serviceImgPath) {
        this.serviceImgPath = serviceImgPath;
    }
    public int getUploadState() {
        return uploadState;
    }
    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }
    
}
