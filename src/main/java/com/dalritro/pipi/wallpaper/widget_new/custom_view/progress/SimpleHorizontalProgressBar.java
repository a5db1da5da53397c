/*
 * View that draws a horizontal progress bar. Setters clamp the value and invalidate the view.
 * onDraw sizes the drawable to the filled share of the width and draws it from the left edge.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress (0–100): the progress drawable fills the left part of the view.
 */
public class SimpleHorizontalProgressBar extends View {
    private int progress;
    /**
     * Plain white until setProgressBarDrawable supplies another drawable.
     */
    private Drawable progressBarDrawable = new ColorDrawable(Color.WHITE);

    public SimpleHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public SimpleHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values outside the range are clamped, so -5 becomes 0 and 130 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Progress in percent. */
    public void setProgress(float progress) {
        // Rounds to the nearest int first, so 45.5 becomes 46 and 45.4 becomes 45.
        setProgress(Math.round(progress));
    }

    public void setProgressBarDrawable(Drawable drawable) {
        // A null drawable keeps the current one, but the view still redraws.
        if (drawable != null) progressBarDrawable = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer arithmetic truncates, so a 333-px width at 33 percent gives 10989/100 = 109 px
        // filled.
        progressBarDrawable.setBounds(0, 0, getWidth() * progress / 100, getHeight());
        progressBarDrawable.draw(canvas);
    }
}
