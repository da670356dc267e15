/*
 * Holds the display settings of one row (font size and colour, wrapping, a type, an id and a
 * progress flag) together with the list of UnitsEntity items it contains. It is a plain mutable
 * holder: the constructor sets every field at once, and each getter and setter reads or replaces
 * one field with no checks on any value.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class RowsEntity implements Serializable,ParserEntity{
    private int font_size;
    private boolean can_wrap;
    private String type;
    private String font_color;
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String id;
    private boolean is_progress;
    /**
     * Package-private, unlike the other fields, so code in com.dalmevio.chow.entity can read or
     * replace the list directly.
     */
    List<UnitsEntity> units;

    /**
     * Every field is set from its argument with no null or range checks. The units list is stored
     * as the same reference, so later changes the caller makes to that list show through
     * getUnits().
     */
    public RowsEntity(int font_size, boolean can_wrap, String type, String id, String font_color, boolean is_progress, List<UnitsEntity> units) {
        this.font_size = font_size;
        this.can_wrap = can_wrap;
        this.units = units;
        this.type = type;
        this.font_color = font_color;
        this.id = id;
        this.is_progress = is_progress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean is_progress() {
        return is_progress;
    }

    public void setIs_progress(boolean is_progress) {
        this.is_progress = is_progress;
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

    public boolean isCan_wrap() {
        return can_wrap;
    }

    public void setCan_wrap(boolean can_wrap) {
        this.can_wrap = can_wrap;
    }

    public List<UnitsEntity> getUnits() {
        return units;
    }

    public void setUnits(List<UnitsEntity> units) {
        this.units = units;
    }

}
