/*
 * Keeps a sliding window of recent drag points and turns the oldest and newest of them into a
 * velocity. Feed each event to addMovement, then call computeVelocity before the getters; until
 * then they return the last computed values. clear() empties the window and zeroes the velocity.
 */
package com.torrora.android.sdk.view.floatview;

import android.view.MotionEvent;

import java.util.ArrayDeque;

/**
 * The velocity of a drag, in px/s on the screen's raw coordinates, over its last 100 ms.
 */
public class FlingTracker {
    private static final long WINDOW_MS = 100;
    /**
     * Each entry is {rawX, rawY, eventTime}, all held as doubles so one array type fits.
     */
    private final ArrayDeque<double[]> points = new ArrayDeque<>();
    private float xVelocity;
    private float yVelocity;

    public void addMovement(MotionEvent event) {
        points.addLast(new double[]{event.getRawX(), event.getRawY(), event.getEventTime()});
        // Drops points more than 100 ms older than the newest. The newest always stays, so the
        // loop ends with at least one point.
        while (points.getLast()[2] - points.getFirst()[2] > WINDOW_MS) {
            points.removeFirst();
        }
    }

    public void computeVelocity() {
        xVelocity = 0;
        yVelocity = 0;
        if (points.size() < 2) {
            return;
        }
        double[] first = points.getFirst();
        double[] last = points.getLast();
        // Example: points 80 ms apart that moved 40 px in x give 40 / 0.08 = 500 px/s. Equal
        // timestamps give zero seconds, and the velocity then stays 0 instead of dividing by zero.
        double seconds = (last[2] - first[2]) / 1000;
        if (seconds > 0) {
            xVelocity = (float) ((last[0] - first[0]) / seconds);
            yVelocity = (float) ((last[1] - first[1]) / seconds);
        }
    }

    public float getXVelocity() {
        return xVelocity;
    }

    public float getYVelocity() {
        return yVelocity;
    }

    public float getSpeed() {
        return (float) Math.hypot(xVelocity, yVelocity);
    }

    /**
     * -1 for leftward, 0 for still, 1 for rightward, taken from the last computed x velocity.
     */
    public int getDirectionX() {
        return (int) Math.signum(xVelocity);
    }

    public void clear() {
        points.clear();
        xVelocity = 0;
        yVelocity = 0;
    }
}
