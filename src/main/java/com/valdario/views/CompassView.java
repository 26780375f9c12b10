package com.valdario.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valdario.R;
import com.valdario.util.DensityUtil;
import com.valdario.util.ResourceHelper;

public final class CompassView extends ImageView {

    private final Paint paint;

    private int degree;
    private String text;
    private float radius;
    private float centerX, centerY;
    private float textBaseline;
    private float rotation;

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setTextSize(DensityUtil.dipToPx(context, 14));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDegreeAndText(int degree, String text) {
        this.degree = degree;
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The angle is converted with 3.14 rather than Math.PI; 0 places the badge to the right of
        // center, and the angle grows clockwise because canvas y points down.
        final float x = (float) (centerX + radius * Math.cos(degree * 3.14 / 180));
        final float y = (float) (centerY + radius * Math.sin(degree * 3.14 / 180));

        canvas.save();

        canvas.translate(x, y);
        // Counter-rotates against the compass rotation, with an extra 45 degree offset, so the
        // badge keeps a fixed orientation while the compass turns.
        canvas.rotate(-rotation - 45);

        paint.setColor(ResourceHelper.getColor(R.color.default_light));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, DensityUtil.dipToPx(getContext(), 18), paint);

        paint.setColor(ResourceHelper.getColor(R.color.default_red));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dipToPx(getContext(), 1));
        canvas.drawCircle(0, 0, DensityUtil.dipToPx(getContext(), 18), paint);

        paint.setStyle(Paint.Style.FILL);
        // text must be set through setDegreeAndText before the first draw, since drawText does not
        // accept null.
        canvas.drawText(text, 0, 0 + textBaseline, paint);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2.0f;
        centerY = h / 2.0f;
        // Integer division happens before the subtraction, so odd widths lose half a pixel; the
        // 24dp inset keeps the 18dp badge inside the view.
        radius = w / 2 - DensityUtil.dipToPx(getContext(), 24);
        // Offset from the vertical center to the baseline that centers text vertically on the
        // badge origin.
        textBaseline = Math.abs(paint.ascent() + paint.descent()) / 2.0f;
    }

    /**
     * Sets the rotation of the compass and redraws it.
     *
     * @param rotate rotation angle
     */
    public void setRotate(float rotate) {
        rotation = rotate;
        invalidate();
    }

}
