package com.valdario;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valdario.calendar.data.MonthCache;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What several tests share: a fresh month cache, and letting the pooled tasks and the main looper run. */
final class Idle {

    private Idle() {
    }

    static void clearCaches() {
        MonthCache cache = MonthCache.getInstance();
        cache.clearGrids();
        cache.clearPrimaryDetails();
        cache.clearSecondaryDetails();
        cache.clearTertiaryDetails();
    }

    /**
     * The sleep lets pooled background tasks post their results before the main looper runs 20 ms
     * of queued work.
     */
    static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * After 300 rounds this gives up without failing; the caller must assert the condition itself.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
        }
    }
}
