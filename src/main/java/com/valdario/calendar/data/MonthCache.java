package com.valdario.calendar.data;

import android.util.SparseArray;

import com.valdario.res.bean.model.CalendarCell;
import com.valdario.res.bean.date.DateInfo;

/**
 * Month grids keyed by year << 4 | month, and the three custom festival maps: primary holds the
 * yearly ones (keyed by monthKey), secondary the monthly ones (keyed by day), tertiary the
 * one-off ones (keyed by dayKey). A cleared map is null, so its users load it again.
 */
public final class MonthCache {

    private static final MonthCache instance = new MonthCache();

    /**
     * Guarded by the synchronized grid methods.
     */
    private final SparseArray<CalendarCell[][]> grids = new SparseArray<>();
    /**
     * Volatile without locking: each map is replaced or cleared as a whole, and readers see
     * whichever map was set last.
     */
    private volatile SparseArray<DateInfo> primaryDetails, secondaryDetails, tertiaryDetails;

    private MonthCache() {
    }

    public static MonthCache getInstance() {
        return instance;
    }

    /**
     * For example, 2024, 3, 5 gives 20240305. Month and day must stay below 100 for keys to be
     * unique.
     */
    public static int dayKey(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /**
     * For example, 3, 5 gives 305. The year is ignored, as fits yearly festivals.
     */
    public static int monthKey(int month, int day) {
        return month * 100 + day;
    }

    public synchronized CalendarCell[][] getGrid(int key) {
        return grids.get(key);
    }

    public synchronized void putGrid(int key, CalendarCell[][] cells) {
        grids.put(key, cells);
    }

    public synchronized void clearGrids() {
        grids.clear();
    }

    public SparseArray<DateInfo> getPrimaryDetails() {
        return primaryDetails;
    }

    public void setPrimaryDetails(SparseArray<DateInfo> details) {
        primaryDetails = details;
    }

    public void clearPrimaryDetails() {
        primaryDetails = null;
    }

    public SparseArray<DateInfo> getSecondaryDetails() {
        return secondaryDetails;
    }

    public void setSecondaryDetails(SparseArray<DateInfo> details) {
        secondaryDetails = details;
    }

    public void clearSecondaryDetails() {
        secondaryDetails = null;
    }

    public SparseArray<DateInfo> getTertiaryDetails() {
        return tertiaryDetails;
    }

    public void setTertiaryDetails(SparseArray<DateInfo> details) {
        tertiaryDetails = details;
    }

    public void clearTertiaryDetails() {
        tertiaryDetails = null;
    }
}
