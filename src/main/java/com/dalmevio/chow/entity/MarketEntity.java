/*
 * Groups six MarketChildEntity values: two remand_market entries, for month and day, and four
 * price_market entries, named all, three_room, two_room and one_room. The class only stores and
 * returns them, and each stays null until its setter runs. Serializing an instance also needs each
 * stored MarketChildEntity to be serializable.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class MarketEntity implements Serializable,ParserEntity {
	/**
	 * None of the six fields has an access modifier, so other classes in this package can read or
	 * replace them without going through the accessors.
	 */
	MarketChildEntity remand_market_month;
	MarketChildEntity remand_market_day;
	
	MarketChildEntity price_market_all;
	MarketChildEntity price_market_three_room;
	MarketChildEntity price_market_two_room;
	MarketChildEntity price_market_one_room;
	public MarketChildEntity getPrice_market_all() {
		return price_market_all;
	}
	public void setPrice_market_all(MarketChildEntity price_market_all) {
		this.price_market_all = price_market_all;
	}
	public MarketChildEntity getPrice_market_three_room() {
		return price_market_three_room;
	}
	public void setPrice_market_three_room(
			MarketChildEntity price_market_three_room) {
		this.price_market_three_room = price_market_three_room;
	}
	public MarketChildEntity getPrice_market_two_room() {
		return price_market_two_room;
	}
	public void setPrice_market_two_room(MarketChildEntity price_market_two_room) {
		this.price_market_two_room = price_market_two_room;
	}
	public MarketChildEntity getPrice_market_one_room() {
		return price_market_one_room;
	}
	public void setPrice_market_one_room(MarketChildEntity price_market_one_room) {
		this.price_market_one_room = price_market_one_room;
	}
	public MarketChildEntity getRemand_market_month() {
		return remand_market_month;
	}
	public void setRemand_market_month(MarketChildEntity remand_market_month) {
		this.remand_market_month = remand_market_month;
	}
	public MarketChildEntity getRemand_market_day() {
		return remand_market_day;
	}
	public void setRemand_market_day(MarketChildEntity remand_market_day) {
		this.remand_market_day = remand_market_day;
	}
}
