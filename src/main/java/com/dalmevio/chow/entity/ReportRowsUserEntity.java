package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One line of a report row: the name shown next to the department and its cells, data being the
 * JSON array text of the values, one per column.
 */
public class ReportRowsUserEntity implements Serializable,ParserEntity {
	private String name;
	private String data;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
