/*
 * Declares a class with no fields or methods, only the implicit constructor.
 */
package com.zensaren.adminxtx.entity;

public class Suona {
}
