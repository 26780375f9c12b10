/*
 * Generic server reply envelope: result code, message, time and payload.
 */
package com.valdario.res.bean.net;

public class ApiResponse<T> {
    // 请求结果码，200为请求成功，其余为失败
    public int code;

    // 响应消息，请求失败时为错误信息
    public String msg;

    public long time;

    public T data;
}
