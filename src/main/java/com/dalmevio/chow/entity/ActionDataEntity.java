package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One row of the pop-up menu that a navigation right button opens when its action carries a
 * data list. Tapping the row runs this row's action.
 */
public class ActionDataEntity implements Serializable,ParserEntity {
    /**
     * Null until set; nothing here guarantees a row has an action.
     */
    private ActionEntity action;

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
