package com.dalmevio.chow.entity;

import java.util.List;

/**
 * An image waiting for upload: state 0, 1 or 2, the types it may be filed under, and the
 * chosen one.
 */
public class UploadImageEntity {
    private String imagepath;
    private List<String> imagetype;
    private String selectedType;
    private int state;
    private boolean ifDelate;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public List<String> getImagetype() {
        return imagetype;
    }

    public void setImagetype(List<String> imagetype) {
        this.imagetype = imagetype;
    }

    public String getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isIfDelate() {
        return ifDelate;
    }

    public void setIfDelate(boolean ifDelate) {
        this.ifDelate = ifDelate;
    }
}
