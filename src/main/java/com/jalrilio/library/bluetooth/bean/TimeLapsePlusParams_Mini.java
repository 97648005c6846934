/*
 * Describes a time-lapse plan with a short duration, one-byte interval, shutter and fps, a list of
 * path points and a three-byte path mode, serialized by toBytes. The constructor fills the list
 * and the mode through setPathPoints and setPathMode. The constructor, addPathPoint and
 * setPathPoints keep totalPoints equal to the list size cast to a byte. Point times stay in
 * seconds as shorts, with no millisecond scaling, and toBytes always writes
 * TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER point slots.
 */
package com.jalrilio.library.bluetooth.bean;

import com.jalrilio.library.util.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import static com.jalrilio.library.bluetooth.JalrilioDeviceProfile.TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER;

public class TimeLapsePlusParams_Mini implements Serializable {

    public TimeLapsePlusParams_Mini(short duration, byte interval, byte shutter, byte fps, ArrayList<PathPoint> pathPoints, boolean pathPos, boolean pathDriver) {
        this.duration = duration;
        this.interval = interval;
        this.shutter = shutter;
        this.fps = fps;
        // Stores the caller's list by reference; a null list fails at size() inside setPathPoints.
        setPathPoints(pathPoints);
        // This works because the pathMode field initializer has already created the three-byte
        // array before the constructor body runs.
        setPathMode(pathPos, pathDriver);
    }

    public byte[] toBytes() {
        PathPoint[] points = new PathPoint[TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER];
        // Unused slots share one default point with zero angles and zero time, and it is only
        // read.
        Arrays.fill(points, new PathPoint());
        // A list longer than the maximum throws ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < pathPoints.size(); i++) {
            points[i] = pathPoints.get(i);
        }
        byte[] pointBytes = new byte[0];
        // Each slot adds three angle shorts and then its time short, each passed through
        // ByteUtils.byteOrderTransformation.
        for (int i = 0; i < TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER; i++) {
            for (int j = 0; j < points[i].angle.length; j++) {
                pointBytes = ByteUtils.appendBytes(pointBytes, ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(points[i].angle[j])));
            }
            pointBytes = ByteUtils.appendBytes(pointBytes, ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(points[i].time)));
        }
        // The payload order is: duration, interval, shutter, fps, the point block, totalPoints,
        // and then the three pathMode bytes exactly as stored.
        return ByteUtils.appendBytes(
                ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(duration)),
                ByteUtils.newByteArray(interval),
                ByteUtils.newByteArray(shutter),
                ByteUtils.newByteArray(fps),
                pointBytes,
                ByteUtils.newByteArray(totalPoints),
                pathMode
        );
    }

    /**
     * Refuses once the list is full. sec is cast to short with no scaling, so 40000 wraps to
     * -25536. The angle array is kept by reference.
     */
    public boolean addPathPoint(short[] euler, int sec) {//最多8个点
        boolean added = false;
        if (pathPoints.size() < TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER) {
            added = pathPoints.add(new PathPoint(euler, (short) sec));
            totalPoints = (byte) pathPoints.size();
        }
        return added;
    }

    public void addPathPoint() {

    }

    /**
     * @param pos 点的序号
     * @param sec 时间(秒)
     */
    public void changedPathPointTime(int pos, long sec) {
        // The same narrowing applies here: 70000 seconds becomes 4464. A bad pos throws
        // IndexOutOfBoundsException from the list.
        pathPoints.get(pos).time = (short) sec;
    }

    /**
     * 维度面角度
     *
     * @param dim   (0-2)Pitch，Roll，Yaw
     * @param angle 底层映射值
     */
    public void changedPathPointAngle(int pos, int dim, int angle) {
        // Any dim other than 0, 1 or 2 does nothing.
        switch (dim) {
            case 0:
                pathPoints.get(pos).angle[0] = (short) angle;
                break;
            case 1:
                pathPoints.get(pos).angle[1] = (short) angle;
                break;
            case 2:
                pathPoints.get(pos).angle[2] = (short) angle;
                break;
        }
    }

    //返回的是点的总数
    public int getPathPointCount() {
        return pathPoints.size();
    }

    public void setPathMode(boolean pathPos, boolean pathDriver) {
        // Byte 0 is always 0, byte 1 follows pathPos and byte 2 follows pathDriver, so (true,
        // true) gives {0, 1, 1}.
        this.pathMode[0] = 0x00;
        this.pathMode[1] = (byte) (pathPos ? 0x01 : 0x00);
        this.pathMode[2] = (byte) (pathDriver ? 0x01 : 0x00);
    }

    public void setPathPoints(ArrayList<PathPoint> pathPoints) {
        this.pathPoints = pathPoints;
        // Keeps the caller's list with no size check. A size above 127 would wrap in the byte
        // cast, and a size above the maximum fails later in toBytes.
        totalPoints = (byte) pathPoints.size();
    }

    /**
     * Static, so it is created and serialized without an outer object. A default point has zero
     * angles and zero time.
     */
    public static class PathPoint implements Serializable {
        public PathPoint() {
        }

        /**
         * The angle array is stored as given, not copied, so the caller's later edits to it change
         * this point.
         */
        public PathPoint(short[] angle, short time) {
            this.angle = angle;
            this.time = time;
        }

        //欧拉角
        public short[] angle = new short[3];
        //点之间的时间间隔
        public short time;

        @Override
        public String toString() {
            return "(angle=" + Arrays.toString(angle) +
                    ", time=" + time +
                    ')';
        }
    }

    //总时长
    public short duration;
    //拍照间隔
    public byte interval;
    //快门
    public byte shutter;
    //帧率
    public byte fps;
    public ArrayList<PathPoint> pathPoints = new ArrayList<>();
    //点数，最小2点
    public byte totalPoints;
    //是否启动曲线，是否启动移动(曲线必需移动)
    public byte[] pathMode = new byte[3];

    @Override
    public String toString() {
        // Prints pathMode element by element, for example [0, 1, 0], and ends with a trailing
        // separator.
        return "duration=" + duration +
                ", interval=" + interval +
                ", shutter=" + shutter +
                ", fps=" + fps +
                ", pathPoints=" + pathPoints +
                ", totalPoints=" + totalPoints +
                ", pathMode=" + Arrays.toString(pathMode) +
                ", ";
    }


}
