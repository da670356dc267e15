/*
 * Groups a list of DetailDataEntity items, a list of ListHeadEntity items named view, and a
 * no_data_desc string, as plain properties.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class ListOtherEntity implements Serializable,ParserEntity {
	private List<DetailDataEntity> detail;
	/**
	 * This field stays null unless it is set; nothing in this class fills it when detail is empty.
	 */
	private String no_data_desc;
	private List<ListHeadEntity> view;

	public List<DetailDataEntity> getDetail() {
		return detail;
	}

	public void setDetail(List<DetailDataEntity> detail) {
		this.detail = detail;
	}

	public String getNo_data_desc() {
		return no_data_desc;
	}

	public void setNo_data_desc(String no_data_desc) {
		this.no_data_desc = no_data_desc;
	}

	public List<ListHeadEntity> getView() {
		return view;
	}

	public void setView(List<ListHeadEntity> view) {
		this.view = view;
	}
}
