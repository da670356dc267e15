package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One entry of the workbench menu grid: its name and icon, and the action a tap runs.
 */
public class DeskMenuEntity implements Serializable,ParserEntity {
    private String name;
    private String icon;
    /**
     * Null until set, so an entry may have no tap action; icon is kept exactly as received.
     */
    private ActionEntity action;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
