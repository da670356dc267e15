package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One button of a detail page's bottom bar. width and font_size are in dp and sp; align is
 * left, center or right.
 */
public class BottomBarEntity implements Serializable,ParserEntity {
    private String text;
    /**
     * int and boolean fields stay 0 or false unless set, so a missing size or width can't be told
     * from an explicit 0. No serialVersionUID is declared, so the computed one changes with the
     * fields and older serialized copies no longer read.
     */
    private int font_size;
    private String font_color;
    private boolean font_bold;
    private String align;
    private int width;
    private boolean full_width;
    private String background_color;
    /**
     * Null until set, so a button may have no action.
     */
    private ActionEntity action;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public boolean isFont_bold() {
        return font_bold;
    }

    public void setFont_bold(boolean font_bold) {
        this.font_bold = font_bold;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isFull_width() {
        return full_width;
    }

    public void setFull_width(boolean full_width) {
        this.full_width = full_width;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
