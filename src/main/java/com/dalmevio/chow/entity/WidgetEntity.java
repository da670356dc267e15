/*
 * Describes one input widget: an id, a widget kind, a rule, unit, placeholder and current value, a
 * required flag, select and gap strings, an ActionEntity, a height, an auto flag, a uri with a
 * name and a parameter, and image settings. Two constructors exist, an empty one and one taking
 * eighteen values. Getters and setters then read or replace single fields without validation.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class WidgetEntity implements Serializable,ParserEntity{
    private String id;
    private String widget;
    private String rule;
    private String unit;
    private String placeholder;
    private String value;
    private boolean is_must;

    /**
     * Leaves every field at its Java default, so callers fill it through setters: null for strings
     * and action, false for the flags and 0 for the numbers.
     */
    public WidgetEntity() {
    }

    /**
     * Sets every field except width, because this constructor has no argument for it, so width
     * stays 0 until setWidth is called. For example, a widget built here with height 120 and
     * image_width 80 still reports getWidth() as 0.
     */
    public WidgetEntity(String id, String widget, String rule, String unit, String placeholder, String value, boolean is_must, String select, String gap, ActionEntity action, int height, boolean is_auto, String uri, String name, String uri_param, int image_num, boolean forbid_album, int image_width) {
        this.id = id;
        this.widget = widget;
        this.rule = rule;
        this.unit = unit;
        this.placeholder = placeholder;
        this.value = value;
        this.is_must = is_must;
        this.select = select;
        this.gap = gap;
        this.action = action;
        this.height = height;
        this.is_auto = is_auto;
        this.uri = uri;
        this.name = name;
        this.uri_param = uri_param;
        this.image_num = image_num;
        this.forbid_album = forbid_album;
        this.image_width = image_width;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * image_width is a separate field from width, and the full constructor sets only image_width,
     * so the two can differ.
     */
    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public boolean isForbid_album() {
        return forbid_album;
    }

    public void setForbid_album(boolean forbid_album) {
        this.forbid_album = forbid_album;
    }

    private int width;

    /**
     * image_num is stored as given and nothing here limits it, so zero or negative counts pass
     * through.
     */
    public int getImage_num() {
        return image_num;
    }

    public void setImage_num(int image_num) {
        this.image_num = image_num;
    }

    public String getUri_param() {
        return uri_param;
    }

    public void setUri_param(String uri_param) {
        this.uri_param = uri_param;
    }

    private int image_width;
    private int image_num;
    private boolean forbid_album;
    private String uri_param;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    private String uri;
    public boolean is_auto() {
        return is_auto;
    }

    public void setIs_auto(boolean is_auto) {
        this.is_auto = is_auto;
    }

    private boolean is_auto;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private int height;
    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }

    private ActionEntity action;

    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    private String gap;
    private String select;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWidget() {
        return widget;
    }

    public void setWidget(String widget) {
        this.widget = widget;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the required flag. It is false on an instance made with the empty constructor until
     * setIs_must(true) is called.
     */
    public boolean is_must() {
        return is_must;
    }

    public void setIs_must(boolean is_must) {
        this.is_must = is_must;
    }

    /**
     * select is a plain String, stored and returned as is; it is null if it was never set.
     */
    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }



}
