package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One head view of a list.
 */
public class ListHeadEntity implements Serializable,ParserEntity {
}
