package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One unit drawn inside a radio option: type "image" (url) or text (text, font_*).
 * width and height are in dp.
 */
public class RadioUnitsEntity implements Serializable,ParserEntity {
    private String type;
    private String url;
    private int width;
    private int height;
    private String text;
    private String font_color;
    private int font_size;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }
}
