package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * A photo option of an image action: {@code type} is one of the types a picture of an image
 * upload (UploadImageActivity) may be filed under.
 */
public class PhotosEntity implements Serializable,ParserEntity {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
