/*
 * One grid point's centre, radius, index and status, held as public fields that GestureLockView
 * moves on resize and the painter reads; contains is the touch hit test.
 */
package com.evlenia.lib.ssgesturelockview.model;

/**
 * 九宫格中的一个点：圆心、半径、序号（0-8，从左上开始按行编号）和状态
 */
public class Point {

    public static final int POINT_STATUS_NORMAL = 0;
    public static final int POINT_STATUS_PRESS = 1;
    public static final int POINT_STATUS_ERROR = 2;

    public float x;
    public float y;
    public float radius;
    public int index;
    public int status = POINT_STATUS_NORMAL;

    public Point(float x, float y, float radius, int index) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.index = index;
    }

    /**
     * 坐标是否落在点的圆内
     */
    public boolean contains(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        // Compares squared distances to avoid a square root, and a touch exactly on the edge
        // counts; with radius 75, an offset of (45, 60) is exactly 75 away and hits.
        return dx * dx + dy * dy <= radius * radius;
    }
}
