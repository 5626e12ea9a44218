package com.sensetime.senseid.sdk.liveness.silent.type;

/**
 * Circle on the screen, in view pixels, in which the face is expected.
 */
public final class BoundInfo {

    private final int x;
    private final int y;
    private final int radius;

    public BoundInfo(int x, int y, int radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getRadius() {
        return radius;
    }
}
