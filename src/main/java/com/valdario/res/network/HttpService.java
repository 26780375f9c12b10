/*
 * Gives the whole process one facade over DefaultService. getInstance creates it lazily with
 * double-checked locking on a volatile field, so concurrent first calls still build only one
 * instance. The Context from the first call is kept for every later request, and contexts passed
 * later are ignored. Both methods forward their arguments unchanged to the delegate.
 */
package com.valdario.res.network;

import android.content.Context;

import com.valdario.res.bean.net.UpdateInfo;

/** 网络服务调用实现类<br> */
public final class HttpService implements ApiService {

    /** 服务实现类单例引用 */
    private volatile static HttpService instance;

    /** 服务类实例 */
    private ApiService delegate;

    private HttpService(Context context) {
        delegate = new DefaultService(context);
    }

    /**
     * 构建网络服务对象
     *
     * @param context 上下文
     * @return 服务对象
     */
    public static HttpService getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpService.class) {
                if (instance == null) instance = new HttpService(context);
            }
        }

        return instance;
    }


    @Override
    public void checkUpdate(final Callback<UpdateInfo> callback) {
        delegate.checkUpdate(callback);
    }

    @Override
    public void sendFeedback(final String content, final String contact, final Callback<Void> callback) {
        delegate.sendFeedback(content, contact, callback);
    }
}
