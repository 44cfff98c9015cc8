package com.torvavo.m.geometry;

/**
 * Describes a timed span at a point; start and end are in milliseconds, as the constructor
 * parameter names show.
 */
public final class Segment {
    public int y;
    public long end;
    public long start;
    public int x;

    public Segment() {
    }

    public Segment(int x, int y, long start_msec, long end_msec) {
        this.x = x;
        this.y = y;
        this.start = start_msec;
        this.end = end_msec;
    }
}
