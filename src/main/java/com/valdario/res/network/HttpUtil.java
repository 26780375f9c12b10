/*
 * Runs blocking HttpURLConnection GET and form-encoded POST requests on a shared static thread
 * pool and hands each outcome back on the main thread through the nested two-method Callback. Each
 * request is one pooled task: it opens the connection, sends, checks for status 200, reads the
 * whole body into a string and posts onSuccess through mainHandler. Failures carry fixed codes
 * that DefaultService maps to messages: 500 for any status other than 200, 501 for an exception
 * during the request, and 600 for an IOException while closing. A null callback is allowed and
 * only skips the posts.
 */
package com.valdario.res.network;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** HTTP工具类<br> */
final class HttpUtil {
    /** 调用接口 */
    interface Callback {
        /**
         * 成功调用
         *
         * @param response 响应内容
         */
        void onSuccess(String response);

        /**
         * 调用失败
         *
         * @param code 错误码
         */
        void onFailure(int code);
    }

    /** CPU数量 */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /** 核心线程数量基数，等于设备CPU核心数 */
    private static final int CORE_POOL_SIZE = CPU_COUNT;
    /** 最大线程数量基数，设备CPU核心数的两倍 */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2;

    /** 线程池任务堵塞队列 */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(256);
    /** 线程工厂 */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Starts at 1, so pool threads are named HTTP_THREAD #1, HTTP_THREAD #2 and so on in
        // creation order.
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "HTTP_THREAD #" + counter.getAndIncrement());
        }
    };

    /** 线程池服务 */
    private static final ExecutorService executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE * 2, MAX_POOL_SIZE * 4, 1, TimeUnit.SECONDS, taskQueue, threadFactory);

    /** 主线程Handler */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 发送Get请求
     *
     * @param url      地址
     * @param callback 回调接口
     */
    static void get(final String url, final Callback callback) {
        // The pool keeps twice CORE_POOL_SIZE core threads and up to four times MAX_POOL_SIZE
        // threads. With 4 CPUs that means 8 core threads and a 256-slot queue, growing toward 32
        // threads only once the queue is full. Extra threads exit after 1 idle second.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // These are declared outside try so that finally can close whatever was opened,
                // and each stays null until its step succeeds.
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                ByteArrayOutputStream outputStream = null;

                try {
                    URL requestUrl = new URL(url);
                    connection = (HttpURLConnection) requestUrl.openConnection();
                    // Connecting and each read wait at most 5000 ms, and a timeout throws and is
                    // reported below as 501.
                    connection.setReadTimeout(5000);
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("accept", "*/*");
                    connection.setRequestProperty("connection", "Keep-Alive");
                    // getResponseCode sends the request. Any status other than exactly 200, even
                    // 204, reports 500 and leaves the body unread.
                    if (connection.getResponseCode() == 200) {
                        inputStream = connection.getInputStream();
                        outputStream = new ByteArrayOutputStream();
                        // Copies the body in 1024-byte chunks until read returns -1 at end of
                        // stream.
                        byte[] b = new byte[1024];
                        int len;
                        while ((len = inputStream.read(b)) != -1) {
                            outputStream.write(b, 0, len);
                        }
                        outputStream.flush();

                        if (callback != null) {
                            // finally closes this buffer before the posted runnable runs. That
                            // does no harm, because closing a ByteArrayOutputStream has no effect
                            // and its bytes stay readable.
                            final ByteArrayOutputStream result = outputStream;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // toString decodes the bytes with the platform default
                                    // charset, which is UTF-8 on Android.
                                    callback.onSuccess(result.toString());
                                }
                            });
                        }
                    } else if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(500);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception, from a malformed URL to a timeout or read error, is reported
                    // as 501, and the exception itself is dropped.
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(501);
                            }
                        });
                    }
                } finally {
                    // Runs after both success and failure, and an IOException while closing is
                    // reported as 600.
                    try {
                        if (outputStream != null) outputStream.close();
                        if (inputStream != null) inputStream.close();
                        if (connection != null) connection.disconnect();
                    } catch (IOException e) {
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(600);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 发送Post请求
     *
     * @param url      地址
     * @param params   参数
     * @param callback 回调接口
     */
    static void post(final String url, final Map<String, String> params, final Callback callback) {
        // Follows the same pattern as get: it works on a pool thread, posts the result to the main
        // thread, and uses codes 500, 501 and 600.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader br = null;
                OutputStreamWriter osw = null;
                try {
                    URL u = new URL(url);
                    connection = (HttpURLConnection) u.openConnection();
                    connection.setReadTimeout(5000);
                    connection.setConnectTimeout(5000);
                    // Caching is off and output is enabled so the form body can be written before
                    // the response is read.
                    connection.setUseCaches(false);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestProperty("accept", "*/*");
                    connection.setRequestProperty("connection", "Keep-Alive");
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("charset", "utf-8");

                    // Builds key=value pairs joined by '&', with each side URL-encoded as UTF-8
                    // and in the map's iteration order. For example, a=x y and b=1 become
                    // a=x+y&b=1.
                    StringBuilder sb = new StringBuilder();
                    // With null or empty params no body is written.
                    if (params != null && params.size() > 0) {
                        Set<String> keys = params.keySet();
                        int index = 0;
                        // index counts pairs so that '&' goes between pairs but not after the last
                        // one.
                        for (String key : keys) {
                            index++;
                            String value = params.get(key);
                            sb.append(URLEncoder.encode(key, "UTF-8"));
                            sb.append("=");
                            sb.append(URLEncoder.encode(value, "UTF-8"));
                            if (index < params.size()) sb.append("&");
                        }
                        // The writer uses the default charset, but URL-encoded text is plain
                        // ASCII, so the bytes sent are the same.
                        osw = new OutputStreamWriter(connection.getOutputStream());
                        osw.write(sb.toString());
                        osw.flush();
                    }

                    // As in get, reading the status sends the request, and only 200 leads to
                    // reading a body.
                    if (connection.getResponseCode() == 200) {
                        br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String line;
                        String result = "";
                        // readLine drops line terminators, so a body of "a\nb" is delivered as
                        // "ab".
                        while ((line = br.readLine()) != null) {
                            result += line;
                        }

                        final String finalResult = result;
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(finalResult);
                                }
                            });
                        }
                    } else if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(500);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Only IOException is caught here, which includes a malformed URL and
                    // timeouts, and each is reported as 501.
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(501);
                            }
                        });
                    }
                } finally {
                    try {
                        // Closes the reader, then the writer, then the connection, and an
                        // IOException from closing is reported as 600.
                        if (br != null) br.close();
                        if (osw != null) osw.close();
                        if (connection != null) connection.disconnect();
                    } catch (IOException e) {
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(600);
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
