/*
 * Shows a swipeable month calendar: a 6×7 grid of square cells sized from the screen width. The
 * current month is drawn between its previous and next months, so a horizontal drag reveals a
 * neighbor. Cell data comes from setInfo, keyed by year << 4 | month. months[0..2] hold the year
 * (x) and month (y) of each page. A drag released past a fifth of the width moves pageOffset and
 * months[1], updateNeighbors rebuilds the neighbors, and the Scroller animates there. A tap
 * reports its cell's date to the date listener.
 */
package com.valdario.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.valdario.R;
import com.valdario.util.DensityUtil;
import com.valdario.util.Logger;
import com.valdario.util.ResourceHelper;
import com.valdario.res.bean.model.CalendarCell;
import com.valdario.res.bean.model.Point;

public final class MonthView extends View {

    /**
     * Cell rectangles in page coordinates, shared by all three pages and by hit testing; drawPage
     * shifts them by each page's offset.
     */
    private final RectF[][] cells;
    /**
     * months[0], months[1] and months[2] are the previous, displayed and next month, with x as the
     * year and y as the month.
     */
    private final Point[] months;
    private final Paint paint;
    private final RectF tmpRect, flagRect;
    private final String holidayLabel, deferredLabel;
    private final int bgColor, selectedColor, greyColor, blueColor, deferredFlagColor, flagBgColor, textColor, lightTextColor, holidayTextColor, greenColor, blueTextColor, redTextColor;
    private final Scroller scroller;
    private final int touchSlop;
    private final int width, height;
    private final int swipeThreshold;
    private final int dayTextSize;
    private final int lunarTextSize;
    private final int flagTextSize;
    private final int lunarBaseline;
    private final int lineHeight, charsPerLine;
    private final int flagSize;
    private final int flagBaseline;

