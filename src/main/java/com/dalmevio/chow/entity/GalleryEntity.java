package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One picture of a gallery block: image url, caption and the action its tap runs.
 */
public class GalleryEntity implements Serializable,ParserEntity {
    private String url;
    private String desc;
    private ActionEntity action;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
