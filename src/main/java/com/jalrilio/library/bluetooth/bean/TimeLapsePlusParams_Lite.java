/*
 * Describes a time-lapse plan made of a shutter time, an interval, a total time, a list of path
 * points and a smoothing flag, and turns the plan into a byte payload. The point list is set by
 * the constructor, replaced by setPathPoints, grown by addPathPoint, or edited in place by index.
 * point_num mirrors the list size after each of the first three. toBytes always writes
 * TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER point slots, and times given in seconds are stored as
 * milliseconds.
 */
package com.jalrilio.library.bluetooth.bean;

import com.jalrilio.library.util.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import static com.jalrilio.library.bluetooth.JalrilioDeviceProfile.TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER;

public class TimeLapsePlusParams_Lite implements Serializable {
    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * here. A null list fails at size().
     */
    public TimeLapsePlusParams_Lite(int t_shutter_ms, int t_interval_ms, int t_total_ms, ArrayList<PathPoint> pathPoints, byte smooth_en) {
        this.t_shutter_ms = t_shutter_ms;
        this.t_interval_ms = t_interval_ms;
        this.t_total_ms = t_total_ms;
        this.pathPoints = pathPoints;
        this.point_num = (short) pathPoints.size();
        this.smooth_en = smooth_en;
    }

    public byte[] toBytes() {
        PathPoint[] points = new PathPoint[TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER];
        // One shared default point fills every slot. It is only read, so each unused slot
        // serializes as zero angles and zero time.
        Arrays.fill(points, new PathPoint());
        // A list longer than TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER, which the constructor or
        // setPathPoints can hand in, makes this assignment throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pathPoints.size(); i++) {
            points[i] = pathPoints.get(i);
        }
        byte[] bytes = new byte[0];
        // Each slot adds its three euler shorts and then its int time, each passed through
        // ByteUtils.byteOrderTransformation.
        for (int i = 0; i < TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER; i++) {
            for (int j = 0; j < points[i].euler.length; j++) {
                bytes = ByteUtils.appendBytes(bytes, ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(points[i].euler[j])));
            }
            bytes = ByteUtils.appendBytes(bytes, ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(points[i].t_ms)));
        }
        // The payload order is: shutter, interval and total time as ints, then the point block,
        // then the point count as a short, and the smoothing byte last.
        return ByteUtils.appendBytes(
                ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(t_shutter_ms)),
                ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(t_interval_ms)),
                ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(t_total_ms)),
                bytes,
                ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(point_num)),
                ByteUtils.newByteArray(smooth_en)
        );
    }

    /**
     * Returns false with no change once the list holds the maximum. Seconds become milliseconds in
     * int arithmetic, so 5 gives 5000. The euler array is kept by reference.
     */
    public boolean addPathPoint(short[] euler, int sec) {//最多8个点
        boolean added = false;
        if (pathPoints.size() < TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER) {
            added = pathPoints.add(new PathPoint(euler, sec * 1000));
            point_num = (short) pathPoints.size();
        }
        return added;
    }

    /**
     * @param pos 点的序号
     * @param sec 时间(秒)
     */
    public void changedPathPointTime(int pos, long sec) {
        // The long product is narrowed to int, so 3 seconds gives 3000. A bad pos throws
        // IndexOutOfBoundsException from the list.
        pathPoints.get(pos).t_ms = (int) (sec * 1000);
    }

    /**
     * 维度面角度
     *
     * @param dim   (0-2)Pitch，Roll，Yaw
     * @param angle 底层映射值
     */
    public void changedPathPointAngle(int pos, int dim, int angle) {
        // dim indexes euler directly, and any value other than 0, 1 or 2 leaves the point
        // unchanged.
        switch (dim) {
            case 0:
                pathPoints.get(pos).euler[0] = (short) angle;
                break;
            case 1:
                pathPoints.get(pos).euler[1] = (short) angle;
                break;
            case 2:
                pathPoints.get(pos).euler[2] = (short) angle;
                break;
        }
    }

    //返回的是点的总数
    public int getPathPointCount() {
        return pathPoints.size();
    }

    public void setPathMode(boolean pathPos) {
        // true sets smooth_en to 1, and false sets it to 0.
        this.smooth_en = (byte) (pathPos ? 0x01 : 0x00);
    }

    public void setPathPoints(ArrayList<PathPoint> pathPoints) {
        // No size check happens here, so an oversized list only fails later, inside toBytes.
        this.pathPoints = pathPoints;
        point_num = (short) pathPoints.size();
    }

    /**
     * Static, so it is created and serialized without an outer object. A default point has zero
     * angles and zero time.
     */
    public static class PathPoint implements Serializable {
        public PathPoint() {
        }

        public PathPoint(short[] euler, int t_ms) {
            this.euler = euler;
            this.t_ms = t_ms;
        }

        //欧拉角(从右至左，Pitch，Roll，Yaw)
        public short[] euler = new short[3];
        //点之间的时间间隔
        public int t_ms;

        @Override
        public String toString() {
            return "(euler=" + Arrays.toString(euler) +
                    ", t_ms=" + t_ms +
                    ')';
        }
    }

    //相机的单张曝光时间
    public int t_shutter_ms;
    //两次曝光间的间隔
    public int t_interval_ms;
    //实测实际总时间（目标时间）
    public int t_total_ms;
    //路径点
    public ArrayList<PathPoint> pathPoints = new ArrayList<>();
    //点数，最低2点
    public short point_num;
    //直更曲更
    public byte smooth_en;

    @Override
    public String toString() {
        return "t_shutter_ms=" + t_shutter_ms +
                ", t_interval_ms=" + t_interval_ms +
                ", t_total_ms=" + t_total_ms +
                ", pathPoints=" + pathPoints +
                ", point_num=" + point_num +
                ", smooth_en=" + smooth_en +
                ", ";
    }
}
