package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One column head of a report: its text, width in dp (0: the view's default) and colours.
 */
public class ReportDataColsEntity implements Serializable,ParserEntity {
	private String text;
	private int width;
	private String back_ground;
	private String font_color;
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public String getBack_ground() {
		return back_ground;
	}
	public void setBack_ground(String back_ground) {
		this.back_ground = back_ground;
	}
	public String getFont_color() {
		return font_color;
	}
	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}
}
