/*
 * Draws a blue and an orange circle that slide across the view in opposite directions and swap
 * ends. One lazily created ValueAnimator runs 0 to 1 and back without end, and each frame
 * invalidates the view so onDraw reads its current fraction. updateAnimation starts it only while
 * the view is attached and shown and cancels it otherwise; attach and visibility changes call it,
 * and detach cancels directly.
 */
package cn.com.dalnevia.ultrameetingagora.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: two dots that swap places, animating while shown and attached.
 */
public class DotAlternatelyView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    public DotAlternatelyView(Context context) {
        super(context);
    }

    public DotAlternatelyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotAlternatelyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateAnimation() {
        // isShown also checks ancestors, so a parent being hidden stops the animation too.
        if (isAttachedToWindow() && isShown()) {
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(600);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                // REVERSE runs each 600 ms leg back again, so one swap and return takes 1.2 s.
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.addUpdateListener(a -> invalidate());
            }
            // Keeps a running animation from restarting and jumping the dots back to fraction 0.
            if (!animator.isStarted()) {
                animator.start();
            }
        } else if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first start the dots rest at their starting ends.
        float f = animator == null ? 0f : (float) animator.getAnimatedValue();
        // The radius fits both sides: a 100 x 20 view gives min(25, 10) = 10, with centers moving
        // between x = 10 and x = 90.
        float radius = Math.min(getWidth() / 4f, getHeight() / 2f);
        float left = radius;
        float right = getWidth() - radius;
        float y = getHeight() / 2f;
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        canvas.drawCircle(left + (right - left) * f, y, radius, paint);
        paint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        canvas.drawCircle(right - (right - left) * f, y, radius, paint);
    }
}
