/*
 * Holds navigation settings: a title, a limit_back flag, a RightBtnEntity, background_color and
 * main_color strings, a back_action ActionEntity and a hidden_line flag.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class NavigationEntity implements Serializable,ParserEntity {
	
	private String title;
	/**
	 * Both booleans, limit_back and hidden_line, start false until set.
	 */
	private boolean limit_back;
	private RightBtnEntity rightBtn;
	private String background_color;
	private ActionEntity back_action;
    private boolean hidden_line;
    private String main_color;
	public String getMain_color() {
		return main_color;
	}
	public void setMain_color(String main_color) {
		this.main_color = main_color;
	}
	public boolean isHidden_line() {
		return hidden_line;
	}
	public void setHidden_line(boolean hidden_line) {
		this.hidden_line = hidden_line;
	}
	public ActionEntity getBack_action() {
		return back_action;
	}
	public void setBack_action(ActionEntity back_action) {
		this.back_action = back_action;
	}
	public String getBackground_color() {
		return background_color;
	}
	public void setBackground_color(String background_color) {
		this.background_color = background_color;
	}
	public boolean isLimit_back() {
		return limit_back;
	}
	public void setLimit_back(boolean limit_back) {
		this.limit_back = limit_back;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public RightBtnEntity getRightBtn() {
		return rightBtn;
	}
	public void setRightBtn(RightBtnEntity rightBtn) {
		this.rightBtn = rightBtn;
	}
	/**
	 * The output lists only title, limit_back, rightBtn, background_color and back_action.
	 * hidden_line and main_color do not appear, so two objects that differ only in those fields
	 * print the same.
	 */
	@Override
	public String toString() {
		// rightBtn and back_action print through their own toString, or as null when unset.
		return "NavigationEntity{" +
				"title='" + title + '\'' +
				", limit_back=" + limit_back +
				", rightBtn=" + rightBtn +
				", background_color='" + background_color + '\'' +
				", back_action=" + back_action +
				'}';
	}
}
