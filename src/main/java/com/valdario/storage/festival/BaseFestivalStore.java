/*
 * Gives each festival store a FestivalDbHelper built from the given Context.
 */
package com.valdario.storage.festival;

import android.content.Context;

abstract class BaseFestivalStore {
    FestivalDbHelper helper;

    BaseFestivalStore(Context cxt) {
        helper = new FestivalDbHelper(cxt);
    }
}
