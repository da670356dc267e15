package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One search type of the workbench: type is the label, select the '#'-separated keywords,
 * param_name the parameter the keyword is sent under.
 */
public class DeskSearchEntity implements Serializable,ParserEntity {
    private String type;
    /**
     * '#'-separated keywords. String.split("#") drops trailing empty strings, so "a#b#" gives 2
     * keywords, while "a##b" gives 3 with an empty middle one.
     */
    private String select;
    private ActionEntity action;
    private String param_name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }

    public String getParam_name() {
        return param_name;
    }

    public void setParam_name(String param_name) {
        this.param_name = param_name;
    }
}
