package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * A report page; its table is in data.
 */
public class ReportEntity implements Serializable,ParserEntity {
    private ReportDataEntity data;

    public ReportDataEntity getData() {
        return data;
    }

    public void setData(ReportDataEntity data) {
        this.data = data;
    }
}
