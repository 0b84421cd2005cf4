// Stand-in for the OkGo HTTP library: a form POST through OkHttp, answered on the main thread.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    private static final OkHttpClient client = new OkHttpClient();
    private final Request.Builder request;

    private OkGo(String url) {
        request = new Request.Builder().url(url);
    }

    public static OkGo post(String url) {
        return new OkGo(url);
    }

    public OkGo params(HttpParams params) {
        request.post(params.form.build());
        return this;
    }

    /**
     * OkGo also calls the callback's onBefore and onAfter around a request. This stub calls only
     * convertSuccess, then onSuccess or onError.
     */
    public <T> void execute(AbsCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    T result = callback.convertSuccess(response);
                    main.post(() -> callback.onSuccess(result, call, response));
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, response, e));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, null, e));
            }
        });
    }
}
