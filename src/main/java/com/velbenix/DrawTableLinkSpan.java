/*
 * Replacement span that takes a table's place and paints a fixed text instead of the characters it
 * covers. Its width is that text's measured width, rounded to whole pixels. The tag handler
 * attaches a fresh copy from newInstance to each table.
 */
package com.velbenix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import lombok.AllArgsConstructor;

/**
 * Draws its link text in a table's place.
 */
@AllArgsConstructor
public class DrawTableLinkSpan extends ReplacementSpan {
    private final String tableLinkText;

    /** @return a copy for another table. */
    public DrawTableLinkSpan newInstance() {
        return new DrawTableLinkSpan(tableLinkText);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(tableLinkText));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Draws at the baseline y and ignores the covered text.
        canvas.drawText(tableLinkText, x, y, paint);
    }
}
