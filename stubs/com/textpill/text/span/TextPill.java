/*
 * Stand-in for the TextPill span library (com.textpill.text.span.TextPill), which no package
 * registry serves; written from its one caller (GuideRowView). A TextPill draws its text on a
 * rounded, filled background inline in a TextView; the Builder joins plain text, pills and spacers
 * into one CharSequence.
 */
package com.textpill.text.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

public class TextPill extends ReplacementSpan {
    private final int backgroundColor;
    private final float cornerRadius;
    private final int inset;

    public TextPill(@ColorInt int backgroundColor, float cornerRadius, int inset) {
        this.backgroundColor = backgroundColor;
        this.cornerRadius = cornerRadius;
        this.inset = inset;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) paint.getFontMetricsInt(fm);
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int textColor = paint.getColor();
        RectF pill = new RectF(x, top + inset, x + paint.measureText(text, start, end), bottom - inset);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(pill, cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    /** A gap of a fixed width (the divider thickness) that shows nothing. */
    static class Spacer extends ReplacementSpan {
        private final int width;

        Spacer(int width) {
            this.width = width;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) paint.getFontMetricsInt(fm);
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        }
    }

    public static class Builder {
        private final Context context;
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        private float cornerRadius;
        private int dividerThickness;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cornerRadiusRes(@DimenRes int resId) {
            cornerRadius = context.getResources().getDimension(resId);
            return this;
        }

        /** The width of spacers and the gap kept above and below each pill, in pixels. */
        public Builder dividerThickness(int px) {
            dividerThickness = px;
            return this;
        }

        public Builder appendText(CharSequence s) {
            text.append(s);
            return this;
        }

        public Builder appendPill(CharSequence s, @ColorInt int backgroundColor) {
            return append(s, new TextPill(backgroundColor, cornerRadius, dividerThickness));
        }

        public Builder appendSpacer(CharSequence s) {
            return append(s, new Spacer(dividerThickness));
        }

        private Builder append(CharSequence s, Object span) {
            int start = text.length();
            text.append(s);
            text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public CharSequence build() {
            return new SpannableStringBuilder(text);
        }
    }
}
