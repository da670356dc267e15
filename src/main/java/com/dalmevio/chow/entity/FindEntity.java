package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the "find" feed, parsed by fastjson.
 */
public class FindEntity implements Serializable,ParserEntity {
    private List<FindDataEntity> data;

    public List<FindDataEntity> getData() {
        return data;
    }

    public void setData(List<FindDataEntity> data) {
        this.data = data;
    }
}
