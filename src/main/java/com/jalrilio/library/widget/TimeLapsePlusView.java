/*
 * Draws a time-lapse path editor: a list of path points, each with a pitch angle, a yaw angle and
 * a horizontal place kept as a share of the width, shown as two dot series joined into two lines
 * over a midline, with a draggable select band and a progress bar. The public add, clear and set
 * methods change the shared list and flags and call postInvalidate, and onDraw renders everything
 * through helpers that draw on mCanvas, which is set at the start of each onDraw. A tap either
 * reports a dot to the OnPathPointStateChangedListener or moves the select band to a point, and a
 * drag that starts inside the band moves the selected inner point between its neighbours. Each
 * point's time is its x share times mTime; the listener hears recomputed times when points are
 * added (once there are two or more), when one is dragged, and when mTime changes.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;

import com.jalrilio.library.util.DateUtils;
import com.jalrilio.library.util.MathUtils;
import com.jalrilio.library.util.MobileUtils;
import com.jalrilio.library.view.BaseView;

import java.util.ArrayList;

public class TimeLapsePlusView extends BaseView {

    private Paint mPaint;
    /**
     * Canvas of the draw in progress; it is set at the top of onDraw and read by every draw
     * helper, so those helpers must only run from onDraw.
     */
    private Canvas mCanvas;

    /**
     * The list index is the index passed to the listener and to the angle accessors; the path
     * lines join points in list order, not in x order.
     */
    private ArrayList<PathPoint> mPathPoints = new ArrayList<>();

    /**
     * When true, the matching line goes through MathUtils.curvePath points instead of one straight
     * segment per pair.
     */
    private boolean mPitSmooth;
    private boolean mYawSmooth;

    /**
     * Progress cursor position in pixels, drawn as it is.
     */
    private float mProgress;

    /**
     * Total time that each x share scales; while it is 0, every reported time is 0 and every point
     * added by time lands at x 0.
     */
    private long mTime;

    /**
     * Band center as a share of the width (0 to 1), multiplied by getWidth() when drawn.
     */
    private float mSelectCursorCenterX;

    private boolean mProgressCursorEnable;
    private boolean mSelectCursorEnable;

    /**
     * Index of the point the band sits on; it starts at 0 and clearAllPathPoints resets it to 0.
     */
    private int mSelectCursorSelectedPathPoint;
    /**
     * Band rectangle in pixels from the last draw; it stays null until the band is drawn with
     * points present, and its width sets both the drag spacing and the tap bands.
     */
    private RectF mSelectCursorRect;
    private String mTimeDescription;

    private OnPathPointStateChangedListener mOnPathPointStateChangedListener;

    public TimeLapsePlusView(Context context) {
        super(context);
        init();
    }

    public TimeLapsePlusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeLapsePlusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        // Set at once, so any value a caller sets afterwards, such as setTime or the cursor flags,
        // is kept, even when set before the view is attached.
        setTime(0);
        setPathMode(false, false);
        setProgressCursorEnable(false);
        setSelectCursorEnable(true);

        setEventListener(new EventListener() {
            // Set on touch down and cleared on touch up, so only a gesture that begins inside the
            // select band can drag it.
            boolean canDrag = false;

            @Override
            public void onClick(PointF point) {
                // A tap on a dot wins; only when no dot's hit box holds the tap does the band move
                // to the point whose vertical tap band was hit.
                Pair<Integer, Integer> selectedPoint = getSelectedPathPoint(point.x, point.y);
                if (selectedPoint == null) {
                    //select cursor

                    if (mSelectCursorEnable) {
                        int selectedOfTouchPoint = getPathPointOnSelectedOfTouchPoint(point.x, point.y);
                        if (selectedOfTouchPoint != -1) {
                            setSelectCursorSelectedOfPathPoint(selectedOfTouchPoint);
                        }
                    }
                } else if (mOnPathPointStateChangedListener != null) {
                    mOnPathPointStateChangedListener.onPathPointClick(selectedPoint.first, selectedPoint.second);
                }
            }

            @Override
            public void onTouchDown(PointF point) {
                canDrag = isSelectCursorSelectedOfTouchPoint(point.x, point.y);
            }

            @Override
            public void onDrag(PointF point) {
                if (canDrag && mSelectCursorEnable) {
                    // Passes the raw pixel x; the move method clamps it and turns it into a width
                    // share.
                    moveSelectCursorSelectedOfPathPoint(point.x);
                }
            }

            @Override
            public void onTouchUp(PointF point) {
                canDrag = false;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mCanvas = canvas;

        // The call order sets the stacking: lines cover dots, the band covers lines, and the
        // progress bar and border come last.
        drawMidline();

        drawPoints();

        drawPathPointsLine(mPitSmooth, mYawSmooth);

        // For example, a stored 0.5 on a 400px view draws the band at x 200.
        drawSelectCursor(mSelectCursorCenterX * getWidth());

        drawLabels();

        // Progress runs from 0 to getProgressMax(), the width, so 200 on a 400px view draws the
        // cursor at x 200.
        drawProgressCursor(mProgress);

        drawText2();

        drawBorder();
    }

    private void drawBorder() {
        Paint paint = new Paint(mPaint);
        paint.setColor(0xff0edfba);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(MobileUtils.dpToPx(getContext(), 1));

        Rect border = new Rect(0, 0, getWidth(), getHeight());
        mCanvas.drawRect(border, paint);
    }

    private void drawMidline() {
        Paint paint = new Paint(mPaint);
        paint.setColor(0xff0edfba);

        mCanvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
    }

    private void drawLabels() {
        TextPaint paint = new TextPaint(mPaint);
        paint.setColor(0xffb8b8b8);
        paint.setTextSize(MobileUtils.spToPx(getContext(), 12));

        int offset = MobileUtils.dpToPx(getContext(), 5);

        String text = "0 ~ +180\u00B0";
        Rect bound = new Rect();
        paint.getTextBounds(text, 0, text.length(), bound);
        // The baseline is offset plus the text height, so the top of the label sits about offset
        // below the top edge.
        mCanvas.drawText(text, offset, offset + bound.height(), paint);

        text = "0min";
        bound = new Rect();
        paint.getTextBounds(text, 0, text.length(), bound);
        mCanvas.drawText(text, offset, offset + (getHeight() / 2) + bound.height(), paint);

        if (!TextUtils.isEmpty(mTimeDescription)) {
            text = mTimeDescription;
            bound = new Rect();
            paint.getTextBounds(text, 0, text.length(), bound);
            // Right-aligned just under the midline, and skipped while no description is set.
            mCanvas.drawText(text, getWidth() - offset - bound.width(), offset + (getHeight() / 2) + bound.height(), paint);
        }

        text = "0 ~ -180\u00B0";
        mCanvas.drawText(text, offset, getHeight() - offset, paint);
    }

    private void drawText2() {
        TextPaint paint = new TextPaint(mPaint);
        paint.setTextSize(MobileUtils.spToPx(getContext(), 12));

        int offset = MobileUtils.dpToPx(getContext(), 5);
    }

    private void drawPoint(PointF point) {
        Paint paint = new Paint(mPaint);
        paint.setColor(0xff0edfba);
        paint.setStyle(Paint.Style.FILL);

        // Drawn with a 5dp radius, half the 10dp hit box from getPointRect, so taps just off a dot
        // still hit it.
        int radius = MobileUtils.dpToPx(getContext(), 5);

        RectF rectF = new RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
        mCanvas.drawOval(rectF, paint);
    }

    private RectF getPointRect(PointF point) {
        int radius = MobileUtils.dpToPx(getContext(), 10);
        return new RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
    }

    private void drawPoints() {
        // All pitch dots are drawn first, then all yaw dots.
        for (int i = 0; i < mPathPoints.size(); i++) {
            drawPoint(mPathPoints.get(i).getPoint(PathPoint.POINT_OF_PITCH));
        }

        for (int i = 0; i < mPathPoints.size(); i++) {
            drawPoint(mPathPoints.get(i).getPoint(PathPoint.POINT_OF_YAW));
        }
    }

    private void drawPathPointsLine(boolean pitSmooth, boolean yawSmooth) {
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(MobileUtils.dpToPx(getContext(), 3));
        paint.setStrokeCap(Paint.Cap.ROUND);

        Path pitchPath = new Path();
        for (int i = 0; i < mPathPoints.size(); i++) {
            PointF point = mPathPoints.get(i).getPoint(PathPoint.POINT_OF_PITCH);
            // The first point starts the path; each later point is joined from the one before it
            // in list order.
            if (i == 0) {
                pitchPath.moveTo(point.x, point.y);
            } else {
                PathPoint lastPoint = mPathPoints.get(i - 1);

                if (pitSmooth) {
                    curveTo(pitchPath, lastPoint.getPoint(PathPoint.POINT_OF_PITCH), point);
                } else {
                    pitchPath.lineTo(point.x, point.y);
                }
            }
        }

        paint.setColor(0xffffff00);
        mCanvas.drawPath(pitchPath, paint);

        Path yawPath = new Path();
        for (int i = 0; i < mPathPoints.size(); i++) {
            PointF point = mPathPoints.get(i).getPoint(PathPoint.POINT_OF_YAW);
            if (i == 0) {
                yawPath.moveTo(point.x, point.y);
            } else {
                PathPoint lastPoint = mPathPoints.get(i - 1);

                if (yawSmooth) {
                    curveTo(yawPath, lastPoint.getPoint(PathPoint.POINT_OF_YAW), point);
                } else {
                    yawPath.lineTo(point.x, point.y);
                }
            }
        }
        paint.setColor(0xffff0000);
        mCanvas.drawPath(yawPath, paint);
    }

    private void drawSelectCursor(float centerX) {
        if (!mSelectCursorEnable) {
            return;
        }

        if (mPathPoints.size() == 0) {
            return;
        }

        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff0edfba);
        paint.setAlpha(63);

        int w = MobileUtils.dpToPx(getContext(), 20);

        // Rebuilt on each draw at 20dp wide and full height and kept for hit tests; w / 2 is
        // integer division, so an odd width loses a pixel.
        mSelectCursorRect = new RectF(centerX - w / 2, 0, centerX + w / 2, getHeight());
        mCanvas.drawRect(mSelectCursorRect, paint);
    }

    private void drawProgressCursor(float centerX) {
        if (!mProgressCursorEnable) {
            return;
        }

        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff0101fb);

        int w = MobileUtils.dpToPx(getContext(), 5);

        RectF rectF = new RectF(centerX - w / 2, 0, centerX + w / 2, getHeight());
        mCanvas.drawRect(rectF, paint);
    }


    private boolean isSelectCursorSelectedOfTouchPoint(float x, float y) {
        // False until the band has been drawn once with points present.
        return mSelectCursorRect != null && mSelectCursorRect.contains(x, y);
    }

    private void setSelectCursorLocation(float centerX) {
        mSelectCursorCenterX = centerX;
        postInvalidate();
    }


    /**
     * The break ends only the inner loop, so when hit boxes overlap the highest index wins, and
     * for that point pitch beats yaw; returns (index, type) or null.
     */
    private Pair<Integer, Integer> getSelectedPathPoint(float x, float y) {
        Pair<Integer, Integer> selected = null;
        for (int i = 0; i < mPathPoints.size(); i++) {
            for (int j = PathPoint.POINT_OF_PITCH; j <= PathPoint.POINT_OF_YAW; j++) {
                RectF pointRect = getPointRect(mPathPoints.get(i).getPoint(j));
                if (pointRect.contains(x, y)) {
                    selected = new Pair<>(i, j);
                    break;
                }
            }
        }
        return selected;
    }

    private void setPathPointLocation(int index, float x) {
        mPathPoints.get(index).x = x;
        postInvalidate();
    }

    private void setSelectCursorSelectedOfPathPoint(int index) {
        mSelectCursorSelectedPathPoint = index;

        // x is a width share, the same unit setSelectCursorLocation stores.
        float x = mPathPoints.get(index).x;
        setSelectCursorLocation(x);
    }

    private void moveSelectCursorSelectedOfPathPoint(float centerX) {
        // The first and last points are fixed, so dragging the band on them does nothing; with one
        // point both tests hold.
        if (mSelectCursorSelectedPathPoint == 0 || mSelectCursorSelectedPathPoint == mPathPoints.size() - 1) {
            return;
        }
        // Keeps the point one band width from each neighbour. Example: width 600, band 40px,
        // neighbours at 150 and 300: a drag to 170 gives 130 < 150, so it becomes 190. If the
        // neighbours are closer than two band widths, the second clamp runs last and wins.
        if (Float.compare(centerX - mSelectCursorRect.width(), mPathPoints.get(mSelectCursorSelectedPathPoint - 1).x * getWidth()) < 0) {
            centerX = mPathPoints.get(mSelectCursorSelectedPathPoint - 1).x * getWidth() + mSelectCursorRect.width();
        }
        if (Float.compare(centerX + mSelectCursorRect.width(), mPathPoints.get(mSelectCursorSelectedPathPoint + 1).x * getWidth()) > 0) {
            centerX = mPathPoints.get(mSelectCursorSelectedPathPoint + 1).x * getWidth() - mSelectCursorRect.width();
        }

        // Both values are stored as width shares, so the band and the point move together.
        setSelectCursorLocation(centerX / getWidth());
        setPathPointLocation(mSelectCursorSelectedPathPoint, centerX / getWidth());

        if (mOnPathPointStateChangedListener != null) {
            mOnPathPointStateChangedListener.onPathPointTimeChanged(mSelectCursorSelectedPathPoint, mPathPoints.get(mSelectCursorSelectedPathPoint).xToTime());
        }
    }

    private boolean isPathPointSelectedOfTouchPoint(int indexOfPathPoint, float x, float y) {
        PathPoint point = mPathPoints.get(indexOfPathPoint);

        // A full-height band as wide as the select band, centred on the point; it reads the width
        // of mSelectCursorRect from the previous draw.
        RectF rectF = new RectF(
                point.x * getWidth() - mSelectCursorRect.width() / 2, 0,
                point.x * getWidth() + mSelectCursorRect.width() / 2, getHeight());

        return rectF.contains(x, y);
    }

    private int getPathPointOnSelectedOfTouchPoint(float x, float y) {
        // Returns the lowest matching index, or -1 when no band holds the touch.
        for (int i = 0; i < mPathPoints.size(); i++) {
            if (isPathPointSelectedOfTouchPoint(i, x, y)) {
                return i;
            }
        }
        return -1;
    }

    public void addPathPoint(int pitch, int yaw) {
        mPathPoints.add(new PathPoint(pitch, yaw));
        if (mPathPoints.size() >= 2) {
            // Spreads every point evenly from 0 to 1, replacing any earlier x; for example, three
            // points get 0, 0.5 and 1, and a lone point keeps x 0.
            float xStep = 1f / ((float) mPathPoints.size() - 1);

            for (int i = 0; i < mPathPoints.size(); i++) {
                mPathPoints.get(i).x = xStep * i;

                if (mOnPathPointStateChangedListener != null) {
                    mOnPathPointStateChangedListener.onPathPointTimeChanged(i, mPathPoints.get(i).xToTime());
                }
            }
        }
        // Snaps the band back onto its point, whose x may just have changed.
        if (mSelectCursorSelectedPathPoint >= 0 && mSelectCursorSelectedPathPoint <= mPathPoints.size() - 1) {
            setSelectCursorSelectedOfPathPoint(mSelectCursorSelectedPathPoint);
        }

        postInvalidate();
    }


    /**
     * x is xTime's share of mTime; while mTime is 0 the point goes to x 0. Existing points keep
     * their x. For example, xTime 30, width 600 and mTime 120 give x 150.
     */
    public void addPathPoint(int pitch, int yaw, int xTime) {
        mPathPoints.add(new PathPoint(pitch, yaw, xTime));
        // Once there are two or more points, every point's time is reported again, not only the
        // new one.
        if (mPathPoints.size() >= 2) {
            for (int i = 0; i < mPathPoints.size(); i++) {
                if (mOnPathPointStateChangedListener != null) {
                    mOnPathPointStateChangedListener.onPathPointTimeChanged(i, mPathPoints.get(i).xToTime());
                }
            }
        }
        if (mSelectCursorSelectedPathPoint >= 0 && mSelectCursorSelectedPathPoint <= mPathPoints.size() - 1) {
            setSelectCursorSelectedOfPathPoint(mSelectCursorSelectedPathPoint);
        }

        postInvalidate();
    }

    public void clearAllPathPoints() {
        mPathPoints.clear();
        // Back to the first index, so the band starts on index 0 when points are added again.
        mSelectCursorSelectedPathPoint = 0;
        postInvalidate();
    }

    public void setPathMode(boolean pitSmooth, boolean yawSmooth) {
        mPitSmooth = pitSmooth;
        mYawSmooth = yawSmooth;
        postInvalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        postInvalidate();
    }

    public int getProgressMax() {
        // This is the view width, so it is 0 before layout.
        return getWidth();
    }

    public void setTime(long time) {
        mTime = time;
        // The x shares stay fixed, so a new mTime changes every point's time, and each one is
        // reported.
        if (mOnPathPointStateChangedListener != null) {
            for (int i = 0; i < mPathPoints.size(); i++) {
                mOnPathPointStateChangedListener.onPathPointTimeChanged(i, mPathPoints.get(i).xToTime());
            }
        }

        // Shown by drawLabels at the right, just under the midline.
        mTimeDescription = DateUtils.formatSec(mTime);
        postInvalidate();
    }


    public void setPathPointAngle(int indexOfPathPoint, int typeOfPoint, int angle) {
        // setAngle ignores unknown types; an index outside the list throws from ArrayList.get.
        mPathPoints.get(indexOfPathPoint).setAngle(typeOfPoint, angle);
        postInvalidate();
    }

    public int getPathPointAngle(int indexOfPathPoint, int typeOfPoint) {
        // getAngle returns 0 for an unknown type.
        return mPathPoints.get(indexOfPathPoint).getAngle(typeOfPoint);
    }

    public void setProgressCursorEnable(boolean enable) {
        mProgressCursorEnable = enable;
        postInvalidate();
    }

    public void setSelectCursorEnable(boolean enable) {
        mSelectCursorEnable = enable;
        postInvalidate();
    }

    private static void curveTo(Path path, PointF start, PointF end) {
        // Adds a line segment to each point MathUtils.curvePath returns, starting from the path's
        // current point.
        for (PointF point : MathUtils.curvePath(start, end)) {
            path.lineTo(point.x, point.y);
        }
    }

    /**
     * typeOfPoint is POINT_OF_PITCH or POINT_OF_YAW, and time is the truncated value from xToTime.
     */
    public interface OnPathPointStateChangedListener {
        void onPathPointClick(int indexOfPathPoint, int typeOfPoint);

        void onPathPointTimeChanged(int indexOfPathPoint, long time);
    }

    public void setOnPathPointStateChangedListener(OnPathPointStateChangedListener listener) {
        // May be null; every call site checks it before use.
        mOnPathPointStateChangedListener = listener;
    }

    /**
     * Inner class, because it reads the view's width, height and mTime. It keeps x as a share of
     * the width and the angles themselves, so points set before layout or a size change are
     * placed by the current size.
     */
    public class PathPoint {
        /**
         * getSelectedPathPoint loops from pitch to yaw, so these two values must stay consecutive.
         */
        public static final int POINT_OF_PITCH = 1;
        public static final int POINT_OF_YAW = 2;

        private float x;
        private int pitch;
        private int yaw;

        /**
         * Leaves x at 0; the two-argument addPathPoint respaces every x right after.
         */
        private PathPoint(int pitch, int yaw) {
            this.pitch = pitch;
            this.yaw = yaw;
        }
        public PathPoint(int pitch, int yaw, long xTime) {
            this.pitch = pitch;
            this.yaw = yaw;
            // The guard avoids dividing by a zero mTime.
            x = mTime == 0 ? 0 : (float) xTime / mTime;
        }

        private PointF getPoint(int typeOfPoint) {
            switch (typeOfPoint) {
                case POINT_OF_PITCH:
                    // x is scaled by the current width at each call, so a resize moves every dot.
                    return new PointF(x * getWidth(), angleToY(pitch));
                case POINT_OF_YAW:
                    return new PointF(x * getWidth(), angleToY(yaw));
                default:
                    return null;
            }
        }

        private float angleToY(int angle) {
            // Angle 0 maps to the midline, +180 to the top and -180 to the bottom. For example,
            // with height 400, angle 90 gives 200 - 100 = 100.
            return getHeight() / 2 - (float) angle / 180 * (float) getHeight() / 2;
        }


        public long xToTime(){
            // The inverse of the x mapping, truncated. For example, x 150 of width 600 (0.25) and
            // mTime 120 give 30.
            return (long)(x*mTime);
        }

        public int getAngle(int typeOfPoint) {
            switch (typeOfPoint) {
                case POINT_OF_PITCH:
                    return pitch;
                case POINT_OF_YAW:
                    return yaw;
                default:
                    return 0;
            }
        }

        public void setAngle(int typeOfPoint, int angle) {
            // With no default branch, an unknown type changes nothing.
            switch (typeOfPoint) {
                case POINT_OF_PITCH:
                    pitch = angle;
                    break;
                case POINT_OF_YAW:
                    yaw = angle;
                    break;
            }
        }
    }
}
