package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One entry of the application list, parsed by fastjson (or copied by hand in the adapter).
 */
public class MenuEntity implements Serializable,ParserEntity {
    private String id;
    private String name;
    private String desc;
    private String icon;
    private ActionEntity action;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
