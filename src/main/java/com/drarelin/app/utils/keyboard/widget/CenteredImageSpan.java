/*
 * Draws an image span centred vertically on its line of text. getSize rewrites the line's font
 * metrics so they surround the image, and draw places the image halfway between the line's top and
 * bottom.
 */
package com.drarelin.app.utils.keyboard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            int fontHeight = fmPaint.bottom - fmPaint.top;
            // 以图片高度的一半为基准，按字体高度的四分之一上移，使图片相对文本居中
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            // Example: a 40px-tall image and a 16px font give halfDrHeight 20 and
            // quarterFontHeight 4. That makes descent 16 and ascent -24, so the 40px box sits 4px
            // above the baseline's midpoint.
            fm.descent = halfDrHeight - quarterFontHeight;
            fm.bottom = fm.descent;
            fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.top = fm.ascent;
        }

        // The width reported to layout is the bounds' right edge. So the drawable must already
        // have bounds, and this equals the image width only when the bounds start at x=0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        // save/restore undoes the translation, so later spans on the same canvas draw at their own
        // positions.
        canvas.save();
        // The bounds' bottom stands in for the image height. Example: top 0, bottom 60 and a 40px
        // image give a shift of 10.
        int transY = (bottom - top - d.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
