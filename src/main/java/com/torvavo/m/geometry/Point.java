/*
 * Mutable integer pair. The no-argument constructor leaves both coordinates at zero.
 */
package com.torvavo.m.geometry;

public final class Point {
    public int x;
    public int y;

    public Point() {
    }

    public Point(int _x, int _y) {
        this.x = _x;
        this.y = _y;
    }
}
