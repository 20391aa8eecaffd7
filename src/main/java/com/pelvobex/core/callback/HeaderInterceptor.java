package com.pelvobex.core.callback;

import f.c0;
import f.e0;
import f.s;
import f.v;
import f.w;
import f.y;

import java.io.IOException;
import java.util.Map;

/**
 * POST请求把公共参数合并进请求体，其他请求追加到url中
 */
public abstract class HeaderInterceptor implements w {

    private String httpMethod = "POST";

    protected abstract Map<String, String> getHeaders();

    @Override
    public e0 a(w.a_2 chain) throws IOException {
        c0 request = chain.T();
        c0.a_2 req = request.f();

        if (request.e().equals(httpMethod)) {
            if (request.a() instanceof s)
                req.c(mergeFormBody((s) request.a()));
            else if (request.a() instanceof y)
                req.c(mergeMultipartBody((y) request.a()));
            else
                req.c(mergeFormBody((s) null));
        } else {
            v.a_2 headers = request.h().j();
            for (String key : getHeaders().keySet()) {
                String value = getHeaders().get(key);
                if (value != null) {
                    headers.b(key, value);
                }
            }
            req.a(headers.a());
        }
        return chain.a(req.a());
    }

    private s mergeFormBody(s originBody) {
        s.a_2 builder = new s.a_2();
        Map<String, String> headers = getHeaders();
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            if (value != null) {
                builder.a(key, value);
            }
        }
        if (originBody != null) {
            for (int i = 0; i < originBody.c(); i++)
                builder.a(originBody.c(i), originBody.d(i));
        }
        return builder.a();
    }

    private y mergeMultipartBody(y originBody) {
        y.a_2 builder = new y.a_2();
        builder.a(y.j);
        Map<String, String> headers = getHeaders();
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            if (value != null) {
                builder.a(key, value);
            }
        }
        if (originBody != null) {
            for (int i = 0; i < originBody.e(); i++)
                builder.a(originBody.a(i));
        }
        return builder.a();
    }
}
