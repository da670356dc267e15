package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One base-config entry (prefs "baseconfig"), parsed by fastjson. value holds the options as
 * JSON-array text such as ["a","b"].
 */
public class BaseConfigEntity implements Serializable,ParserEntity {
    private String name;
    /**
     * Stored unparsed; each reader parses it as JSON, so a malformed value fails only where it is
     * read.
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
