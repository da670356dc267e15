package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One column head of a report. Its fields belong to the report view.
 */
public class ReportDataColsEntity implements Serializable,ParserEntity {
}
