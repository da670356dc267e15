package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One question of an exam. Its fields belong to the exam view.
 */
public class ExamDataEntity implements Serializable,ParserEntity {
}
