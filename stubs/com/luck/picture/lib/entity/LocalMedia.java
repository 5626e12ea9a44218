// Stand-in for PictureSelector 2.x (com.luck.picture.lib): one picked picture.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * path is what the picker returned (a content URI or a file path); realPath is a readable file
 * holding the picture.
 */
public class LocalMedia implements Serializable {
    private String path;
    private String realPath;
    private String mimeType;

    public LocalMedia() {
    }

    public LocalMedia(String path, String realPath, String mimeType) {
        this.path = path;
        this.realPath = realPath;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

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
