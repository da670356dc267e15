package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An exam: the countdown in time (seconds) and its questions.
 */
public class ExamEntity implements Serializable,ParserEntity {
    private int time;
    private List<ExamDataEntity> data;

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
