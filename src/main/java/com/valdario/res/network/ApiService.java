package com.valdario.res.network;

import com.valdario.res.bean.net.UpdateInfo;

/** 网络服务接口<br> */
interface ApiService {
    /**
     * 版本升级检查
     *
     * @param callback 检查回调
     */
    void checkUpdate(Callback<UpdateInfo> callback);

    /**
     * 发送反馈信息
     *
     * @param content  反馈内容
     * @param contact  联系方式
     * @param callback 反馈回调
     */
    void sendFeedback(String content, String contact, Callback<Void> callback);
}
