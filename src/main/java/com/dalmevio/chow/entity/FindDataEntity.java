package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One post of the "find" feed, parsed by fastjson. Its fields belong to the feed adapter.
 */
public class FindDataEntity implements Serializable,ParserEntity {
}
