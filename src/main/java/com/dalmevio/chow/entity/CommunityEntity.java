package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * A community of the cached community tree. Keep serialVersionUID stable.
 */
public class CommunityEntity implements Serializable,ParserEntity {
    private static final long serialVersionUID = 1L;
    private String id;
    private String community;
    /**
     * With serialVersionUID fixed at 1L, old cached copies still load after a field is added,
     * which then arrives null; removed fields are dropped silently.
     */
    private String spell;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
