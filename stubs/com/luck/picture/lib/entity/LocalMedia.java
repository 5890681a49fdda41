package com.luck.picture.lib.entity;

/**
 * Stand-in for PictureSelector's LocalMedia (its AAR is not reachable from the registry here): one
 * picked media file, with the path it was picked under and the file it stands in on disk.
 */
public class LocalMedia {
    /**
     * Only three of the real LocalMedia's fields are kept; it has no sizes, duration or edited
     * paths.
     */
    private String path;
    private String realPath;
    private String mimeType;

    /** The picked item as the picker named it (a content or file URI). */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The file on disk that holds the picked item. */
    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
