/*
 * Draws a row of weekday titles, one centered in each column, coloring weekend columns red and the
 * rest dark. setType picks which column indexes count as weekend, and setTitles supplies the
 * labels. onSizeChanged derives the column positions and the baseline that onDraw uses.
 */
package com.valdario.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valdario.R;
import com.valdario.util.DensityUtil;
import com.valdario.util.ResourceHelper;

public final class WeekView extends View {

    private final int weekdayColor = ResourceHelper.getColor(R.color.default_dark);
    private final int weekendColor = ResourceHelper.getColor(R.color.default_red);
    private final Paint paint;
    private int type;
    private int columnWidth;
    private int startX;
    private int baseline;
    private String[] titles;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        int textSize = (int) DensityUtil.dipToPx(context, 12);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null) return;

        for (int i = 0; i < titles.length; i++) {
            // Type 0 marks the first and last columns as weekend, and type 1 marks the last two.
            // Any other value keeps whatever color the paint last had.
            switch (type) {
                case 0: {
                    paint.setColor(i == 0 || i == 6 ? weekendColor : weekdayColor);
                    break;
                }
                case 1: {
                    paint.setColor(i == 5 || i == 6 ? weekendColor : weekdayColor);
                    break;
                }
            }

            final int x_coordinate = startX + columnWidth * i;
            final String weekTitle = titles[i];
            canvas.drawText(weekTitle, x_coordinate, baseline, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The row is split into seven equal columns of w/7, so the first center is w/14. For
        // example, w = 1080 gives centers at 77, 231, 385 and so on, with integer division
        // dropping remainders.
        startX = w / 14;
        columnWidth = startX * 2;
        // Shifts the baseline so the text is vertically centered in the view.
        baseline = (int) (h / 2 + Math.abs(paint.ascent() + paint.descent()) / 2f);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

}
