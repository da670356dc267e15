package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One figure of the market statistics.
 */
public class MarketChildEntity implements Serializable,ParserEntity {
}
