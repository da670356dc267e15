package com.dalmevio.chow.entity;

/**
 * Marker interface with no members for the entities built from server data. The implementors
 * share no method, so nothing may be added here.
 */
public interface ParserEntity {
}
