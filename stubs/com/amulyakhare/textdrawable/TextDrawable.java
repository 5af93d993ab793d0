/*
 * Replacement for the TextDrawable library, which is not served here: a filled rounded rectangle
 * of one colour with a text centred on it, in white or black, whichever reads on that colour.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {
    private static final int SIZE = 96;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int color;
    private final int radius;

    private TextDrawable(String text, int color, int radius) {
        this.text = text;
        this.color = color;
        this.radius = radius;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(text, color, radius);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        paint.setColor(color);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        // The library's text colour defaults to white; this stub picks black on light colours
        // instead.
        paint.setColor(Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
        paint.setTextSize(bounds.height() / 2);
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // A fixed 96 here, where the library gives the builder's width, -1 unless set.
        return SIZE;
    }

    @Override
    public int getIntrinsicHeight() {
        return SIZE;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
