package com.dalmevio.chow.entity;

/**
 * An image of an image input: type 1 is a local file path, type 2 a remote URL, in value.
 */
public class InputImageEntity {
    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
