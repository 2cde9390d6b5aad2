/*
 * Countdown indicator drawn as a filled pie wedge that starts at the top and shrinks as time runs
 * out. The size attribute, in dp, becomes a square bounds rectangle. startTimer runs a linear
 * animator from the remaining fraction down to 0, and each frame converts the fraction to degrees
 * and redraws. Before any timer starts, the wedge covers three quarters of the circle.
 */
package com.renlenia.yosoyubb.utilidades.user_interface.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import app.styleables.StyleableAttrs;

import com.renlenia.yosoyubb.R;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
public class UITimerViewPass extends View {
    private float sweepAngle;
    public Paint paint;
    private RectF bounds;
    private int size;

    public UITimerViewPass(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initSize();
    }

    private void initSize() {
        // The configured size is in dp
        size *= getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        // The wedge is drawn from the view's top-left corner at the computed size, whatever the
        // measured width and height.
        bounds = new RectF(0, 0, size, size);
        sweepAngle = toSweepAngle(0.75f);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        sweepAngle = toSweepAngle((float) animation.getAnimatedValue());
        invalidate();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a;
        if (attrs != null) {
            a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.timerAttrs, 0, 0);
            // The size defaults to 40 dp when the attribute is missing.
            size = a.getInt(0, 40);
            a.recycle();
        } else {
            size = 40;
        }
    }

    /**
     * The starting fraction is secondsLeft / totalSeconds; for example, 45 of 60 starts at 0.75
     * (270 degrees) and reaches 0 after 45 s. Each call starts another animator without stopping
     * earlier ones, and a totalSeconds of 0 makes the starting value infinite or NaN.
     */
    public void startTimer(int totalSeconds, int secondsLeft) {
        ValueAnimator animation = ValueAnimator.ofFloat((float) secondsLeft / totalSeconds, 0f);
        animation.setDuration(TimeUnit.SECONDS.toMillis(secondsLeft));
        animation.setInterpolator(new LinearInterpolator());
        // setFrameDelay is static, so it is not specific to this animation.
        ValueAnimator.setFrameDelay(5);
        animation.addUpdateListener(this::onAnimationUpdate);
        animation.start();
    }

    private float toSweepAngle(float progress) {
        return progress * 360f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Angle 270 is twelve o'clock, and positive sweeps go clockwise. Setting useCenter to true
        // draws a filled wedge rather than a bare arc.
        canvas.drawArc(bounds, 270, sweepAngle, true, paint);
    }
}
