/*
 * Draws a resource image as an inline span centred vertically. getSize widens the line's font
 * metrics just enough to hold the image around the middle of the text, and draw paints the image
 * centred in the line box it is given.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn vertically centred on its line of text.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // Centre the image on the text, growing the line only when the image is taller.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Example: ascent -30 and descent 10 give centre -10. An image 60 high makes ascent
            // -40 and descent 20, while one 20 high leaves -30 and 10 unchanged.
            int centre = (pfm.ascent + pfm.descent) / 2;
            fm.ascent = fm.top = Math.min(pfm.ascent, centre - rect.height() / 2);
            fm.descent = fm.bottom = Math.max(pfm.descent, centre + rect.height() / 2);
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // This centres on the top..bottom box, not on the baseline: top 0, bottom 60 and an image
        // 20 high draw it from y 20. The save and restore calls keep the shift off any later
        // drawing.
        canvas.translate(x, (top + bottom - drawable.getBounds().height()) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
