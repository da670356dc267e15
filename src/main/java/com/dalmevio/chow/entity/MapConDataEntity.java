package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * The data of a map construction page.
 */
public class MapConDataEntity implements Serializable,ParserEntity {
}
