package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A district of the community tree cached by Java serialization (prefs "district"), with its
 * regions. Keep serialVersionUID stable: cached copies survive app updates.
 */
public class AreaEntity implements Serializable,ParserEntity {
    private static final long serialVersionUID = 1L;
    private String id;
    private String district;
    /**
     * Serialization matches fields by name: renaming one leaves it null in copies cached before
     * the rename, even with the same serialVersionUID.
     */
    private List<RegionEntity> relevance_region;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public List<RegionEntity> getRelevance_region() {
        return relevance_region;
    }

    public void setRelevance_region(List<RegionEntity> relevance_region) {
        this.relevance_region = relevance_region;
    }
}
