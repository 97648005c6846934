/*
 * Draws a circular progress ring: a translucent black circle as the track, an arc in progressColor
 * covering progress out of progressMax, and the progress number with a percent sign in the middle.
 * onSizeChanged posts a step that makes the view as wide as it is tall and sets the stroke to a
 * tenth of that length. Every draw method reads mLength and mProgressStroke, which stay zero until
 * that posted step has run. Changing progress redraws at once, while new colours show only on the
 * next draw.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.jalrilio.library.R
import com.jalrilio.library.util.ResourcesUtils

class CircleProgressView2 : View {

    private var mPaint: Paint? = null

    private var mLength: Int = 0
    private var mProgressStroke: Int = 0

    /**
     * Divisor of the sweep angle, so zero makes drawing throw; with the default 100, progress
     * reads directly as a percentage.
     */
    var progressMax = 100
    /**
     * The text shows this raw value, not a share of progressMax: progress 50 with max 200 draws a
     * 90° arc labelled 50%.
     */
    var progress: Int = 0
        set(progress) {
            field = progress
            invalidate()
        }
    var progressColor: Int = 0
    var progressTextColor: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?, styleID: Int) : super(context, attributeSet, styleID) {
        init()
    }

    private fun init() {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        progressColor = ResourcesUtils.findColorById(context, R.color.colorAccent)
        progressTextColor = ResourcesUtils.findColorById(context, R.color.colorPrimary)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted so the layout params change after the current layout pass; assigning them
        // requests a new layout with the width equal to the height, e.g. height 200 gives a 200 by
        // 200 view and a stroke of 20.
        this.post {
            mLength = height
            val params = layoutParams
            params.width = mLength
            layoutParams = params
            mProgressStroke = (mLength * 0.1).toInt()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //绘制背景圆形
        drawCircleProgressBackground(canvas)
        //绘制进度
        drawCircleProgress(canvas)
        //绘制进度文字
        drawProgressText(canvas)
    }

    private fun drawCircleProgressBackground(canvas: Canvas) {
        //绘制背景圆形
        val paint = Paint(this.mPaint)
        paint.style = Paint.Style.STROKE
        paint.color = 0x8f000000.toInt()
        paint.strokeWidth = mProgressStroke.toFloat()
        // Radius is half the length minus half the stroke, so the stroke's outer edge touches the
        // bounds: length 200 and stroke 20 give centre 100 and radius 90, painting from 80 to 100.
        canvas.drawCircle((mLength / 2).toFloat(), (mLength / 2).toFloat(), (mLength / 2 - mProgressStroke / 2).toFloat(), paint)
    }

    private fun drawCircleProgress(canvas: Canvas) {
        //绘制进度
        val angle = progress * 360 / progressMax
        val paint = Paint(this.mPaint)
        paint.style = Paint.Style.STROKE
        paint.color = progressColor
        paint.strokeWidth = mProgressStroke.toFloat()
        // Same half-stroke inset as the track so the arc lies on it; 270° starts at the top and a
        // positive sweep runs clockwise.
        canvas.drawArc(
            RectF(
                (mProgressStroke / 2).toFloat(),
                (mProgressStroke / 2).toFloat(),
                (mLength - mProgressStroke / 2).toFloat(),
                (mLength - mProgressStroke / 2).toFloat()
            ), 270f, angle.toFloat(), false, paint
        )
    }

    private fun drawProgressText(canvas: Canvas) {
        //绘制进度文字
        val textPaint = TextPaint(this.mPaint)
        textPaint.color = progressTextColor
        textPaint.textSize = (mLength * 0.32).toFloat()
        textPaint.typeface = Typeface.defaultFromStyle(Typeface.ITALIC)
        val progressString = "$progress%"
        val rect = Rect()
        textPaint.getTextBounds(progressString, 0, progressString.length, rect)
        // Centres the measured text bounds: x is the centre minus half the text width, and the
        // baseline sits half the text height below the centre.
        canvas.drawText(progressString, (mLength / 2 - rect.width() / 2).toFloat(), (mLength / 2 + rect.height() / 2).toFloat(), textPaint)
    }

}
