package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One button revealed by swiping a list row.
 */
public class SwipeEntity implements Serializable,ParserEntity {
    private String title;
    private String background_color;
    private String font_color;
    private ActionEntity action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
