package com.valdario.almanac;

public interface DataListener {
    void onPageChanged(int year);
}
