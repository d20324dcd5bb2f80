// Stand-in for the okhttp-utils library (not served): a built request; execute sends it with okhttp3
// and answers the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class RequestCall {
    protected abstract okhttp3.Request request();

    public void execute(final StringCallback callback) {
        final Call call;
        try {
            call = OkHttpUtils.getOkHttpClient().newCall(request());
        } catch (final Exception e) {
            deliverError(callback, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, c, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final String body = response.body().string();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onResponse(body);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, c, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final StringCallback callback, final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(call, e);
            }
        });
    }
}
