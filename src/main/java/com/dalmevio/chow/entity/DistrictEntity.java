package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The district -> region -> community tree, cached by Java serialization (prefs "district").
 * Keep serialVersionUID stable.
 */
public class DistrictEntity implements Serializable,ParserEntity {
    private static final long serialVersionUID = 1L;
    private List<AreaEntity> data;

    public List<AreaEntity> getData() {
        return data;
    }

    public void setData(List<AreaEntity> data) {
        this.data = data;
    }
}
