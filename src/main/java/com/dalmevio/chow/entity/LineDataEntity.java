package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One line of a line chart: title, colour and its values as number strings.
 */
public class LineDataEntity implements Serializable,ParserEntity {
    private String title;
    private String color;
    private List<String> values;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
