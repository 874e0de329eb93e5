/*
 * Picasso transformation that redraws a bitmap as a rounded image inside a rounded border in the
 * card background colour, edged by a faint black outline. The constructor converts the dp sizes to
 * pixels at the intended width, and transform rescales them to the bitmap's actual width. The
 * source is recycled and a new bitmap is returned.
 */
package com.sydato.android.attendance.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;

import com.sydato.android.R;
import com.sydato.android.util.DimensionUtil;
import com.squareup.picasso.Transformation;

public class GuideTransformation implements Transformation {

    float strokeWidth = 1f;
    float outerRadiusUnscaled = 5;
    float innerRadiusUnscaled = 3;
    float borderWidthUnscaled = 3;
    /**
     * Intended display width in pixels; transform divides by it, so zero gives an infinite scale.
     */
    float width;

    Paint imagePaint;
    Paint borderPaint;
    Paint outlinePaint;

    public GuideTransformation(Context context, float width) {
        strokeWidth = DimensionUtil.dpToPx(context, strokeWidth);
        this.width = DimensionUtil.dpToPx(context, width);
        outerRadiusUnscaled = DimensionUtil.dpToPx(context, outerRadiusUnscaled);
        innerRadiusUnscaled = DimensionUtil.dpToPx(context, innerRadiusUnscaled);
        borderWidthUnscaled = DimensionUtil.dpToPx(context, borderWidthUnscaled);

        borderPaint = new Paint();
        outlinePaint = new Paint();
        borderPaint.setColor(ContextCompat.getColor(context, R.color.card_bgd));
        outlinePaint.setColor(Color.argb(50, 0, 0, 0));
        borderPaint.setAntiAlias(true);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);

    }
    @Override
    public Bitmap transform(Bitmap source) {

        // Example: a 300px bitmap meant for a 100px width gives scale 3, so a 3px border grows to
        // 9px.
        float scale = source.getWidth() / width;
        float outerRadius = outerRadiusUnscaled * scale;
        float innerRadius = innerRadiusUnscaled * scale;
        float borderWidth = borderWidthUnscaled * scale;

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Path path = new Path();
        RectF border = new RectF(0,0, canvas.getWidth(), canvas.getHeight());
        // mask is the inner area, inset by the border width, where the image shows. outline is
        // inset by half the stroke so the whole stroke stays inside the bitmap.
        RectF mask = new RectF(borderWidth, borderWidth, canvas.getWidth()-borderWidth, canvas.getHeight()-borderWidth);
        RectF outline = new RectF(strokeWidth/2, strokeWidth/2, canvas.getWidth()-strokeWidth/2, canvas.getHeight()-strokeWidth/2);
        path.addRoundRect(border, outerRadius, outerRadius, Path.Direction.CW);
        // With EVEN_ODD fill, the area inside both rounded rectangles is left empty, so drawPath
        // paints only the ring between border and mask.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRoundRect(mask, innerRadius, innerRadius, Path.Direction.CW);
        canvas.drawRoundRect(mask, innerRadius, innerRadius, imagePaint);
        canvas.drawPath(path, borderPaint);
        canvas.drawRoundRect(outline, outerRadius, outerRadius, outlinePaint);

        // Picasso requires the source to be recycled when a different bitmap is returned.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // The key is the same for every instance, whatever its width.
        return "GuideTransformation";
    }
}