    private SparseArray<CalendarCell[][]> info;
    private OnMonthSwitchListener monthSwitchListener;
    private OnDateSelectListener dateSelectListener;
    private int selectedYear, selectedMonth, selectedDay;
    private int todayYear, todayMonth, todayDay;
    /**
     * Number of pages swiped so far, positive for forward. The displayed month is drawn at width *
     * pageOffset, the same x the view scrolls to, so it lands on screen.
     */
    private int pageOffset;
    private int downX;
    /**
     * Scroll x at the end of the last settled swipe; a drag scrolls relative to it.
     */
    private int scrollOriginX;
    /**
     * 0 while the touch may still be a tap, and 1 once it has moved past touchSlop and become a
     * horizontal drag.
     */
    private int touchMode;
    private boolean pendingPress;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);

        cells = new RectF[6][7];
        months = new Point[3];
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        tmpRect = new RectF();
        flagRect = new RectF();

        holidayLabel = ResourceHelper.getString(R.string.flag_holiday);
        deferredLabel = ResourceHelper.getString(R.string.flag_deferred);

        bgColor = ResourceHelper.getColor(R.color.default_light);
        selectedColor = ResourceHelper.getColor(R.color.default_red);
        greyColor = ResourceHelper.getColor(R.color.default_grey);
        blueColor = ResourceHelper.getColor(R.color.default_blue);
        deferredFlagColor = ResourceHelper.getColor(R.color.default_red);
        flagBgColor = ResourceHelper.getColor(R.color.default_light);
        textColor = ResourceHelper.getColor(R.color.default_dark);
        lightTextColor = ResourceHelper.getColor(R.color.default_light);
        holidayTextColor = ResourceHelper.getColor(R.color.default_red);
        greenColor = ResourceHelper.getColor(R.color.default_green);
        blueTextColor = ResourceHelper.getColor(R.color.default_blue);
        redTextColor = ResourceHelper.getColor(R.color.default_red);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);

        scroller = new Scroller(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        width = DensityUtil.getScreenSize(getContext())[0];
        // Six rows of cells as tall as they are wide. For example, a 1080-pixel screen gives a
        // 1080 × 925 view, with cells about 154.3 wide and 154.2 tall.
        height = (int) (width * 6d / 7);

        final float cellWidth = width / 7f;
        final float cellHeight = height / 6f;

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                RectF cell = new RectF();
                // Bottom uses the column width, not the row height, keeping the cells square; since
                // the two are equal here, the rows tile exactly.
                cell.set(j * cellWidth, i * cellHeight, j * cellWidth + cellWidth, i * cellHeight + cellWidth);
                cells[i][j] = cell;
            }
        }

        // A release must travel at least a fifth of the width to change month, for example 216
        // pixels on a 1080-pixel screen.
        swipeThreshold = (int) (0.2f * width);

        for (int i = 0; i < months.length; i++) {
            months[i] = new Point();
        }

        dayTextSize = (int) DensityUtil.dipToPx(context, 20);
        paint.setTextSize(dayTextSize);
        final float dayLineHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;

        lunarTextSize = (int) DensityUtil.dipToPx(getContext(), 8);
        paint.setTextSize(lunarTextSize);
        // Puts the lunar label below center. The offset is the average of two values: half the day
        // text's line height, and the lunar text's half line height plus its centering shift.
        // lineHeight doubles it for a second line.
        lunarBaseline = (int) ((dayLineHeight / 2f + ((paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2f + Math.abs(paint.ascent() + paint.descent()) / 2f)) / 2f);
        lineHeight = lunarBaseline * 2;
        // Number of lunar-size sample glyphs that fit across one cell; labels too wide for the
        // cell are split after this many characters.
        charsPerLine = (int) (cellWidth / paint.measureText("我"));

        flagSize = (int) DensityUtil.dipToPx(getContext(), 13);
        flagTextSize = lunarTextSize;
        paint.setTextSize(flagTextSize);
        // Shift that vertically centers the flag text on the center of the flag square.
        flagBaseline = (int) (Math.abs(paint.ascent() + paint.descent()) / 2f);
    }

    /**
     * Derives months[0] and months[2] from months[1], wrapping the year within 1900 to 2099.
     * December 2099 gets January 1900 as its next month, and January 1900 gets December 2099 as
     * its previous month.
     */
    private void updateNeighbors() {
        // Both neighbors start with the current year and the adjacent month number, which is
        // corrected below only at a year boundary.
        months[2].x = months[0].x = months[1].x;
        months[2].y = months[1].y + 1;
        months[0].y = months[1].y - 1;

        if (months[1].y == 12) {
            months[2].x++;
            if (months[2].x > 2099) months[2].x = 1900;
            months[2].y = 1;
        }

        if (months[1].y == 1) {
            months[0].x--;
            if (months[0].x < 1900) months[0].x = 2099;
            months[0].y = 12;
        }
    }

    /**
     * Starts from the scroller's final position, so a new scroll continues from where the previous
     * one was headed, and dy brings y back to 0.
     */
    private void scrollToX(int x, int duration) {
        int dx = x - scroller.getFinalX();
        int dy = -scroller.getFinalY();
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, duration);
        invalidate();
    }

    /**
     * translate moves the whole grid over by one page, so the cells keep their page coordinates.
     */
    private void drawPage(Canvas canvas, int offsetX, CalendarCell[][] cellInfo) {
        canvas.save();
        canvas.translate(offsetX, 0);
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                drawCell(canvas, cells[i][j], cellInfo[i][j]);
            }
        }
        canvas.restore();
    }

    private void drawCell(Canvas canvas, RectF rect, CalendarCell cell) {
        boolean selected = cell.year == selectedYear && cell.month == selectedMonth && cell.day == selectedDay;
        boolean today = cell.year == todayYear && cell.month == todayMonth && cell.day == todayDay;
        // Days that belong to the adjacent months, where monthOffset is nonzero, are drawn at
        // about a third of full opacity.
        int alpha = cell.monthOffset != 0 ? 82 : 255;

        // Today gets a filled background, red when it is also selected and grey otherwise.
        if (today) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(selected ? selectedColor : greyColor);
            paint.setAlpha(alpha);
            canvas.drawRect(rect, paint);
        }

        // A selected day other than today gets a 2 dp outline inset by 1 dp, so the stroke stays
        // inside the cell. The outline is blue on holidays and red otherwise.
        if (selected && !today) {
            paint.setColor(cell.holiday ? blueColor : selectedColor);
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtil.dipToPx(getContext(), 2));
            float p = DensityUtil.dipToPx(getContext(), 1);
            tmpRect.set(rect.left + p, rect.top + p, rect.right - p, rect.bottom - p);
            canvas.drawRect(tmpRect, paint);
        }

        if (today) {
            paint.setColor(lightTextColor);
        } else {
            if (cell.weekend) {
                paint.setColor(holidayTextColor);
            } else {
                paint.setColor(textColor);
            }
        }
        paint.setAlpha(alpha);
        paint.setTextSize(dayTextSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.drawText(String.valueOf(cell.day), rect.centerX(), rect.centerY(), paint);

        // Label color priority is today, then festival, holiday and lunar marks, and otherwise the
        // default dark text.
        if (today) {
            paint.setColor(lightTextColor);
        } else if (cell.festivalMark) {
            paint.setColor(greenColor);
        } else if (cell.holidayMark) {
            paint.setColor(blueTextColor);
        } else if (cell.lunarMark) {
            paint.setColor(redTextColor);
        } else {
            paint.setColor(textColor);
        }
        paint.setAlpha(alpha);
        paint.setTextSize(lunarTextSize);
        float lunarY = rect.centerY() + lunarBaseline;
        // A label wider than the cell is drawn on two lines. The first charsPerLine characters go
        // lunarBaseline below center, and the rest go lineHeight below center.
        if (paint.measureText(cell.label) > rect.width()) {
            canvas.drawText(cell.label.substring(0, charsPerLine), rect.centerX(), lunarY, paint);
            lunarY = rect.centerY() + lineHeight;
            canvas.drawText(cell.label.substring(charsPerLine), rect.centerX(), lunarY, paint);
        } else {
            canvas.drawText(cell.label, rect.centerX(), lunarY, paint);
        }

        // The flag square shows the holiday label or the deferred-workday label; holiday wins if
        // both are set.
        if (cell.holiday || cell.workday) {
            paint.setStyle(Paint.Style.FILL);
            // flagRect holds the flag square in the cell's top-right corner; it is reused to avoid
            // allocating during draw.
            flagRect.set(rect.right - flagSize, rect.top, rect.right, rect.top + flagSize);
            paint.setTextSize(flagTextSize);
            float flagY = flagRect.centerY() + flagBaseline;
            // On today's filled cell the colors swap: a light square with text in today's
            // background color.
            if (today) {
                paint.setColor(flagBgColor);
                paint.setAlpha(alpha);
                canvas.drawRect(flagRect, paint);
                paint.setColor(selected ? selectedColor : greyColor);
                paint.setAlpha(alpha);
                if (cell.holiday) {
                    canvas.drawText(holidayLabel, flagRect.centerX(), flagY, paint);
                } else if (cell.workday) {
                    canvas.drawText(deferredLabel, flagRect.centerX(), flagY, paint);
                }
            } else {
                if (cell.holiday) {
                    paint.setColor(blueColor);
                } else if (cell.workday) {
                    paint.setColor(deferredFlagColor);
                }
                paint.setAlpha(alpha);
                canvas.drawRect(flagRect, paint);
                paint.setColor(lightTextColor);
                paint.setAlpha(alpha);
                if (cell.holiday) {
                    canvas.drawText(holidayLabel, flagRect.centerX(), flagY, paint);
                } else if (cell.workday) {
                    canvas.drawText(deferredLabel, flagRect.centerX(), flagY, paint);
                }
            }
        }
    }


    /**
     * Reports the date of the tapped cell. x and y are relative to the view, and after a settled
     * scroll the displayed page sits at the view's origin, so they compare directly with the
     * page-coordinate cells.
     */
    private void handleClick(int x, int y) {
        if (null == dateSelectListener) {
            Logger.error("OnDateSelectListener is null and we don't need to perform click");
            return;
        }

        if (null == info) {
            Logger.error("Info is null and we can perform click");
            return;
        }

        // The key packs year and month, with the month in the low 4 bits. For example, 2024 << 4 |
        // 3 = 32387.
        final CalendarCell[][] cellInfo = info.get((months[1].x << 4 | months[1].y));
        if (null == cellInfo) {
            Logger.error("Can not obtain the info from current year and month in click");
            return;
        }

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                if (cells[i][j].contains(x, y)) {
                    final CalendarCell cell = cellInfo[i][j];
                    dateSelectListener.onDateSelected(cell.year, cell.month, cell.day);
                    break;
                }
            }
        }
    }

    /**
     * Marks today's date for highlighting; it does not change the displayed month.
     */
    public void setCurrentDate(int year, int month, int day) {
        todayYear = year;
        todayMonth = month;
        todayDay = day;
        invalidate();
    }

    /**
     * Moves the visible month to the selected day but leaves pageOffset and the scroll position
     * unchanged; listeners receive the shared months array, not a copy.
     */
    public void setSelectedDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        months[1].x = year;
        months[1].y = month;
        updateNeighbors();
        if (monthSwitchListener != null) {
            Logger.debug("New date is set up and month was switched");
            monthSwitchListener.onMonthSwitched(months);
        }
    }

    @Override
    public void computeScroll() {
        // Applies the current offset and redraws on each frame until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);

        if (null == info) {
            Logger.error("Info will be drawn is null");
            return;
        }

        // All three pages are looked up, and a month missing from info is skipped rather than
        // drawn.
        final CalendarCell[][] cellInfo1 = info.get((months[0].x << 4 | months[0].y));
        final CalendarCell[][] cellInfo2 = info.get((months[1].x << 4 | months[1].y));
        final CalendarCell[][] cellInfo3 = info.get((months[2].x << 4 | months[2].y));

        if (cellInfo1 != null) drawPage(canvas, width * (pageOffset - 1), cellInfo1);
        if (cellInfo2 != null) drawPage(canvas, width * pageOffset, cellInfo2);
        if (cellInfo3 != null) drawPage(canvas, width * (pageOffset + 1), cellInfo3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from taking over the gesture until ACTION_UP releases it.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Touching during an animation stops it where it is, so a drag starts from the
                // visible position.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                pendingPress = true;
                touchMode = 0;
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Only horizontal movement counts toward turning the press into a drag.
                if (pendingPress && Math.abs(downX - event.getX()) > touchSlop) {
                    touchMode = 1;
                    pendingPress = false;
                }

                switch (touchMode) {
                    case 1: {
                        // Dragging left gives a positive w, which scrolls toward the next page.
                        // The 16 ms duration keeps the content close to the finger.
                        int w = (int) (downX - event.getX());
                        int x = w + scrollOriginX;
                        scrollToX(x, 16);
                        break;
                    }
                }

                break;
            }
            case MotionEvent.ACTION_UP:
                switch (touchMode) {
                    case 1:
                        int distance = (int) Math.abs(downX - event.getX());

                        if (distance > touchSlop) {
                            // Moving the finger left (downX greater than the current x) goes to
                            // the next month, and moving it right goes to the previous month.
                            if (downX > event.getX() && distance >= swipeThreshold) {
                                pageOffset++;
                                // Forward step: month 12 becomes 13 % 13 = 0, which rolls over to
                                // January of the next year.
                                months[1].y = (months[1].y + 1) % 13;
                                if (months[1].y == 0) {
                                    months[1].y = 1;
                                    months[1].x++;
                                    if (months[1].x > 2099) months[1].x = 1900;
                                }
                            } else if (downX < event.getX() && distance >= swipeThreshold) {
                                pageOffset--;
                                // Backward step: month 1 becomes 0, which rolls back to December
                                // of the previous year; other months simply decrease by one.
                                months[1].y = (months[1].y - 1) % 12;
                                if (months[1].y == 0) {
                                    months[1].y = 12;
                                    months[1].x--;
                                    if (months[1].x < 1900) months[1].x = 2099;
                                }
                            }

                            updateNeighbors();
                            // Settles on the page for pageOffset. That is the new month after a
                            // swipe, or the old month when the drag fell short.
                            scrollToX(width * pageOffset, 500);
                            scrollOriginX = width * pageOffset;
                            // A drag short of the threshold springs back to the same month.
                            if (monthSwitchListener != null && distance >= swipeThreshold) {
                                Logger.debug("Finger is up and month was switched");
                                monthSwitchListener.onMonthSwitched(months);
                            }
                        } else {
                            handleClick((int) event.getX(), (int) event.getY());
                        }
                        break;
                    default:
                        // A touch that never moved past touchSlop counts as a tap.
                        handleClick((int) event.getX(), (int) event.getY());
                        break;
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * Needs an entry for each month to be drawn or clicked, keyed as year << 4 | month, and each
     * entry is a 6×7 grid matching cells.
     */
    public void setInfo(SparseArray<CalendarCell[][]> info) {
        this.info = info;
        invalidate();
    }

    public void setOnDateSelectListener(OnDateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public void setOnMonthSwitchListener(OnMonthSwitchListener monthSwitchListener) {
        this.monthSwitchListener = monthSwitchListener;
    }

    public interface OnMonthSwitchListener {

        void onMonthSwitched(Point[] months);

    }

    public interface OnDateSelectListener {

        void onDateSelected(int year, int month, int day);

    }

}
