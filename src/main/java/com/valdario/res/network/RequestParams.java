/*
 * Supplies the identifying fields sent with each request: device id, app version, a fixed channel
 * and client id, and the current locale's country and language. buildQuery writes them as a query
 * string beginning with '?' for GET URLs. buildParams returns a new HashMap for each call, so a
 * caller such as sendFeedback can add its own keys.
 */
package com.valdario.res.network;

import android.content.Context;

import com.valdario.util.ToastHelper;
import com.valdario.calendar.data.Settings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** 请求参数辅助工具类<br> */
final class RequestParams {

    /**
     * 构建请求URL查询语句
     *
     * @return Url查询语句
     */
    static String buildQuery(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return "?did=" + Settings.getInstance().getDeviceId() + "&ver=" + ToastHelper.getVersionName(context) + "&cnid=baidu&coun=" + locale.getCountry() + "&lang=" + locale.getLanguage() + "&cid=android";
    }

    /**
     * 构建HTTP请求参数集合
     *
     * @return 参数集合
     */
    static Map<String, String> buildParams(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        Map<String, String> params = new HashMap<>();
        params.put("did", Settings.getInstance().getDeviceId());
        params.put("ver", ToastHelper.getVersionName(context));
        params.put("cnid", "baidu");
        params.put("lang", locale.getLanguage());
        params.put("coun", locale.getCountry());
        params.put("cid", "android");

        return params;
    }
}
