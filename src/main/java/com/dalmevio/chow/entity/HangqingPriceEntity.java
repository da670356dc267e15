package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * A price figure of the market statistics.
 */
public class HangqingPriceEntity implements Serializable,ParserEntity {
}
