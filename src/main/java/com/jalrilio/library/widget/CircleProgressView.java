/*
 * Draws a ring-shaped progress indicator with a percentage in its centre. onSizeChanged posts a
 * step that makes the width equal the height and derives the side length and a stroke of 10% of
 * it. onDraw then paints a translucent track ring, a coloured arc for the progress and the centred
 * text. setProgress stores a new value and redraws.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CircleProgressView extends View {

    private Paint mPaint;
    private int mLength;
    private int mProgress;
    private int mProgressStroke;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // This runs after onSizeChanged returns; until then mLength and mProgressStroke are 0, so
        // the ring has no size. setLayoutParams requests another layout with the new width.
        this.post(() -> {
            mLength = getHeight();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = mLength;
            setLayoutParams(layoutParams);

            mProgressStroke = (int) (mLength * 0.1);
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCircleProgressBackground(canvas);
        drawCircleProgress(canvas);
        drawProgressText(canvas);
    }

    private void drawCircleProgressBackground(Canvas canvas) {
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x8f000000);
        paint.setStrokeWidth(mProgressStroke);

        // Subtracting half the stroke from the radius keeps the stroke inside the view: side 200
        // and stroke 20 give centre 100 and radius 90, so the outer edge reaches 100.
        canvas.drawCircle(mLength / 2, mLength / 2, mLength / 2 - mProgressStroke / 2, paint);
    }

    private void drawCircleProgress(Canvas canvas) {
        // Progress 25 gives 90 degrees; the value is not clamped, so 150 gives 540.
        int angle = (int) (360f * (mProgress / 100f));

        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffe80359);
        paint.setStrokeWidth(mProgressStroke);
        RectF rectF = new RectF(mProgressStroke / 2, mProgressStroke / 2, mLength - mProgressStroke / 2,mLength - mProgressStroke / 2);

        // Start angle 270 is the top of the circle, and a positive sweep runs clockwise.
        canvas.drawArc(rectF, 270, angle, false,paint);
    }

    private void drawProgressText(Canvas canvas) {
        TextPaint textPaint = new TextPaint(mPaint);
        textPaint.setColor(0xfffffefe);
        textPaint.setTextSize((float) (mLength * 0.32));
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        String progressText = mProgress + "%";
        Rect bounds = new Rect();
        textPaint.getTextBounds(progressText, 0, progressText.length(), bounds);
        int width = bounds.width();
        int height = bounds.height();

        // The text bounds centre the string: x moves left by half its width and the baseline moves
        // down by half its height.
        canvas.drawText(progressText, mLength / 2 - width / 2, mLength / 2 + height / 2, textPaint);
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }
}
