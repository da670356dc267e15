package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One element of a server-defined row (image, text, animated number, input, button, widget).
 * width, height and background_height are in dp, duration in seconds.
 */
public class DefineRowEntity implements Serializable,ParserEntity {
    /**
     * type decides which fields below matter; the rest keep their defaults, null, 0 or false,
     * unless set. No serialVersionUID is declared, so the computed one changes with any field
     * change and earlier serialized copies no longer read.
     */
    private String type;
    /**
     * 0 when absent, since int defaults to 0; an omitted size can't be told from an explicit 0.
     */
    private int width;
    private int height;
    /**
     * url, verify_url and post_url are independent; any of them may be null.
     */
    private String url;
    private String verify_url;
    private String post_url;
    private String text;
    /**
     * An int, so only whole seconds fit, such as 3 but not 1.5.
     */
    private int duration;
    private String align;
    private int font_size;
    private String font_color;
    private boolean font_bold;
    private boolean delete_line;
    private String background_color;
    private String background_url;
    private int background_height;
    private String id;
    private String rule;
    private String placeHold;
    private String value;
    /**
     * widget and action are null when the element has none, so check before use.
     */
    private WidgetEntity widget;
    private ActionEntity action;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVerify_url() {
        return verify_url;
    }

    public void setVerify_url(String verify_url) {
        this.verify_url = verify_url;
    }

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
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

    public boolean isDelete_line() {
        return delete_line;
    }

    public void setDelete_line(boolean delete_line) {
        this.delete_line = delete_line;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public int getBackground_height() {
        return background_height;
    }

    public void setBackground_height(int background_height) {
        this.background_height = background_height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getPlaceHold() {
        return placeHold;
    }

    public void setPlaceHold(String placeHold) {
        this.placeHold = placeHold;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public WidgetEntity getWidget() {
        return widget;
    }

    public void setWidget(WidgetEntity widget) {
        this.widget = widget;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
