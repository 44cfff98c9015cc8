package com.torvavo.m.geometry;

/**
 * Describes a timed span; start and end are in milliseconds, as the constructor parameter names
 * show.
 */
public final class Segment {
    public int count;
    public long end;
    public long start;
    public int index;

    public Segment() {
    }

    public Segment(int _index, int _count, long start_msec, long end_msec) {
        this.index = _index;
        this.count = _count;
        this.start = start_msec;
        this.end = end_msec;
    }
}
