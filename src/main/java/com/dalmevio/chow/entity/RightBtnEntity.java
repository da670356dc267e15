package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * The right button of a navigation bar: an icon (image URL) takes precedence over a title.
 */
public class RightBtnEntity implements Serializable,ParserEntity {
    private String icon;
    private String title;
    private ActionEntity action;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
