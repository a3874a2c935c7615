package com.ralrobex.model;

/**
 * Reply of the image upload: data.resume holds the stored paths, comma separated.
 */
public class UploadImgModel extends BaseModel {

    /**
     * This is null when the reply has no data object; check it before reading resume.
     */
    private UploadImgDataModel data;

    public UploadImgDataModel getData() {
        return data;
    }

    public static class UploadImgDataModel {

        private String resume;

        public String getResume() {
            return resume;
        }
    }
}
