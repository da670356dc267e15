package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One entry of the workbench menu grid. Its fields belong to the grid adapter.
 */
public class DeskMenuEntity implements Serializable,ParserEntity {
}
