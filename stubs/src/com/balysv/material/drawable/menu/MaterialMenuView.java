// Stand-in for material-menu's MaterialMenuView (not available here): a small view that draws the
// three-line menu icon or the back arrow in its colour, and animates from one to the other.
package com.balysv.material.drawable.menu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaterialMenuView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 0 draws the menu icon, 1 the arrow. */
    private float progress;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attributes are ignored, so a colour or stroke width set in XML has no effect;
        // material-menu reads them from attrs.
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Animates to the icon of the given state. */
    public void animatePressedState(MaterialMenuDrawable.IconState state) {
        ValueAnimator animator = ValueAnimator.ofFloat(progress, state == MaterialMenuDrawable.IconState.ARROW ? 1 : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = Math.min(getWidth(), getHeight()) / 2f, left = (getWidth() - w) / 2, right = left + w;
        float middle = getHeight() / 2f, gap = w / 3;
        // The middle bar stays. The outer bars turn from flat bars into the arrow head's two strokes,
        // which meet the middle bar at its left end.
        float headX = right - progress * w / 2, headY = gap + progress * (w / 2 - gap), startY = gap * (1 - progress);
        canvas.drawLine(left, middle, right, middle, paint);
        canvas.drawLine(left, middle - startY, headX, middle - headY, paint);
        canvas.drawLine(left, middle + startY, headX, middle + headY, paint);
    }
}
