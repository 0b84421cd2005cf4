// Stand-in for OkGo's parameters (see OkGo): form fields; a null value is left out.
package com.lzy.okgo.model;

import okhttp3.FormBody;

public class HttpParams {
    public final FormBody.Builder form = new FormBody.Builder();

    public void put(String key, String value) {
        if (value != null) {
            form.add(key, value);
        }
    }

    public void put(String key, int value) {
        form.add(key, String.valueOf(value));
    }
}
