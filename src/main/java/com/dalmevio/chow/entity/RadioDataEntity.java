package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One option of a radio list. Serializable like the DetailDataEntity that holds it, which a
 * tabbed page hands to its TabFragment in a Bundle.
 */
public class RadioDataEntity implements Serializable {
    private String img_url;
    private String checked_url;
    private String value;
    private boolean checked;
    /**
     * units may be null when the key is absent.
     */
    private List<RadioUnitsEntity> units;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getChecked_url() {
		return checked_url;
	}

	public void setChecked_url(String checked_url) {
		this.checked_url = checked_url;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public List<RadioUnitsEntity> getUnits() {
		return units;
	}

	public void setUnits(List<RadioUnitsEntity> units) {
		this.units = units;
	}

}
