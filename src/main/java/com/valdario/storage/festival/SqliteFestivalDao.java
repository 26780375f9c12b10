/*
 * Reads and writes FESTIVAL rows through the helper inherited from BaseFestivalStore. Every method
 * opens a writable database and runs one statement, then closes the cursor and the database, so no
 * connection is held between calls. List reads return rows newest first by _id. getFestivalsByLoop
 * also files each row under a key whose form depends on the loop value. getFestivalsByLoop and
 * insertFestival are synchronized on this instance.
 */
package com.valdario.storage.festival;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.valdario.calendar.data.MonthCache;
import com.valdario.res.bean.date.DateInfo;

import java.util.ArrayList;
import java.util.List;

final class SqliteFestivalDao extends BaseFestivalStore implements FestivalRepository {

    SqliteFestivalDao(Context cxt) {
        super(cxt);
    }

    @Override
    public synchronized SparseArray<DateInfo> getFestivalsByLoop(int loop) {
        SparseArray<DateInfo> result = new SparseArray<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT NAME,YEAR,MONTH,DAY,TYPE,LOOP FROM FESTIVAL WHERE LOOP=? ORDER BY _id DESC",
                new String[]{String.valueOf(loop)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Declared outside the loop, so for a loop value other than 0, 1 or 2 it stays -1
                // and each row replaces the previous one under that key.
                int key = -1;
                while (!cursor.isAfterLast()) {
                    DateInfo info = new DateInfo();
                    info.text = cursor.getString(0);
                    info.year = cursor.getInt(1);
                    info.month = cursor.getInt(2);
                    info.day = cursor.getInt(3);
                    info.type = cursor.getInt(4);
                    info.loop = cursor.getInt(5);

                    // The key depends on how the festival repeats
                    switch (loop) {
                        case 0:
                            key = MonthCache.dayKey(info.year, info.month, info.day);
                            break;
                        case 1:
                            key = info.day;
                            break;
                        case 2:
                            key = MonthCache.monthKey(info.month, info.day);
                            break;
                        default:
                            break;
                    }

                    // Rows arrive newest first and put overwrites, so when two rows share a key
                    // the older one is kept. With _id 8 and _id 5 both on day 10 under loop 1, key
                    // 10 ends holding row 5.
                    result.put(key, info);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        db.close();
        return result;
    }

    @Override
    public DateInfo findFestival(int year, int month, int day, int loop) {
        DateInfo info = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT * FROM FESTIVAL WHERE YEAR=? AND MONTH=? AND DAY=? AND LOOP=?",
                new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day), String.valueOf(loop)});
        if (cursor != null) {
            // Only the first row the query returns is read; with no match, info stays null.
            if (cursor.moveToFirst()) {
                info = new DateInfo();
                // SELECT * returns every column, so indices 2 to 7 skip _id and KEY to reach NAME
                // through LOOP.
                info.text = cursor.getString(2);
                info.year = cursor.getInt(3);
                info.month = cursor.getInt(4);
                info.day = cursor.getInt(5);
                info.type = cursor.getInt(6);
                info.loop = cursor.getInt(7);
            }
            cursor.close();
        }
        db.close();
        return info;
    }

    @Override
    public List<DateInfo> findAllFestivals() {
        List<DateInfo> list = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT NAME,YEAR,MONTH,DAY,TYPE,LOOP FROM FESTIVAL ORDER BY _id DESC",
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    DateInfo info = new DateInfo();
                    info.text = cursor.getString(0);
                    info.year = cursor.getInt(1);
                    info.month = cursor.getInt(2);
                    info.day = cursor.getInt(3);
                    info.type = cursor.getInt(4);
                    info.loop = cursor.getInt(5);
                    list.add(info);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    @Override
    public void deleteFestival(int year, int month, int day, String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Matches on date and name only, so rows with that date and name are all removed, whatever
        // their type and loop.
        db.execSQL("DELETE FROM FESTIVAL WHERE YEAR=? AND MONTH=? AND DAY=? AND NAME=?",
                new Object[]{year, month, day, name});
        db.close();
    }

    @Override
    public synchronized void insertFestival(DateInfo info) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // KEY is not written, so it stays NULL, and _id is assigned by AUTOINCREMENT.
        db.execSQL("INSERT INTO FESTIVAL(NAME,YEAR,MONTH,DAY,TYPE,LOOP) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{info.text, info.year, info.month, info.day, info.type, info.loop});
        db.close();
    }
}
