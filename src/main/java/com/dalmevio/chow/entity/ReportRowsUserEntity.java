package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One user entry of a report row. Its fields belong to the report view.
 */
public class ReportRowsUserEntity implements Serializable,ParserEntity {
}
