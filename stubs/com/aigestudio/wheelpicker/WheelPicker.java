// Stand-in for the outside wheel-picker library, written from its callers.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/** A vertical wheel: the centred item is the selected one; drag or fling to turn it. */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int minFling, maxFling;
    private VelocityTracker tracker;
    private OnItemSelectedListener listener;
    private List<?> data = new ArrayList<>();
    private int visibleCount = 7, itemHeight, itemTextColor = 0xFF888888, selectedTextColor = 0xFF000000;
    private boolean cyclic, atmospheric;
    /** Scroll position in pixels: offset / itemHeight is the item at the centre. */
    private int offset, selected;
    private float lastY;

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            offset = scroller.getCurrY();
            invalidate();
            if (running) {
                postDelayed(this, 16);
            } else {
                settle();
            }
        }
    };

    /**
     * The library's WheelPicker reads its wheel settings, such as text size, colours, visible item
     * count and cyclic, from attrs. This stub passes attrs only to View, so styling from layout
     * XML is dropped and the setters are the only way to set them.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        setItemTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setData(List<?> data) {
        this.data = data;
        setSelectedItemPosition(selected);
        requestLayout();
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        itemHeight = size * 2;
        offset = selected * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleCount = count;
        requestLayout();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Items fade out with their distance from the centre. */
    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Moves to the item without telling the listener. */
    public void setSelectedItemPosition(int position) {
        removeCallbacks(animation);
        scroller.forceFinished(true);
        selected = Math.max(0, Math.min(position, data.size() - 1));
        offset = selected * itemHeight;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Object item : data) {
            width = Math.max(width, paint.measureText(String.valueOf(item)));
        }
        setMeasuredDimension(resolveSize((int) width + itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * visibleCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = data.size();
        if (n == 0) {
            return;
        }
        int first = Math.floorDiv(offset, itemHeight);
        int shift = offset - first * itemHeight;
        float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
        float baseline = (paint.descent() + paint.ascent()) / 2;
        for (int i = -visibleCount / 2 - 1; i <= visibleCount / 2 + 1; i++) {
            int index = first + i;
            if (cyclic) {
                index = Math.floorMod(index, n);
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centerY + i * itemHeight - shift;
            float distance = Math.abs(y - centerY);
            int color = distance < itemHeight / 2f ? selectedTextColor : itemTextColor;
            paint.setColor(color);
            if (atmospheric) {
                paint.setAlpha((int) (Color.alpha(color) * Math.max(0, 1 - distance / (centerY + itemHeight / 2f))));
            }
            canvas.drawText(String.valueOf(data.get(index)), centerX, y - baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(animation);
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset = clamp(offset - Math.round(event.getY() - lastY));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) tracker.getYVelocity();
                if (Math.abs(velocity) > minFling) {
                    scroller.fling(0, offset, 0, -velocity, 0, 0, clamp(Integer.MIN_VALUE / 2), clamp(Integer.MAX_VALUE / 2));
                    scroller.setFinalY(clamp(snap(scroller.getFinalY())));
                } else {
                    scroller.startScroll(0, offset, 0, clamp(snap(offset)) - offset);
                }
                tracker.recycle();
                tracker = null;
                post(animation);
                break;
        }
        return true;
    }

    private int snap(int y) {
        return Math.round((float) y / itemHeight) * itemHeight;
    }

    private int clamp(int y) {
        return cyclic ? y : Math.max(0, Math.min(y, (data.size() - 1) * itemHeight));
    }

    private void settle() {
        int position = Math.floorMod(Math.round((float) offset / itemHeight), data.size());
        offset = position * itemHeight;
        invalidate();
        if (position != selected) {
            selected = position;
            if (listener != null) {
                listener.onItemSelected(this, data.get(position), position);
            }
        }
    }
}
