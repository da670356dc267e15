package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * A photo option of an image action.
 */
public class PhotosEntity implements Serializable,ParserEntity {
}
