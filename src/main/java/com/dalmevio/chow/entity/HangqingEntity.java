/*
 * Holds one zone's monthly second-hand housing figures, a MarketEntity, and three lists of
 * HangqingPriceEntity, as plain get/set properties with no logic. Every scalar figure is stored as
 * a String, including prices, counts and rates. Callers must parse a figure before doing
 * arithmetic with it, and must handle null when a figure was never set. Each getter returns the
 * stored reference itself, so a list taken from getRefer() and changed by the caller changes this
 * entity too.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class HangqingEntity implements Serializable,ParserEntity {
	/**
	 * This field has no access modifier, unlike the private String fields, so classes in this
	 * package can read or assign it without the accessors. The same holds for the three lists
	 * below.
	 */
	MarketEntity market;
	private String zone_name;
	private String month; // 数据的年月
	private String unit_price; // (区域)二手房均价
	private String unit_price_desc; // 起伏描述
	/**
	 * The field keeps whatever text is set; nothing in this class limits it to the values listed
	 * in the comment.
	 */
	private String price_direction; // 月-月二手房均价  	 gu_init up down
	private String client_house_add_rate; // 新增二手房增长比例
	private String deal_num; // 二手房成交(套)
	private String visit_num; // 二手房带看(次)
	private String ninety_day_deal_num; // 最近90天二手房成交(套)
	List<HangqingPriceEntity> refer; //参考价
	List<HangqingPriceEntity> rise_price; //最近三个月涨价
	List<HangqingPriceEntity> fall_price; //最近三个月降价
	public MarketEntity getMarket() {
		return market;
	}
	public void setMarket(MarketEntity market) {
		this.market = market;
	}
	public String getZone_name() {
		return zone_name;
	}
	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getUnit_price() {
		return unit_price;
	}
	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}
	public String getUnit_price_desc() {
		return unit_price_desc;
	}
	public void setUnit_price_desc(String unit_price_desc) {
		this.unit_price_desc = unit_price_desc;
	}
	public String getPrice_direction() {
		return price_direction;
	}
	public void setPrice_direction(String price_direction) {
		this.price_direction = price_direction;
	}
	public String getClient_house_add_rate() {
		return client_house_add_rate;
	}
	public void setClient_house_add_rate(String client_house_add_rate) {
		this.client_house_add_rate = client_house_add_rate;
	}
	public String getDeal_num() {
		return deal_num;
	}
	public void setDeal_num(String deal_num) {
		this.deal_num = deal_num;
	}
	public String getVisit_num() {
		return visit_num;
	}
	public void setVisit_num(String visit_num) {
		this.visit_num = visit_num;
	}
	public String getNinety_day_deal_num() {
		return ninety_day_deal_num;
	}
	public void setNinety_day_deal_num(String ninety_day_deal_num) {
		this.ninety_day_deal_num = ninety_day_deal_num;
	}
	public List<HangqingPriceEntity> getRefer() {
		return refer;
	}
	public void setRefer(List<HangqingPriceEntity> refer) {
		this.refer = refer;
	}
	public List<HangqingPriceEntity> getRise_price() {
		return rise_price;
	}
	public void setRise_price(List<HangqingPriceEntity> rise_price) {
		this.rise_price = rise_price;
	}
	public List<HangqingPriceEntity> getFall_price() {
		return fall_price;
	}
	public void setFall_price(List<HangqingPriceEntity> fall_price) {
		this.fall_price = fall_price;
	}
	
}
