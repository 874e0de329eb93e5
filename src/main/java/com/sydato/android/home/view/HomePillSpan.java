/*
 * Paints a rounded pill background behind the given text where it appears on a line, as a
 * LineBackgroundSpan that is called once per line of text.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.style.LineBackgroundSpan;

import com.sydato.android.R;
import com.sydato.android.util.DimensionUtil;

public class HomePillSpan implements LineBackgroundSpan {

    private Paint backgroundPaint;
    private Context context;
    private String currentText;
    private int margin;
    private int color;
    private int textColor;
    private int radius;
    private int textStartIndex;
    private float textStart;
    private float textEnd;
    private RectF bounds = new RectF();

    public HomePillSpan(Context context, String text) {
        this.context = context;
        this.currentText = text;
        this.margin = DimensionUtil.dpToPx(context, 1f);
        this.color = ContextCompat.getColor(context, R.color.pill_bgd);
        this.textColor = ContextCompat.getColor(context, R.color.pill_text);
        this.radius = DimensionUtil.dpToPx(context, 2f);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(color);
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override public void drawBackground(Canvas canvas, Paint paint, int left, int right, final int top, int baseline, final int bottom, CharSequence text, int start, int end, int lineNumber) {
        // A match is looked for from this line's start and only drawn when it ends within this line.
        textStartIndex = text.toString().indexOf(currentText, start);
        // Only the first match on a line gets a pill. Its horizontal edges are measured with the
        // line's paint from the line's start character and padded by 1dp on each side.
        if (textStartIndex > -1 && textStartIndex + currentText.length() <= end) {
            textStart = paint.measureText(text, start, textStartIndex);
            textEnd = textStart + paint.measureText(text, textStartIndex, textStartIndex + currentText.length());
            // Vertical edges run from the font ascent to the descent around the baseline, padded
            // by the margin, so the pill covers the full glyph height of the line.
            bounds.set(
                textStart - margin,
                baseline + paint.ascent() - margin,
                textEnd + margin,
                baseline + paint.descent() + margin
            );
            // Corners use a 2dp radius.
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        }
    }
}
