/*
 * Joystick control: a ball inside a FrameLayout is dragged within a circle around the centre and
 * springs back when released. init reads the ball drawable from XML and adds the ball.
 * initController, posted and repeated on each size change, hands
 * ViewUtils.listenViewOnGlobalLayoutOnce a step that sizes the ball, derives the circle and
 * attaches the touch listener. Moves place the ball along the finger's angle, at a distance
 * clamped to the radius, and report angle and fraction. Up or cancel return the ball to the centre
 * and start X and Y springs with the release velocity.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.jalrilio.library.R;
import com.jalrilio.library.util.CoordinateSystem;
import com.jalrilio.library.util.ViewUtils;

public class CircleControlView extends FrameLayout {
    private Drawable mBallBackground;
    private View mBall;
    private RectF mControllerRect;
    private float mControllerRectRadius;
    private OnControllerStatusChangedListener mOnControllerStatusChangedListener;
    /**
     * One tracker serves every gesture; it is cleared at the end of each release so velocities do
     * not carry over.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();

    public CircleControlView(Context context) {
        super(context);
        init(null);
    }

    public CircleControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircleControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ControlView, 0, 0);
            mBallBackground = attributes.getDrawable(R.styleable.ControlView_ballDrawable);
            attributes.recycle();
        }

        mBall = new View(getContext());
        this.addView(mBall);
        mBall.setBackground(mBallBackground);
        this.post(this::initController);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initController();
    }

    private void initController() {
        ViewUtils.listenViewOnGlobalLayoutOnce(this, () -> {
            // The ball's side is 20% of the view's height, e.g. 100 px for a height of 500.
            LayoutParams layoutParams = new LayoutParams((int) (getHeight() * 0.2), (int) (getHeight() * 0.2));
            mBall.setLayoutParams(layoutParams);
            // The drag radius is 60% of the room between the view centre and a centred ball: width
            // 500 and a ball 100 wide give (250 - 50) * 0.6 = 120.
            mControllerRectRadius = (getWidth() / 2 - mBall.getWidth() / 2) * 0.60f;
            mControllerRect = new RectF(getWidth() / 2 - mControllerRectRadius, getHeight() / 2 - mControllerRectRadius, getWidth() / 2 + mControllerRectRadius, getHeight() / 2 + mControllerRectRadius);
            mBall.setOnTouchListener((v, event) -> {
                // The tracker is fed screen coordinates: the event's own are relative to the ball,
                // which moves under the finger.
                MotionEvent screenEvent = MotionEvent.obtain(event);
                screenEvent.setLocation(event.getRawX(), event.getRawY());
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        if (mOnControllerStatusChangedListener != null)
                            mOnControllerStatusChangedListener.onControllerTouch();
                        velocityTracker.addMovement(screenEvent);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // !Important 请求父布局不拦截当前的触摸事件,如果父布局是 ScrollView 等有滚动效果的布局
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // Finger position in this view's coordinates, the same space as
                        // mControllerRect.
                        PointF point = ViewUtils.screenPointToViewPoint(this, new PointF(event.getRawX(), event.getRawY()));
                        Double angle = CoordinateSystem.ofAngle(centerPoint(), point);
                        // A null angle skips moving and reporting, but the movement is still
                        // tracked below.
                        if (angle != null) {
                            // Distance is clamped to the radius. With centre (250, 250) and radius
                            // 120, a finger at (400, 250) gives 150, which is cut to 120; a finger
                            // at (310, 250) gives 60.
                            double distance = Math.hypot(Math.abs(mControllerRect.centerX() - point.x), Math.abs(mControllerRect.centerY() - point.y));
                            if (Double.compare(distance, mControllerRectRadius) > 0) {
                                distance = mControllerRectRadius;
                            }
                            //转换
                            PointF pointF = CoordinateSystem.onPoint(centerPoint(), angle, distance);
                            if (pointF != null) {
                                setBallLocation(pointF);
                            }

                            // The second argument is distance / radius, from 0 to 1 after
                            // clamping: 1.0 and 0.5 for the two fingers above.
                            if (mOnControllerStatusChangedListener != null)
                                mOnControllerStatusChangedListener.onControllerDrag(angle, (float)(distance / mControllerRectRadius));
                        }
                        velocityTracker.addMovement(screenEvent);
                        break;
                    // A cancel (e.g. a parent taking the gesture over) ends the drag like a release.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        velocityTracker.addMovement(screenEvent);
                        // Units of 1000 give velocities in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        // The ball snaps to the centre first, so getBallLocation returns the
                        // centre and the springs start there, driven only by the release velocity.
                        setBallLocation(centerPoint());
                        startAnimation(getBallLocation());

                        if (mOnControllerStatusChangedListener != null)
                            mOnControllerStatusChangedListener.onControllerRelease();
                        velocityTracker.clear();
                        break;
                }
                screenEvent.recycle();
                // Consuming every event, including ACTION_DOWN, keeps the later moves and the
                // release coming to this listener.
                return true;
            });
            setBallLocation(centerPoint());
        });
    }

    private void setBallLocation(PointF point) {
        PointF pointF = centerPointToViewLocation(point);
        mBall.setTranslationX(pointF.x);
        mBall.setTranslationY(pointF.y);
    }

    private PointF centerPointToViewLocation(PointF point) {
        // Turns a centre point into a translation by subtracting half the ball size. The ball sits
        // at the FrameLayout's top-left, so its translation equals its position. The argument is
        // changed in place and returned.
        point.x -= mBall.getWidth() / 2;
        point.y -= mBall.getHeight() / 2;
        return point;
    }

    private PointF getBallLocation() {
        // getX includes the translation, so this is the ball's current centre in this view's
        // coordinates.
        return new PointF(mBall.getX() + mBall.getWidth() / 2, mBall.getY() + mBall.getHeight() / 2);
    }

    private PointF centerPoint() {
        return new PointF(mControllerRect.centerX(), mControllerRect.centerY());
    }

    public void setOnControllerStatusChangedListener(OnControllerStatusChangedListener onControllerStatusChangedListener) {
        this.mOnControllerStatusChangedListener = onControllerStatusChangedListener;
    }

    /**
     * Callbacks arrive in the order of a gesture: touch on down, drag on each move with a non-null
     * angle, and release on up or cancel.
     */
    public interface OnControllerStatusChangedListener {
        /**
         * 当触摸小球的时候
         */
        void onControllerTouch();

        /**
         * 当拖动控制球的时候
         * @param angle         角度
         * @param speed         要换算成百分比
         */
        void onControllerDrag(double angle, float speed);

        /**
         * 当控制球返回 中心点的时候
         */
        void onControllerRelease();
    }

    /**
     * A damping ratio of 0.5 is below 1, so the ball overshoots and oscillates before settling;
     * each axis has its own SpringForce, as the final position is kept in it.
     */
    private void startAnimation(PointF from) {
        // fromPointF, the centre as a translation, becomes each spring's final position, and
        // toPointF, taken from the argument, becomes the start value. When called from ACTION_UP,
        // both are the centre.
        PointF fromPointF = centerPointToViewLocation(centerPoint());
        PointF toPointF = centerPointToViewLocation(from);

        // 创建一个SpringForce对象，用于设置动画的运动轨迹
        SpringForce spring = new SpringForce();

        // 设置spring的阻尼比
        spring.setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        // 设置spring的刚度
        spring.setStiffness(SpringForce.STIFFNESS_MEDIUM);

        // 创建一个弹性动画对象，用于控制小球的移动
        //Y轴
        SpringAnimation animationY = new SpringAnimation(this.mBall, DynamicAnimation.TRANSLATION_Y);

        // 将spring对象设置为animationY的运动轨迹
        animationY.setSpring(spring)
                // 获取spring，并设置终点位置
                .getSpring().setFinalPosition(fromPointF.y);

        // 设置animationY的初始位置
        animationY.setStartValue(toPointF.y);

        animationY.setStartVelocity(velocityTracker.getYVelocity());
        animationY.start();


        //X轴
        SpringAnimation animationX = new SpringAnimation(this.mBall, DynamicAnimation.TRANSLATION_X);

        // A spring of its own, with the same damping and stiffness, so Y keeps its final position
        animationX.setSpring(new SpringForce().setDampingRatio(spring.getDampingRatio()).setStiffness(spring.getStiffness()))
                // 获取spring，并设置终点位置
                .getSpring().setFinalPosition(fromPointF.x);

        // 设置animationX的初始位置
        animationX.setStartValue(toPointF.x);

        // 开始执行动画效果
        animationX.setStartVelocity(velocityTracker.getXVelocity());
        animationX.start();

    }
}
