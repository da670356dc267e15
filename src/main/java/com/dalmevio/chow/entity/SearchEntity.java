package com.dalmevio.chow.entity;

/**
 * One house type of the house search drop-down: its name and the text colour that marks the
 * chosen one.
 */
public class SearchEntity {
    private String name;
    private int color;

    public SearchEntity(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
