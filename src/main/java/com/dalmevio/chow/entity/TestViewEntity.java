package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a form: title, a unit text (gap) and its widgets.
 */
public class TestViewEntity implements Serializable,ParserEntity {
    private String title;
    private String gap;
    private List<WidgetEntity> widget;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public List<WidgetEntity> getWidget() {
        return widget;
    }

    public void setWidget(List<WidgetEntity> widget) {
        this.widget = widget;
    }
}
