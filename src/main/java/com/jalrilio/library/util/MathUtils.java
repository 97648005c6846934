package com.jalrilio.library.util;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class MathUtils {
    private static final int CURVE_STEPS = 20;

    /**
     * The central angle, in radians, of an arc of the given length on a circle of radius r.
     */
    public static double calc_angleRadians_byArcAndRadius(double arc, double r) {
        return arc / r;
    }

    public static double calc_oppositeSide_byOppositeAngleRadianAndHypotenuse(double radians, double hypotenuse) {
        return hypotenuse * Math.sin(radians);
    }

    public static double calc_adjacentSide_byOppositeAngleRadianAndHypotenuse(double radians, double hypotenuse) {
        return hypotenuse * Math.cos(radians);
    }

    /**
     * Points of a smooth S-curve from start to end (a cubic Bezier whose control points lie
     * halfway across at the start's and the end's height); the last point is end.
     */
    public static Iterable<PointF> curvePath(PointF start, PointF end) {
        float midX = (start.x + end.x) / 2;
        List<PointF> points = new ArrayList<>(CURVE_STEPS);
        for (int i = 1; i <= CURVE_STEPS; i++) {
            float t = (float) i / CURVE_STEPS;
            float u = 1 - t;
            float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
            points.add(new PointF(a * start.x + (b + c) * midX + d * end.x,
                    (a + b) * start.y + (c + d) * end.y));
        }
        return points;
    }
}
