/*
 * Holds a logo position together with the velocity and acceleration an animation starts from. The
 * two-argument constructor leaves all four of those components at 0.
 */
package com.torrora.android.sdk.view.floatview;

/**
 * A position of the floating logo, with the velocity and acceleration that an animation starts
 * from.
 */
public class FloatPosition {
    public float x;
    public float y;
    public float velocityX;
    public float velocityY;
    public float accelerationX;
    public float accelerationY;

    public FloatPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public FloatPosition(float x, float y, float velocityX, float velocityY, float accelerationX, float accelerationY) {
        this(x, y);
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.accelerationX = accelerationX;
        this.accelerationY = accelerationY;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Rounds to the nearest pixel as Math.round does, so 10.5 becomes 11 and -10.5 becomes -10.
     */
    public int getIntX() {
        return Math.round(x);
    }

    public int getIntY() {
        return Math.round(y);
    }

    public float getVelocityY() {
        return velocityY;
    }

    public float getAccelerationY() {
        return accelerationY;
    }
}
