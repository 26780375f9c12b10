/*
 * Implements the two network calls by adding the device and locale parameters to a request,
 * handing it to HttpUtil, and turning each outcome into exactly one Callback.onResult call. A body
 * that arrives goes through parseResponse for the code, msg and time envelope, and only code 200
 * counts as success. For an update check, the data object is then read into an UpdateInfo.
 * Transport failures arrive as numeric codes that errorMessage maps to localized strings. Results
 * run on the main thread because HttpUtil posts its callbacks there.
 */
package com.valdario.res.network;

import android.content.Context;

import com.valdario.util.ResourceHelper;
import com.valdario.res.ResourceIds;
import com.valdario.res.bean.net.ApiResponse;
import com.valdario.res.bean.net.UpdateInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class DefaultService implements ApiService {

    /** 请求上下文 */
    private Context context;

    DefaultService(Context context) {
        this.context = context;
    }

    /**
     * 解析响应信息返回响应对象<br>
     *
     * @param response 响应对象
     * @param json     响应信息
     * @return 响应对象
     */
    private <T> ApiResponse<T> parseResponse(ApiResponse<T> response, String json) throws JSONException {
        // Throws JSONException when the body is not JSON or lacks code, msg or time, and both
        // callers turn that into a failed result carrying the exception text.
        JSONObject jsonObject = new JSONObject(json);
        response.code = jsonObject.getInt("code");
        response.msg = jsonObject.getString("msg");
        response.time = jsonObject.getInt("time");
        return response;
    }

    /**
     * 解析请求失败的错误码返回失败消息
     *
     * @return 错误消息
     */
    private String errorMessage(int errorCode) {
        // Codes 500, 501 and 600 match what HttpUtil reports for a non-200 status, a request
        // exception and a close failure, and any other code yields the empty string.
        String errorMsg = "";
        switch (errorCode) {
            case 500:
                errorMsg = ResourceHelper.getString(ResourceIds.Strings.network_error_response);
                break;
            case 501:
                errorMsg = ResourceHelper.getString(ResourceIds.Strings.network_error_connect);
                break;
            case 600:
                errorMsg = ResourceHelper.getString(ResourceIds.Strings.network_error_close);
        }
        return errorMsg;
    }

    @Override
    public void checkUpdate(final Callback<UpdateInfo> callback) {
        // This is a GET, so the parameters go in the query string, and buildQuery already begins
        // with '?'.
        String url = "http://api.example/update.php" + RequestParams.buildQuery(context);
        HttpUtil.get(url, new HttpUtil.Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The body is parsed twice: here to reach the data object, and inside
                    // parseResponse for the envelope.
                    JSONObject jsonObject = new JSONObject(response);
                    ApiResponse<UpdateInfo> apiResponse = parseResponse(new ApiResponse<UpdateInfo>(), response);
                    if (apiResponse.code != 200) {
                        apiResponse.data = null;
                        callback.onResult(null, apiResponse.msg, false);
                    } else {
                        // A missing ver, size, force, url or desc key throws, so a 200 reply with
                        // incomplete data still ends in the catch below as a failure.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        UpdateInfo updateInfo = new UpdateInfo();
                        updateInfo.version = dataObject.getString("ver");
                        updateInfo.size = dataObject.getDouble("size");
                        updateInfo.force = dataObject.getBoolean("force");
                        updateInfo.url = dataObject.getString("url");
                        updateInfo.desc = dataObject.getString("desc");
                        apiResponse.data = updateInfo;
                        callback.onResult(updateInfo, null, true);
                    }
                } catch (JSONException e) {
                    callback.onResult(null, e.toString(), false);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onResult(null, errorMessage(errorCode), false);
            }
        });
    }

    @Override
    public void sendFeedback(final String content, String contact, final Callback<Void> callback) {
        Map<String, String> params = RequestParams.buildParams(context);
        params.put("content", content);
        params.put("contact", contact);
        // The body is sent form-encoded, and content and contact join the base keys without
        // replacing any, since buildParams never sets those two keys.
        HttpUtil.post("http://api.example/feedback.php", params, new HttpUtil.Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    ApiResponse<Void> apiResponse = parseResponse(new ApiResponse<Void>(), response);
                    if (apiResponse.code != 200) {
                        callback.onResult(null, apiResponse.msg, false);
                    } else {
                        // Only the envelope code matters here, and any data in the reply is
                        // ignored.
                        callback.onResult(null, null, true);
                    }
                } catch (JSONException e) {
                    callback.onResult(null, e.toString(), false);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onResult(null, errorMessage(errorCode), false);
            }
        });
    }
}
