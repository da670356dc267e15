/*
 * Describes one template block: its size and layout flags, text styling, corner radius,
 * background, top offset, an ActionEntity and a list of RowsEntity rows, each of which holds its
 * own units. The only constructor takes all seventeen values, so every instance starts with each
 * field set by the caller. After that, the getters and setters read or replace single fields
 * without validation.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class TempleEntity implements Serializable,ParserEntity{
    /**
     * Field initializers run before this body, so the assignment here always overwrites the
     * default of 1 on text_num; passing 0 leaves text_num at 0. The rows list and the action are
     * kept as the same references the caller passed.
     */
    public TempleEntity(int text_num, String type, boolean full_width, List<RowsEntity> rows, int width, int height, String id, boolean circular, boolean round_text, String back_ground, int font_size, boolean font_blod, int radius, boolean limit_wrap, int v_top, String font_color, ActionEntity action) {
        this.text_num = text_num;
        this.type = type;
        this.full_width = full_width;
        this.rows = rows;
        this.width = width;
        this.height = height;
        this.id = id;
        this.circular = circular;
        this.round_text = round_text;
        this.back_ground = back_ground;
        this.font_size = font_size;
        this.font_blod = font_blod;
        this.radius = radius;
        this.limit_wrap = limit_wrap;
        this.v_top = v_top;
        this.font_color = font_color;
        this.action = action;
    }

    /**
     * Because the only constructor assigns text_num from its argument, this initial value of 1
     * never remains after that constructor finishes.
     */
    private int text_num=1;
    private String type;
    private boolean full_width;
    /**
     * Package-private like action below, so classes in the same package can read or replace rows
     * and action without the accessors.
     */
    List<RowsEntity> rows;
    private int width;
    ActionEntity action;

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    private String font_color;

    public int getV_top() {
        return v_top;
    }

    public void setV_top(int v_top) {
        this.v_top = v_top;
    }

    private int v_top;

    public boolean isLimit_wrap() {
        return limit_wrap;
    }

    public void setLimit_wrap(boolean limit_wrap) {
        this.limit_wrap = limit_wrap;
    }

    public boolean isRound_text() {
        return round_text;
    }

    public void setRound_text(boolean round_text) {
        this.round_text = round_text;
    }

    private boolean limit_wrap;
    private boolean round_text;

    public String getBack_ground() {
        return back_ground;
    }

    public void setBack_ground(String back_ground) {
        this.back_ground = back_ground;
    }

    private String back_ground;

    public int getFont_size() {
        return font_size;
    }

    /**
     * Returns whatever the constructor or setText_num stored, with no lower bound; a zero or
     * negative value passes through unchanged.
     */
    public int getText_num() {
        return text_num;
    }

    public void setText_num(int text_num) {
        this.text_num = text_num;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public boolean isFont_blod() {
        return font_blod;
    }

    public void setFont_blod(boolean font_blod) {
        this.font_blod = font_blod;
    }

    private int font_size;
    private boolean font_blod;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public boolean isCircular() {
        return circular;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    private int radius;
    private int height;
    private String id;
    private boolean circular;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFull_width() {
        return full_width;
    }

    public void setFull_width(boolean full_width) {
        this.full_width = full_width;
    }

    /**
     * Returns the stored list itself, so edits made through it change this template's rows.
     */
    public List<RowsEntity> getRows() {
        return rows;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }
}
