// Stand-in for the okhttp-utils library (not served): the answer of a request as text, on the main
// thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    /** Network failure or a non-2xx answer; call is null when the request could not be built. */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
