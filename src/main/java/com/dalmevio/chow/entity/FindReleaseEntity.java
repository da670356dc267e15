package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * An image of a new "find" post; show_url is the image shown.
 */
public class FindReleaseEntity implements Serializable,ParserEntity {
    private String show_url;

    public String getShow_url() {
        return show_url;
    }

    public void setShow_url(String show_url) {
        this.show_url = show_url;
    }
}
