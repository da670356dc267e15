/*
 * Holds text, back_ground and font_color strings and two ints, width and rom_num, as a
 * Serializable bean with plain accessors.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class ReportDataTitleEntity implements Serializable {
	private String text;
	private String back_ground;
	private String font_color;
	/**
	 * Both ints start at 0 until set, and nothing here rejects zero or negative values.
	 */
	private int width;
	private int rom_num;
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

	public int getRom_num() {
		return rom_num;
	}

	public void setRom_num(int rom_num) {
		this.rom_num = rom_num;
	}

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

}
