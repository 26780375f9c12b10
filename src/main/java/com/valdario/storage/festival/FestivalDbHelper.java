/*
 * Opens the VALDARIO database, version 1, holding one FESTIVAL table; onUpgrade drops that table
 * and recreates it empty.
 */
package com.valdario.storage.festival;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class FestivalDbHelper extends SQLiteOpenHelper {
    FestivalDbHelper(Context context) {
        super(context, "VALDARIO", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions run from _id at 0 through LOOP at 7, and readers using SELECT * index
        // by them.
        db.execSQL("CREATE TABLE IF NOT EXISTS FESTIVAL(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "KEY INTEGER, NAME VARCHAR, YEAR INTEGER, MONTH INTEGER, DAY INTEGER, TYPE INTEGER, LOOP INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS FESTIVAL");
        onCreate(db);
    }
}
