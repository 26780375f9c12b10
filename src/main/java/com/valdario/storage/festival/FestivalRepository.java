/*
 * Defines the festival storage calls that FestivalManager uses, implemented over SQLite by
 * SqliteFestivalDao.
 */
package com.valdario.storage.festival;

import android.util.SparseArray;

import com.valdario.res.bean.date.DateInfo;

import java.util.List;

interface FestivalRepository {
    SparseArray<DateInfo> getFestivalsByLoop(int loop);

    DateInfo findFestival(int year, int month, int day, int loop);

    List<DateInfo> findAllFestivals();

    void deleteFestival(int year, int month, int day, String name);

    void insertFestival(DateInfo info);
}
