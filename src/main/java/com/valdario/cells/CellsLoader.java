/*
 * Supplies month grids three at a time: loadCells builds or reuses the grids on a pool thread and
 * hands them to the callback on the thread that created the loader. Grids come from the shared
 * MonthCache first, and otherwise from a LunarCellBuilder backed by a HolidayCalendar.
 */
package com.valdario.cells;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.valdario.res.ResourceIds.ExtraIds;
import com.valdario.calendar.data.MonthCache;
import com.valdario.concurrent.ThreadPoolManager;
import com.valdario.res.bean.model.CalendarCell;
import com.valdario.res.bean.model.Point;
import com.valdario.calendar.holiday.HolidayCalendar;
import com.valdario.util.Logger;

/**
 * 该类提供了单元格里要显示的数据。
 *
 */
public final class CellsLoader {

    /**
     * A Handler created without arguments binds to the Looper of the constructing thread, so the
     * loader must be built on a thread that has one, and callbacks run on that thread.
     */
    private final Handler mainHandler = new Handler();

    private BaseCellBuilder cellBuilder;

    /**
     * 构造器，建立一个新的单元格加载器，以提供数据。
     *
     * @param context 上下文。
     */
    public CellsLoader(final Context context) {
        cellBuilder = new LunarCellBuilder(context);
        cellBuilder.setDataSource(new HolidayCalendar(ExtraIds.fes_cn));
    }

    /**
     * 由单元格加载器为视图提供数据。
     *
     * @param points   所要加载的数据的日期范围。
     * @param callback 之后的数据单元加载成功之后的回调函数。
     */
    public void loadCells(final Point[] points, final Callback callback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final SparseArray<CalendarCell[][]> array = new SparseArray<CalendarCell[][]>();
                // Only the first three points are read, so points must hold at least three
                // entries; x is passed as the year and y as the month.
                for (int i = 0; i < 3; i++) {
                    // The month sits in the low 4 bits and the year above it, so 2024 and 3 give
                    // 2024 * 16 + 3 = 32387.
                    int key = points[i].x << 4 | points[i].y;
                    CalendarCell[][] cells = MonthCache.getInstance().getGrid(key);
                    if (cells == null) {
                        Logger.info("Build new cell info");
                        cells = cellBuilder.buildMonthCells(points[i].x, points[i].y);
                    } else {
                        Logger.info("Get cell info from cache");
                    }

                    array.put(key, cells);
                    // Each of the three grids, whether cached or newly built, is put back under
                    // the same key.
                    MonthCache.getInstance().putGrid(key, cells);
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the background work still fills the cache.
                        if (callback != null) {
                            callback.onCellsLoaded(array);
                        }
                    }
                });
            }
        });
    }

    /**
     * 数据加载成功后的回调函数。
     *
     */
    public static interface Callback {
        /**
         * 加载数据完成后获取数据单元。
         *
         * @param cells 得到的是三个月份的所有存储信息，各自存储在一个二维数组里。
         */
        public void onCellsLoaded(SparseArray<CalendarCell[][]> cells);
    }
}
