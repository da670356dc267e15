package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One IM scene of the workbench; the list is stored in prefs "im" as serialized text.
 */
public class IMEntity implements Serializable,ParserEntity {
}
