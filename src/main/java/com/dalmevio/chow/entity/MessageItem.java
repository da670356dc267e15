/*
 * Holds a list of DetailDataEntity, a FindDataEntity, a free-form String-to-Object map and a
 * SlideView. All four fields are public, so code may assign them directly and skip the setters.
 * Unlike the other entities in this package, it is not Serializable.
 */
package com.dalmevio.chow.entity;

import com.dalmevio.chow.view.SlideView;

import java.util.List;
import java.util.Map;

public class MessageItem {

	public List<DetailDataEntity> detail;  //房源的信息
	public FindDataEntity findEntity;      //找房刷选器的数据
	public Map<String, Object> itemmap;
	public SlideView slideView;
	
	public List<DetailDataEntity> getDetail() {
		return detail;
	}
	public void setDetail(List<DetailDataEntity> detail) {
		this.detail = detail;
	}
	public FindDataEntity getFindEntity() {
		return findEntity;
	}
	public void setFindEntity(FindDataEntity findEntity) {
		this.findEntity = findEntity;
	}
	public Map<String, Object> getItemmap() {
		return itemmap;
	}
	public void setItemmap(Map<String, Object> itemmap) {
		this.itemmap = itemmap;
	}
	public SlideView getSlideView() {
		return slideView;
	}
	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
	
	
	
}
