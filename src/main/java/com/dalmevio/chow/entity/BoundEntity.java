package com.dalmevio.chow.entity;

/**
 * One range option of a Bound widget, filled from the widget's select JSON.
 */
public class BoundEntity implements java.io.Serializable {
    private String name;
    /**
     * Bounds are kept as strings; compare them only after parsing as numbers, since as text "9"
     * sorts after "10".
     */
    private String max;
    private String min;

    public void setName(String name) {
        this.name = name;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getName() {
        return name;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }
}
