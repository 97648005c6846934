/*
 * Horizontal joystick: a ball inside a FrameLayout is dragged left and right within a range around
 * the centre and springs back when let go. init reads the ball drawable from XML and adds the
 * ball. initController, posted and repeated on each size change, hands
 * ViewUtils.listenViewOnGlobalLayoutOnce a step that sizes the ball, derives the range and
 * attaches the touch listener. Moves clamp the ball's x to the range and report a signed fraction.
 * Up or cancel return the ball to the centre and start an X spring with the release velocity.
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
import com.jalrilio.library.util.ViewUtils;

public class HorizontalControlView extends FrameLayout {
    private Drawable mBallDrawable;
    private View mBall;
    private RectF mControllableRect;
    private float mControllableRectRadius;
    private OnControllerStatusChangedListener mOnControllerStatusChangedListener;
    /**
     * This tracker is shared by all gestures and cleared after each release.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();

    public HorizontalControlView(Context context) {
        super(context);
        init(null);
    }

    public HorizontalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HorizontalControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ControlView, 0, 0);
            mBallDrawable = attributes.getDrawable(R.styleable.ControlView_ballDrawable);
            attributes.recycle();
        }

        mBall = new View(getContext());
        this.addView(mBall);
        mBall.setBackground(mBallDrawable);
        this.post(this::initController);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initController();
    }

    private void initController() {
        ViewUtils.listenViewOnGlobalLayoutOnce(this, () -> {
            // The ball's side is 18% of the view's width, e.g. 90 px for a width of 500.
            LayoutParams layoutParams = new LayoutParams((int) (getWidth() * 0.18), (int) (getWidth() * 0.18));
            mBall.setLayoutParams(layoutParams);
            // The half-range is 60% of the room between the centre and a centred ball: width 500
            // and a ball 90 wide give (250 - 45) * 0.6 = 123.
            mControllableRectRadius = (getWidth() / 2 - mBall.getWidth() / 2) * 0.60f;
            // Only this rectangle's left, right and centre are used: in the example above, x is
            // clamped between 127 and 373, and y stays at the centre.
            mControllableRect = new RectF(getWidth() / 2 - mControllableRectRadius, getHeight() / 2 - mControllableRectRadius, getWidth() / 2 + mControllableRectRadius, getHeight() / 2 + mControllableRectRadius);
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
                        // Finger position in this view's coordinates, the space of
                        // mControllableRect.
                        PointF point = ViewUtils.screenPointToViewPoint(this, new PointF(event.getRawX(), event.getRawY()));
                        //限定范围
                        float moveX = point.x;
                        // With the range above, a finger at x 50 is held at 127, and one at 400 is
                        // held at 373.
                        if (point.x < mControllableRect.left) {
                            moveX = mControllableRect.left;
                        } else if (point.x > mControllableRect.right) {
                            moveX = mControllableRect.right;
                        }
                        //设置坐标
                        setBallLocationX(moveX);

                        // This is positive when the ball is left of the centre.
                        float currentDistance = centerPoint().x - moveX;

                        // The reported value is -distance / half-range, from -1 at the left end to
                        // 1 at the right: 373 gives -(250 - 373) / 123 = 1, and 188.5 gives -0.5.
                        if (mOnControllerStatusChangedListener != null)
                            mOnControllerStatusChangedListener.onControllerDrag(-currentDistance / mControllableRectRadius);

                        //跟踪手指滑动速度
                        velocityTracker.addMovement(screenEvent);
                        break;
                    // A cancel (e.g. a parent taking the gesture over) ends the drag like a release.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        velocityTracker.addMovement(screenEvent);
                        // Units of 1000 give pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        // The ball snaps to the centre on both axes before the spring starts from
                        // there.
                        setBallLocation(centerPoint());
                        startAnimation();

                        if (mOnControllerStatusChangedListener != null)
                            mOnControllerStatusChangedListener.onControllerRelease();
                        velocityTracker.clear();
                        break;
                }
                screenEvent.recycle();
                return true;
            });
            // The ball starts centred once this layout step has run.
            setBallLocation(centerPoint());
        });
    }

    private void setBallLocationX(float moveX) {
        // Converts the centre x into a translation; the ball's left edge rests at 0 in the
        // FrameLayout.
        moveX = moveX - mBall.getWidth() / 2;
        mBall.setTranslationX(moveX);
    }

    private void setBallLocation(PointF point) {
        PointF pointF = centerPointToViewLocation(point);
        mBall.setTranslationX(pointF.x);
        mBall.setTranslationY(pointF.y);
    }

    /**
     * Changes the given point in place and returns it; the callers pass fresh points.
     */
    private PointF centerPointToViewLocation(PointF point) {
        point.x -= mBall.getWidth() / 2;
        point.y -= mBall.getHeight() / 2;
        return point;
    }

    private PointF centerPoint() {
        return new PointF(mControllableRect.centerX(), mControllableRect.centerY());
    }

    public void setOnControllerStatusChangedListener(OnControllerStatusChangedListener onControllerStatusChangedListener) {
        this.mOnControllerStatusChangedListener = onControllerStatusChangedListener;
    }

    /**
     * Callbacks arrive in gesture order: touch on down, drag on each move, and release on up or
     * cancel.
     */
    public interface OnControllerStatusChangedListener {
        /**
         * 当触摸小球的时候
         */
        void onControllerTouch();


        /**
         * @param speed 要换算成百分比
         */
        void onControllerDrag(float speed);

        /**
         * 当控制球返回 中心点的时候
         */
        void onControllerRelease();
    }

    /**
     * No start value is set, so the spring begins at the current translationX, which ACTION_UP has
     * just set to the centre, and ends at the centre. Only the release velocity moves the ball,
     * and Y is not animated.
     */
    private void startAnimation() {
        PointF centerPointF = centerPointToViewLocation(centerPoint());


        // 创建一个SpringForce对象，用于设置动画的运动轨迹
        SpringForce spring = new SpringForce();

        // 设置spring的阻尼比
        spring.setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        // 设置spring的刚度
        spring.setStiffness(SpringForce.STIFFNESS_MEDIUM);

        //X轴
        SpringAnimation animationX = new SpringAnimation(this.mBall, DynamicAnimation.TRANSLATION_X);

        // 将spring对象设置为animationX的运动轨迹
        animationX.setSpring(spring)
                // 获取spring，并设置终点位置
                .getSpring().setFinalPosition(centerPointF.x);

        // 开始执行动画效果
        animationX.setStartVelocity(velocityTracker.getXVelocity());
        animationX.start();

    }
}
