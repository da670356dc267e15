package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One entry of a detail page's slide-out tool bar.
 */
public class ToolBarEntity implements Serializable,ParserEntity {
    private String name;
    private ActionEntity action;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
