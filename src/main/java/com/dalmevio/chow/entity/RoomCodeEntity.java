/*
 * Pairs a choose flag, false until set, with a list of RoomCodeSelectEntity; getSelect returns
 * that list itself, not a copy.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class RoomCodeEntity implements Serializable,ParserEntity {
	private boolean choose;

	List<RoomCodeSelectEntity> select;

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public List<RoomCodeSelectEntity> getSelect() {
		return select;
	}

	public void setSelect(List<RoomCodeSelectEntity> select) {
		this.select = select;
	}

}
