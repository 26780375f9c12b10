/*
 * Callback that receives the integer id of a clicked detail entry.
 */
package com.valdario.almanac;

public interface DataListener {
    void onDetailClick(int id);
}
