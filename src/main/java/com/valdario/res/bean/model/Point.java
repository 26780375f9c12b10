/*
 * Mutable holder for two public integers, x and y.
 */
package com.valdario.res.bean.model;

public final class Point {
    public int x, y;
}
