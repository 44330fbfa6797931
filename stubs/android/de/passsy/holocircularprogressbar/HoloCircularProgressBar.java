/*
 * Stand-in for the HoloCircularProgressBar library, which no registry serves: a small View that
 * draws a ring and the progress arc over it. Only the members the app calls are here.
 */
package de.passsy.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HoloCircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.GRAY);
        progressPaint.setColor(Color.WHITE);
        setWheelSize(10);
    }

    public void setMarkerEnabled(boolean enabled) {
        // The stand-in draws no marker.
    }

    public void setThumbEnabled(boolean enabled) {
        // The stand-in draws no thumb.
    }

    public void setWheelSize(int width) {
        float px = width * getResources().getDisplayMetrics().density;
        backgroundPaint.setStrokeWidth(px);
        progressPaint.setStrokeWidth(px);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** Progress from 0 (empty) to 1 (full ring); ObjectAnimator sets it by the name "progress". */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = backgroundPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
    }
}
