/*
 * Groups three DetailDataEntity lists (topDetail, data and bottomDetail) with an int height, using
 * plain accessors and no logic.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class PopEntity implements Serializable {
	List<DetailDataEntity> topDetail;
	List<DetailDataEntity> data;
	List<DetailDataEntity> bottomDetail;
	/**
	 * height starts at 0 until setHeight is called. The class puts no bounds on it, so a negative
	 * value is stored as given.
	 */
	int height;
	
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public List<DetailDataEntity> getTopDetail() {
		return topDetail;
	}
	public void setTopDetail(List<DetailDataEntity> topDetail) {
		this.topDetail = topDetail;
	}
	public List<DetailDataEntity> getData() {
		return data;
	}
	public void setData(List<DetailDataEntity> data) {
		this.data = data;
	}
	public List<DetailDataEntity> getBottomDetail() {
		return bottomDetail;
	}
	public void setBottomDetail(List<DetailDataEntity> bottomDetail) {
		this.bottomDetail = bottomDetail;
	}
	
	

}
