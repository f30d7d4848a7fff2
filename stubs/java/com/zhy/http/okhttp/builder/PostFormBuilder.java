// Stand-in for okhttputils' PostFormBuilder: an application/x-www-form-urlencoded POST; the system property mall.server, when set, replaces scheme, host and port.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class PostFormBuilder {
    private String url;
    private Map<String, String> params;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
        }
        HttpUrl target = HttpUrl.get(url);
        // okhttputils posts to the url exactly as given. Here only the server part moves: the path
        // and query of url are kept, and any path in mall.server is ignored.
        String server = System.getProperty("mall.server");
        if (server != null) {
            HttpUrl s = HttpUrl.get(server);
            target = target.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build();
        }
        return new RequestCall(new Request.Builder().url(target).post(form.build()).build());
    }
}
