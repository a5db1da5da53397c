/*
 * View that draws a circular progress indicator. Setters clamp the value and invalidate the view.
 * onDraw sizes the stroke from the view's smaller side, draws a full background ring, then draws
 * the progress arc over it. Both passes reuse one Paint and one RectF, so each colour must be set
 * just before its arc.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress (0–100) drawn as an arc over a background ring.
 */
public class SimpleSectorProgressBar extends View {
    /**
     * Stroke style with round caps, set in the constructor, so the arcs draw as lines rather than
     * filled wedges.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private int progressBarColor = Color.WHITE;
    /**
     * White at partial alpha, so the background ring appears translucent.
     */
    private int backgroundProgressBarColor = Color.parseColor("#66FFFFFF");

    public SimpleSectorProgressBar(Context context) {
        this(context, null);
    }

    public SimpleSectorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Values below 0 and above 100 are clamped to those ends.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setProgressBarColor(int color) {
        progressBarColor = color;
        invalidate();
    }

    public int getProgressBarColor() {
        return progressBarColor;
    }

    public int getBackgroundProgressBarColor() {
        return backgroundProgressBarColor;
    }

    public void setBackgroundProgressBarColor(int color) {
        backgroundProgressBarColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One tenth of the smaller side, so a 200x200 view gets a 20 px stroke.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Inset by the full stroke width, so for 200x200 the ring runs through (20,20,180,180). A
        // non-square view gives an oval.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(backgroundProgressBarColor);
        // Full 360-degree sweep, so the start angle does not matter for the background ring.
        canvas.drawArc(bounds, 0f, 360f, false, paint);
        paint.setColor(progressBarColor);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise. At 25 percent the sweep is 90
        // degrees, ending at 3 o'clock.
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, false, paint);
    }
}
