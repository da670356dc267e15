package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One entry of a list's data.
 */
public class ListDataDetailEntity implements Serializable,ParserEntity {
}
