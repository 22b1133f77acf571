// Stand-in for REI: me.shedaniel.math.Point, only what Golem Core uses.
package me.shedaniel.math;

public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
