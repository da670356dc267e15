package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An exam: the countdown in time (minutes, as ExamActivity counts it), its questions, and uri, the
 * address (after the saved base address) the answers are sent to.
 */
public class ExamEntity implements Serializable,ParserEntity {
    private int time;
    private List<ExamDataEntity> data;
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<ExamDataEntity> getData() {
        return data;
    }

    public void setData(List<ExamDataEntity> data) {
        this.data = data;
    }
}
