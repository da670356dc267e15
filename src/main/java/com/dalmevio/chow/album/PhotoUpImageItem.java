package com.dalmevio.chow.album;

import java.io.Serializable;

/** 相册中的一张图片（文件路径）。 */
public class PhotoUpImageItem implements Serializable {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
