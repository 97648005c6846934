package com.jalrilio.library.util;

import android.graphics.PointF;

/**
 * Polar positions around an origin in view coordinates. Angles are in degrees, 0 to the right and
 * counting counter-clockwise as on a screen seen upright (90 is straight up), in [0, 360).
 */
public class CoordinateSystem {

    /**
     * The angle of point around origin; null when the two coincide and there is no direction.
     */
    public static Double ofAngle(PointF origin, PointF point) {
        float dx = point.x - origin.x;
        // Screen y grows downward, so it is negated to count counter-clockwise.
        float dy = origin.y - point.y;
        if (dx == 0 && dy == 0) {
            return null;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        return angle < 0 ? angle + 360 : angle;
    }

    /**
     * The point at distance from origin in the direction angle; the inverse of ofAngle.
     */
    public static PointF onPoint(PointF origin, double angle, double distance) {
        double radians = Math.toRadians(angle);
        return new PointF((float) (origin.x + distance * Math.cos(radians)),
                (float) (origin.y - distance * Math.sin(radians)));
    }
}
