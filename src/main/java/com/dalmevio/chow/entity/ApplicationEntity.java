package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the application list (/data/menu, /data/defineMenu), parsed by fastjson: a
 * title and its menu entries. fastjson needs the no-arg constructor and the setters.
 */
public class ApplicationEntity implements Serializable,ParserEntity {
    private String title;
    /**
     * Stays null when the JSON has no menu key, so a group without entries may come as null rather
     * than an empty list.
     */
    private List<MenuEntity> menu;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }
}
