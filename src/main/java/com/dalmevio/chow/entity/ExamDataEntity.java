package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One question of an exam: id (the field its answer is sent under), title, type ("multi" for
 * several answers, anything else one) and the option texts, answered as A, B, C... in order.
 */
public class ExamDataEntity implements Serializable,ParserEntity {
    private String id;
    private String title;
    private String type;
    private List<String> option;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getOption() {
        return option;
    }

    public void setOption(List<String> option) {
        this.option = option;
    }
}
