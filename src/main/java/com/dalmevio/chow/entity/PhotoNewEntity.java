package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pictures handed to the image pager in a Bundle, so it is Serializable.
 */
public class PhotoNewEntity implements Serializable {
    private ArrayList<String> photo_url;
    private String type;

    public ArrayList<String> getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(ArrayList<String> photo_url) {
        this.photo_url = photo_url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
