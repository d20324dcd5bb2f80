// Stand-in for the okhttp-utils library (not served): a GET with its parameters in the query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall() {
            @Override
            protected Request request() {
                HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
                if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
                HttpUrl.Builder b = parsed.newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
                return new Request.Builder().url(b.build()).get().build();
            }
        };
    }
}
