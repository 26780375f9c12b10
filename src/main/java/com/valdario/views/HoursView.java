/*
 * Draws a fixed-size strip of twelve columns, each showing the first three characters of one
 * string from setData stacked vertically. The column at hourIndex is highlighted with a background
 * fill and the light text color. The size is computed once in the constructor from the text
 * metrics, and onMeasure reports it unchanged. The setters only store a value and trigger a
 * redraw.
 */
package com.valdario.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valdario.util.DensityUtil;

import java.util.List;

public final class HoursView extends View {

    private final Paint paint;

    private int bgColor;

    private int textColor;

    private int textColorLight;

    private int textSize;

    private int hourIndex;

    private int gap;

    private int width;

    private int height;

    private float columnWidth;

    private float columnStep;

    private float rowPadding;

    private float rowStep;

    private float textBaseline;

    private List<String> data;

    public HoursView(Context context) {
        this(context, null);
    }

    public HoursView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        textSize = (int) DensityUtil.dipToPx(context, 16);
        gap = (int) DensityUtil.dipToPx(context, 8);
        paint.setTextSize(textSize);
        // The width fits twelve glyph widths, measured from one wide sample glyph, plus the eleven
        // gaps between them.
        width = (int) (paint.measureText("凶") * 12 + (11 * gap));
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The height is three text lines, one per stacked character.
        height = (fontMetricsInt.bottom - fontMetricsInt.top) * 3;
        // columnWidth is half a column. Column i centers at columnWidth + columnStep * i, and the
        // highlight spans columnWidth on either side. For example, a width of 840 gives a
        // columnStep of 70 and centers at 35, 105, 175 and so on.
        columnWidth = width / 24f;
        columnStep = width / 12f;
        // rowPadding is half a row, so each of the three characters sits at the middle of its row
        // before the baseline shift.
        rowPadding = height / 6f;
        rowStep = height / 3f;
        textBaseline = Math.abs(paint.ascent() + paint.descent()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec from the parent is ignored, so the view always takes the size computed in the
        // constructor.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setData is called. After that, data must hold at least twelve
        // entries of at least three characters each.
        if (data == null) return;

        for (int i = 0; i < 12; i++) {
            final char[] chars = data.get(i).toCharArray();
            final float x_coordinate = columnWidth + columnStep * i;
            if (i == hourIndex) {
                paint.setColor(bgColor);
                canvas.drawRect(x_coordinate - columnWidth, 0, x_coordinate + columnWidth, getHeight(), paint);
                paint.setColor(textColorLight);
            } else {
                paint.setColor(textColor);
            }

            for (int j = 0; j < 3; j++) {
                final float y = rowPadding + rowStep * j + textBaseline;
                canvas.drawText(String.valueOf(chars[j]), x_coordinate, y, paint);
            }
        }
    }

    public void setBGColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setData(List<String> data) {
        this.data = data;
        invalidate();
    }

    public void setHourIndex(int hourIndex) {
        this.hourIndex = hourIndex;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextColorLight(int textColorLight) {
        this.textColorLight = textColorLight;
        invalidate();
    }

}
