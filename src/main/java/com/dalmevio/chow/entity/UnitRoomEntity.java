package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * A unit of a building; room_code holds its rooms as JSON-array text such as ["101","102"].
 */
public class UnitRoomEntity implements Serializable,ParserEntity {
    private String unit;
    private String unit_id;
    private String room_code;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }
}
