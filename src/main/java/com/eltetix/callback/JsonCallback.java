/*
 * Turns a response body into the subclass's type argument. A non-2xx reply is thrown as an
 * Exception whose message is the body, and any other reply is parsed by Gson.
 */
package com.eltetix.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    @Override
    public T convertSuccess(Response response) throws Exception {
        String body = response.body().string();
        if (!response.isSuccessful()) {
            throw new Exception(body);
        }
        // Works only for a direct subclass that names T, as in new
        // JsonCallback<BaseResponse<UserBeen>>(){}; otherwise the cast or the index fails.
        return new Gson().fromJson(body, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }
}
