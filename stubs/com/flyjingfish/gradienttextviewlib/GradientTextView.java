// Stand-in for GradientTextView (com.flyjingfish): a TextView whose text is painted with a horizontal colour gradient.
package com.flyjingfish.gradienttextviewlib;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {
    private int[] gradientColors;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientColors(int... colors) {
        gradientColors = colors;
        applyGradient();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient();
    }

    private void applyGradient() {
        if (gradientColors == null || gradientColors.length == 0) {
            getPaint().setShader(null);
        } else if (gradientColors.length == 1) {
            getPaint().setShader(null);
            setTextColor(gradientColors[0]);
        } else {
            getPaint().setShader(new LinearGradient(0, 0, Math.max(getWidth(), 1), 0, gradientColors, null, Shader.TileMode.CLAMP));
        }
    }
}
