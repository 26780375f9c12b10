/*
 * Singleton front for festival storage. getInstance returns one shared object, and init must be
 * called with a Context before any data method, since every one of them goes through the dao it
 * creates. The query, save and delete methods run their repository call on a static thread pool.
 * They then post the outcome to the main looper, where a non-null callback receives it. The
 * getters for festivals by repeat kind, and getAllFestivals, call the repository directly on the
 * caller's thread instead.
 */
package com.valdario.storage.festival;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.valdario.res.bean.date.DateInfo;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class FestivalManager {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(32);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "Thread #" + counter.getAndIncrement());
        }
    };
    /**
     * On a 4-core device this gives 5 core threads and up to 9 in all, with the extra ones ending
     * after 3 idle seconds. The pool only grows past the core size once 32 tasks are queued, and
     * further tasks are rejected with RejectedExecutionException.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 3, TimeUnit.SECONDS, workQueue, threadFactory);
    /**
     * volatile lets the unlocked first null check in getInstance see a fully built object, and the
     * second check under the lock stops two racing threads from each creating one.
     */
    private static volatile FestivalManager instance;
    private FestivalRepository dao;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FestivalManager() {
    }

    public static FestivalManager getInstance() {
        if (instance == null) {
            synchronized (FestivalManager.class) {
                if (instance == null) {
                    instance = new FestivalManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Calling init again replaces the repository; until it runs, dao is null and every data
        // method throws NullPointerException.
        dao = new SqliteFestivalDao(context);
    }

    public void queryAllFestivals(final Callback<List<DateInfo>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If this call throws, nothing is posted and the callback never runs.
                final List<DateInfo> list = getAllFestivals();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the work still runs and only the delivery is
                        // skipped.
                        if (callback != null) {
                            callback.onResult(list);
                        }
                    }
                });
            }
        });
    }

    public void queryFestival(final int year, final int month, final int day, final int loop, final Callback<DateInfo> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final DateInfo info = dao.findFestival(year, month, day, loop);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(info);
                        }
                    }
                });
            }
        });
    }

    public void saveFestival(final DateInfo info, final Callback<Void> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.insertFestival(info);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
            }
        });
    }

    public void deleteFestivals(final List<DateInfo> infos, final Callback<Void> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Each entry is deleted by year, month, day and text, so every stored row matching
                // those four goes, whatever its type or loop. A null list throws on the worker
                // thread.
                for (DateInfo info : infos) {
                    dao.deleteFestival(info.year, info.month, info.day, info.text);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loop 2 rows come back keyed by month and day. These three getters block the caller and lock
     * on this manager.
     */
    public synchronized SparseArray<DateInfo> getMonthDayFestivals() {
        return dao.getFestivalsByLoop(2);
    }

    /**
     * Loop 1 rows come back keyed by day of month alone.
     */
    public synchronized SparseArray<DateInfo> getDayFestivals() {
        return dao.getFestivalsByLoop(1);
    }

    /**
     * Loop 0 rows come back keyed by full date.
     */
    public synchronized SparseArray<DateInfo> getDateFestivals() {
        return dao.getFestivalsByLoop(0);
    }

    public List<DateInfo> getAllFestivals() {
        return dao.findAllFestivals();
    }

    public interface Callback<T> {
        void onResult(T result);
    }
}
