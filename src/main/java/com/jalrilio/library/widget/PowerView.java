/*
 * A square gauge drawn from image resources, showing the electricity value as a masked ring with a
 * percentage and the rssi value as a masked arc. onMeasure forces the width to equal the height,
 * and after layout a posted Glide load sets a height-sized background drawable. Each onDraw draws,
 * in order, the ring background, the masked ring, the percentage text, an icon, the arc background
 * and the masked arc, all placed as fractions of the view size. Bitmaps are fetched from a
 * BitmapsManager by key; the two full-size scratch bitmaps are recycled at the start of each draw,
 * and everything is recycled on detach.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrilio.library.R;
import com.jalrilio.library.util.BitmapsManager;
import com.jalrilio.library.util.ResourcesUtils;
import com.jalrilio.library.util.SyncResult;

public class PowerView extends View {

    /**
     * String keys for the two full-view scratch bitmaps; the other bitmaps are requested from the
     * manager by their resource ids.
     */
    private final String KEY_ELECTRICITY_PROGRESS = "com.jalrilio.library.widget.PowerView.KEY.ELECTRICITY_PROGRESS";
    private final String KEY_RSSI = "com.jalrilio.library.widget.PowerView.KEY.rssi";

    private Paint mPaint;
    private Paint mMaskPaint;
    /**
     * Read as a percentage: 100 leaves the ring unmasked and lower values mask more of it; no
     * clamping is applied.
     */
    private int mElectricity;
    private int mRssi;

    /**
     * The canvas of the draw in progress, set at the start of onDraw; the draw helpers paint
     * through it, so they only work when called from onDraw.
     */
    private Canvas mCanvas;


    private BitmapsManager mBitmapsManager;

    public PowerView(Context context) {
        super(context);
        mBitmapsManager = new BitmapsManager();
        setBackgroundColor(Color.TRANSPARENT);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        mMaskPaint = new Paint(mPaint);
        // With SRC_IN this paint keeps only pixels where something is already drawn, recolouring
        // them with its own colour while keeping their alpha, so the arcs only affect an image
        // drawn first.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Posted so that getHeight() is read after layout; the background is requested at height
        // by height, matching the square view.
        post(() -> {
            Glide.with(getContext()).load(R.mipmap.device_electricity_background).into(new BackgroundTarget(getHeight(), getHeight()));
        });
    }

    public PowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmapsManager = new BitmapsManager();
        setBackgroundColor(Color.TRANSPARENT);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        mMaskPaint = new Paint(mPaint);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        post(() -> {
            Glide.with(getContext()).load(R.mipmap.device_electricity_background).into(new BackgroundTarget(getHeight(), getHeight()));
        });
    }

    public PowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBitmapsManager = new BitmapsManager();
        setBackgroundColor(Color.TRANSPARENT);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        mMaskPaint = new Paint(mPaint);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        post(() -> {
            Glide.with(getContext()).load(R.mipmap.device_electricity_background).into(new BackgroundTarget(getHeight(), getHeight()));
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is replaced by an exact size equal to the height spec's size; for
        // example, a 300px height spec yields a 300x300 view.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvas = canvas;
        // Scratch bitmaps from the previous draw are recycled before the size check, so an early
        // return also releases them.
        recycleTempBitmaps();
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        drawElectricityProgressBackground();
        drawElectricityProgress();
        drawElectricityNumber();
        drawBluetoothIcon();
        drawRssiBackground();
        drawRssi();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mBitmapsManager.recycleBitmaps();
    }

    private void recycleTempBitmaps() {
        if (mBitmapsManager.getBitmap(KEY_ELECTRICITY_PROGRESS) != null) {
            mBitmapsManager.getBitmap(KEY_ELECTRICITY_PROGRESS).recycle();
        }
        if (mBitmapsManager.getBitmap(KEY_RSSI) != null) {
            mBitmapsManager.getBitmap(KEY_RSSI).recycle();
        }
    }

    /**
     * A Glide bitmap target passes the loaded bitmap to a SyncResult, and this method returns what
     * getResult yields.
     */
    private Bitmap loadBitmap(int id) {
        SyncResult<Bitmap> bitmapSyncResult = new SyncResult<>();
        Glide.with(this).asBitmap().load(id).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                bitmapSyncResult.setResult(resource);
            }
        });
        return bitmapSyncResult.getResult();
    }

    private void drawElectricityProgress() {
        // The resource image is copied into a mutable ARGB_4444 bitmap and requested under its
        // resource id.
        Bitmap electricityProgress = mBitmapsManager.getAndCreateBitmap(R.mipmap.device_electricity_progress, () -> {
            return ResourcesUtils.findBitmapById(getContext(), R.mipmap.device_electricity_progress).copy(Bitmap.Config.ARGB_4444, true);
        });

        float totalWidth = 0.95f;
        float heightRatio = 0.03f;
        // For a 400x400 view the ring is 380 wide, with its left edge at 10 and its top at 12; its
        // height keeps the image's aspect ratio.
        float progressWidth = getWidth() * totalWidth;
        float width = getWidth();
        float progressHeight = ((float) electricityProgress.getHeight() / (float) electricityProgress.getWidth()) * progressWidth;
        RectF rectF = new RectF();
        rectF.left = (width - progressWidth) / 2;
        rectF.top = getHeight() * heightRatio;
        rectF.right = rectF.left + progressWidth;
        rectF.bottom = rectF.top + progressHeight;

        Bitmap bitmapTemp = mBitmapsManager.getAndCreateBitmap(KEY_ELECTRICITY_PROGRESS, () -> {
            return Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        });
        // The ring is drawn on a separate full-size bitmap so that the SRC_IN arc changes only the
        // ring and not what the view canvas already holds.
        Canvas canvasTemp = new Canvas(bitmapTemp);
        // The fraction of the value missing from 100: a value of 100 gives 0, 40 gives 0.6, and 0
        // gives 1.
        float scale = Math.abs((mElectricity - 100)) / 100f;
        canvasTemp.drawBitmap(electricityProgress, null, rectF, mPaint);
        // At 100 no arc is drawn and the whole ring stays as drawn.
        if (scale != 0) {
            RectF wedgeBounds = new RectF(0, 0, getWidth(), getHeight());
            float startAngle = 46f;
            float endAngle = 272.5f;
            // The wedge ends at 46 degrees and extends back by up to 272.5. For 40, the sweep is
            // 163.5 starting at -117.5, so the ring between -117.5 and 46 degrees (measured
            // clockwise from the right) is recoloured by the mask paint.
            float currentSweepAngle = endAngle * scale;
            canvasTemp.drawArc(wedgeBounds, (startAngle - currentSweepAngle), currentSweepAngle, true, mMaskPaint);
        }
        // Drawn onto the view only once painted: a software canvas copies the pixels at this call.
        mCanvas.drawBitmap(bitmapTemp, null, new RectF(0, 0, getWidth(), getHeight()), mPaint);
    }

    private void drawElectricityProgressBackground() {
        Bitmap electricityProgressBackground =
                mBitmapsManager.getAndCreateBitmap(R.mipmap.device_electricity_progress_background, () -> {
                    return ResourcesUtils.findBitmapById(getContext(), R.mipmap.device_electricity_progress_background);
                });
        float totalWidth = 0.95f;
        float heightRatio = 0.03f;
        float progressWidth = getWidth() * totalWidth;
        float width = getWidth();
        // Uses the same geometry as drawElectricityProgress, so the masked ring lies exactly over
        // this background.
        float progressHeight = ((float) electricityProgressBackground.getHeight() / (float) electricityProgressBackground.getWidth()) * progressWidth;
        RectF rectF = new RectF();
        rectF.left = (width - progressWidth) / 2;
        rectF.top = getHeight() * heightRatio;
        rectF.right = rectF.left + progressWidth;
        rectF.bottom = rectF.top + progressHeight;
        mCanvas.drawBitmap(electricityProgressBackground, null, rectF, mPaint);
    }

    private void drawElectricityNumber() {
        TextPaint textPaint = new TextPaint(mPaint);
        textPaint.setColor(0xfffffefe);
        // The text size scales with width: a 700-wide view gives size 100. x and y centre the
        // measured text bounds on the view's middle, with y used as the baseline.
        textPaint.setTextSize(getWidth() / 7);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        String text = mElectricity + "%";
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();
        int x = (getWidth() / 2) - (textWidth / 2);
        int y = (getHeight() / 2) + (textHeight / 2);
        mCanvas.drawText(text, x, y, textPaint);
    }

    private void drawBluetoothIcon() {
        Bitmap bluetooth =
                mBitmapsManager.getAndCreateBitmap(R.mipmap.device_bluetooth,
                        () -> ResourcesUtils.findBitmapById(getContext(), R.mipmap.device_bluetooth));
        float widthRatio = 0.05f;
        float marginTopRatio = 0.805f;
        // The icon is 5% of the width, centred horizontally, with its top at 80.5% of the height.
        float totalWidth = getWidth() * widthRatio;
        float width = getWidth();
        float height = ((float) bluetooth.getHeight() / (float) bluetooth.getWidth()) * totalWidth;
        RectF rect = new RectF();
        rect.left = (width - totalWidth) / 2;
        rect.top = getHeight() * marginTopRatio;
        rect.right = rect.left + totalWidth;
        rect.bottom = rect.top + height;
        mCanvas.drawBitmap(bluetooth, null, rect, mPaint);
    }


    private void drawRssi() {
        Bitmap rssiBitmap = mBitmapsManager.getAndCreateBitmap(R.mipmap.device_elertricity_rssi, () -> {
            return ResourcesUtils.findBitmapById(getContext(), R.mipmap.device_elertricity_rssi).copy(Bitmap.Config.ARGB_4444, true);
        });
        float totalWidth = 0.53f;
        float heightRatio = 0.85f;
        // The arc image is 53% of the width, centred, with its top at 85% of the height;
        // drawRssiBackground repeats this geometry so the two align.
        float rssiWidth = getWidth() * totalWidth;
        float width = getWidth();
        float height = ((float) rssiBitmap.getHeight() / (float) rssiBitmap.getWidth()) * rssiWidth;
        RectF rectF = new RectF();
        rectF.left = (width - rssiWidth) / 2;
        rectF.top = getHeight() * heightRatio;
        rectF.right = rectF.left + rssiWidth;
        rectF.bottom = rectF.top + height;

        Bitmap bitmapTemp = mBitmapsManager.getAndCreateBitmap(KEY_RSSI, () -> {
            return Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        });
        Canvas canvasTemp = new Canvas(bitmapTemp);
        float scale = Math.abs((mRssi - 100)) / 100f;

        float startAngle = 54f;
        float endAngle = 72.4f;
        // Uses the same scale as the ring, but a zero scale still gets a 1 degree sweep; for 50
        // the sweep is 36.2 degrees, from 54 to 90.2.
        float currentSweepAngle = scale == 0 ? 1.0f : endAngle * scale;
        canvasTemp.drawBitmap(rssiBitmap, null, rectF, mPaint);
        canvasTemp.drawArc(new RectF(0, 0, getWidth(), getHeight()), startAngle, currentSweepAngle, true, mMaskPaint);
        mCanvas.drawBitmap(bitmapTemp, null, new RectF(0, 0, getWidth(), getHeight()), mPaint);
    }

    private void drawRssiBackground() {
        Bitmap rssiBackground = mBitmapsManager.getAndCreateBitmap(R.mipmap.device_elertricity_rssi_background,
                () -> {
                    return ResourcesUtils.findBitmapById(getContext(), R.mipmap.device_elertricity_rssi_background);
                });
        float totalWidth = 0.53f;
        float heightRatio = 0.85f;
        float rssiWidth = getWidth() * totalWidth;
        float width = getWidth();
        float height = ((float) rssiBackground.getHeight() / (float) rssiBackground.getWidth()) * rssiWidth;
        RectF rectF = new RectF();
        rectF.left = (width - rssiWidth) / 2;
        rectF.top = getHeight() * heightRatio;
        rectF.right = rectF.left + rssiWidth;
        rectF.bottom = rectF.top + height;
        mCanvas.drawBitmap(rssiBackground, null, rectF, mPaint);
    }

    public void setElectricity(int electricity) {
        // Any int is kept; invalidate schedules onDraw, which rebuilds the masked ring from this
        // value.
        mElectricity = electricity;
        invalidate();
    }

    public int getElectricity() {
        return mElectricity;
    }

    public void setRssi(int rssi) {
        // Stored unclamped like mElectricity; the next onDraw recomputes the arc's sweep from it.
        mRssi = rssi;
        invalidate();
    }

    public int getRssi() {
        return mRssi;
    }

    private class BackgroundTarget extends SimpleTarget<Drawable> {

        /**
         * The size is passed to Glide for the load; onResourceReady then replaces the transparent
         * background colour with the drawable.
         */
        BackgroundTarget(int width, int height) {
            super(width, height);
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            setBackground(resource);
        }
    }
}
